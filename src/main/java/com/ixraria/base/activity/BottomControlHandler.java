/*
 * Records which root fragment the active tab uses. When a message carries an AppsRootFragment,
 * that fragment's rootFragment field becomes BottomControlFragmentActivity.currentRootFragment,
 * which BottomLoginReceiver pushes pages onto; other payloads are ignored.
 */
package com.ixraria.base.activity;

import android.os.Handler;
import android.os.Message;

import com.ixraria.base.fragment.AppsRootFragment;

final class BottomControlHandler extends Handler {

	BottomControlHandler() {

	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Object object = message.obj;
		if(object instanceof AppsRootFragment){
			AppsRootFragment rootFragment = (AppsRootFragment) object;
			if(BottomControlFragmentActivity.currentRootFragment!=null){
				BottomControlFragmentActivity.currentRootFragment = null;
			}
			// 记下当前标签的根页面（压入的页面没有自己的fragmentManager）
			BottomControlFragmentActivity.currentRootFragment = rootFragment.rootFragment;
		}
	}
}
