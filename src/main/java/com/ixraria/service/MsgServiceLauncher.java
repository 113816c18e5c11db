/*
 * Starts or stops MsgService with an explicit intent; starting it again while it runs only repeats
 * its onStartCommand.
 */
package com.ixraria.service;

import android.content.Context;
import android.content.Intent;

/**
 * 启动或者停止MsgService
 */
public final class MsgServiceLauncher {

	/**
	 * 启动推送消息服务
	 */
	public static void startMsgService(Context context) {
		context.startService(new Intent(context, MsgService.class));
	}

	/**
	 * 停止服务
	 */
	public static void stopMsgService(Context context) {
		context.stopService(new Intent(context, MsgService.class));
	}

}
