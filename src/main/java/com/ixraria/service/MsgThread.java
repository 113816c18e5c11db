/*
 * Until MsgService is marked destroyed, sleeps an hour (3,600,000 ms) and then posts code 1 to the
 * service's handler. The recheck after waking skips the post when onDestroy's interrupt ended the
 * sleep.
 */
package com.ixraria.service;

import android.os.Message;

final class MsgThread extends Thread {
	final MsgService service;

	MsgThread(MsgService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// 每小时拉取一次消息,直到服务销毁
		while (!service.destroyed) {
			try {
				sleep(1000 * 60 * 60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!service.destroyed) {
				Message.obtain(service.handler, 1).sendToTarget();
			}
		}
	}
}
