/*
 * Sets up app-wide state when the process starts: preferences are initialised first, then the
 * message push service is launched.
 */
package com.ixraria;

import android.app.Application;

import com.ixraria.service.MsgServiceLauncher;

import jsy.mk.cache.AppPreferences;

public class JSYApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppPreferences.init(this);
		// 启动消息推送服务
		MsgServiceLauncher.startMsgService(this);
	}
}
