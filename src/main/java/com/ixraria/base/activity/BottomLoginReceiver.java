/*
 * Handles login_success_action and the message action in the same way. When the intent carries a
 * non-empty msgId, it opens the message detail on the current tab's root fragment, or the login
 * page if the user is not logged in, and passes the id along.
 */
package com.ixraria.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixraria.member.MemberLoginFragment;
import com.ixraria.member.msg.MsgDetailFragment;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.StringUtil;

final class BottomLoginReceiver extends BroadcastReceiver {
	final BottomControlFragmentActivity activity;

	BottomLoginReceiver(
			BottomControlFragmentActivity bottomControlFragmentActivity) {
		this.activity = bottomControlFragmentActivity;
	}

	public final void onReceive(Context context, Intent intent) {
		String actionString = intent.getAction();
		String shareMsgIdString = intent.getStringExtra("msgId");
		if ("login_success_action".equals(actionString)) {
			if(!StringUtil.isEmpty(shareMsgIdString)){
				Bundle bundle=new Bundle();
				bundle.putString("msgId", shareMsgIdString);
				// Both branches pass the same msgId bundle. Logged-in users get the detail through
				// push, others the login page through pushNext.
				if (AppPreferences.getIsLogin()) {
					MsgDetailFragment fragment=new MsgDetailFragment();
					fragment.setArguments(bundle);
					// currentRootFragment is set only by BottomControlHandler, so it must be
					// non-null before either broadcast arrives.
					BottomControlFragmentActivity.currentRootFragment.push(fragment,true);
				} else {
					MemberLoginFragment fragment=new MemberLoginFragment();
					fragment.setArguments(bundle);
					BottomControlFragmentActivity.currentRootFragment.pushNext(fragment,true);
				}
			}
			// Stops lower-priority receivers of an ordered broadcast from seeing it. This also
			// happens when msgId is empty.
			abortBroadcast();
		} else if ("com.ixraria.msg".equals(actionString)) {
			if(!StringUtil.isEmpty(shareMsgIdString)){
				Bundle bundle=new Bundle();
				bundle.putString("msgId", shareMsgIdString);
				if (AppPreferences.getIsLogin()) {
					MsgDetailFragment fragment=new MsgDetailFragment();
					fragment.setArguments(bundle);
					BottomControlFragmentActivity.currentRootFragment.push(fragment,true);
				} else {
					MemberLoginFragment fragment=new MemberLoginFragment();
					fragment.setArguments(bundle);
					BottomControlFragmentActivity.currentRootFragment.pushNext(fragment,true);
				}
			}
			abortBroadcast();
		}
	}
}
