/*
 * Handles page selection by first passing the new index to the layout's select listener, if one is
 * set. Then every dot is painted dot_unselect and the selected one dot_select; scroll events are
 * ignored.
 */
package com.ixraria.base.views;

import android.support.v4.view.ViewPager;

import com.ixraria.R;

final  class DotPageChangeListener implements ViewPager.OnPageChangeListener{
	final CustomLinearLayout layout;

	DotPageChangeListener(CustomLinearLayout layout) {
		this.layout = layout;
	}


	final public void onPageScrollStateChanged(int arg0) {

	}

	final public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	final public void onPageSelected(int position) {
		if(layout.mImageSelectListener!=null){
			layout.mImageSelectListener.itemclik(position);
		}
		// Relies on one dot per item, as setDatas creates them.
		for(int i=0;i<layout.item.size();i++){
            layout.dotLinear.getChildAt(i).setBackgroundResource(R.drawable.dot_unselect);
        }
		layout.dotLinear.getChildAt(position).setBackgroundResource(R.drawable.dot_select);
	}
}
