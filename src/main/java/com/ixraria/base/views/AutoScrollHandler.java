/*
 * Advances the layout's pager one page, animated, for each message whose what equals the layout's
 * view id, but only while isScroll is true; from the last item it wraps to 0, e.g. with 3 items:
 * 0, 1, 2, 0.
 */
package com.ixraria.base.views;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler {
	final CustomLinearLayout layout;

	AutoScrollHandler(CustomLinearLayout layout) {
		this.layout = layout;
	}


    final public void handleMessage(Message msg) {
        int id = layout.getId();
        if((msg.what==id)&&layout.isScroll){
            int position = layout.pager.getCurrentItem();
            if(position == layout.item.size()-1)
            {
                position =0;
            }
            else{
                position++;
            }
            layout.pager.setCurrentItem(position, true);
        }
    }
}
