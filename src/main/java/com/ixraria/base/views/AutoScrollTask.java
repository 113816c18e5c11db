/*
 * Timer-thread task that only posts a message tagged with the layout's view id, so the page change
 * runs on the handler's thread instead.
 */
package com.ixraria.base.views;

import android.os.Message;

import java.util.TimerTask;

final class AutoScrollTask extends TimerTask {
	final CustomLinearLayout layout;

	AutoScrollTask(CustomLinearLayout layout) {
		this.layout = layout;
	}


    final public void run() {
        Message msg = new Message();
        msg.what = layout.getId();

        layout.handler.sendMessage(msg);
    }
}
