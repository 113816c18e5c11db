/*
 * Pulls push messages in the background. onStartCommand lazily creates the MsgHandler, the HTTP
 * client and one MsgThread. The thread posts code 1 to the handler every hour, the handler calls
 * handlerBack to post a device id to the server, and httpRequestDidFinish parses the reply and
 * passes any messages, with the handler, to AddMessagesTask. The destroyed flag and the interrupt
 * in onDestroy end the thread. Binding returns null.
 */
package com.ixraria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.member.task.AddMessagesTask;
import com.ixraria.model.MessageList;

import java.util.HashMap;

import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;

/**
 * 消息服务 用于处理push消息和定时拉取push消息
 */
public final class MsgService extends Service implements HttpRequestListener {
	MsgHandler handler = null;
	private HttpRequest httpRequest;
	private MsgThread thread = null;
	boolean destroyed = false;

	public final void handlerBack() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// The device id is the IMEI and the MAC address joined with no separator.
		String userId = AppUtils.getIMEI(getApplicationContext()) + AppUtils.findMac(getApplicationContext());
		log("phoneId=" + userId);
		data.put("phone_id", userId);
		httpRequest.post(this, "http://www.app-server.example/Home/User/message", data);
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		log("onCreate");
	}

	@Override
	public final void onDestroy() {
		destroyed = true;
		// 唤醒正在休眠的拉取线程，让它结束
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
		log("MsgService is onDestroy");
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		log("onStartCommand intent=" + intent + ",startId=" + startId + ",handler=" + handler);
		// Each field is created only when null, so repeated starts reuse the handler, client and
		// thread and never start a second thread. The handler is made here, on the main thread, so
		// its messages run there.
		if (null == handler) {
			handler = new MsgHandler(this);
		}
		if (null == httpRequest) {
			httpRequest = new HttpPostRequest(this);
		}

		if (null == thread) {
			thread = new MsgThread(this);
			thread.start();
		}
		// 返回START_STICKY,服务被系统杀死后会自动重建
		return START_STICKY;
	}

	public final void log(Object message) {
		LogUtils.debug(getClass(), message);
	}

	@Override
	public final void httpRequestDidFail(HttpRequest pHttpRequest, String pCallPoint) {
	}

	@Override
	public final void httpRequestDidFinish(HttpRequest pHttpRequest, String pCallPoint, String responseString) {
		MessageList pushMessages = MessageList.getInstance(responseString);
		// A reply that parses to nothing, or that has no messages, is only logged.
		if (StringUtil.isNotEmpty(pushMessages) && StringUtil.isNotEmpty(pushMessages.messages)) {
			new AddMessagesTask(this, handler).executeOnExecutor(AddMessagesTask.THREAD_POOL_EXECUTOR, pushMessages);
		} else {
			log("it is nothing");
		}
	}

}
