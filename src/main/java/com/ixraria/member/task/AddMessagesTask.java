/*
 * Walks every given MessageList on a background thread and stores each message whose id is not yet
 * in the local database. Each message that MsgDao reports as added is posted to the handler, which
 * receives it on the handler's own thread.
 */
package com.ixraria.member.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.ixraria.db.MsgDao;
import com.ixraria.model.MessageList;
import com.ixraria.model.PushMessage;

import jsy.mk.util.StringUtil;

/**
 * 保存拉取到的推送消息：本地没有的消息存入数据库，并交给handler弹出通知(what=2)
 */
public final class AddMessagesTask extends AsyncTask<MessageList, Void, Void> {
	private final Context context;
	private final Handler handler;

	public AddMessagesTask(Context context, Handler handler) {
		// Only the application context is kept, so the running task holds no activity.
		this.context = context.getApplicationContext();
		this.handler = handler;
	}

	@Override
	protected Void doInBackground(MessageList... lists) {
		if (lists == null) {
			return null;
		}
		for (MessageList list : lists) {
			if (list == null || list.messages == null) {
				continue;
			}
			for (PushMessage message : list.messages) {
				if (message == null || StringUtil.isEmpty(message.getId())) {
					continue;
				}
				// 已保存过的消息不再提示
				if (MsgDao.findMsgById(context, message.getId()) != null) {
					continue;
				}
				if (MsgDao.addMsg(context, message) && handler != null) {
					handler.obtainMessage(2, message).sendToTarget();
				}
			}
		}
		return null;
	}
}
