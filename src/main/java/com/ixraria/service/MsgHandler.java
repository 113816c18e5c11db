/*
 * Runs on the thread that created it, which is MsgService's main thread, and dispatches two
 * message codes. Code 1, posted hourly by MsgThread, makes the service fetch messages from the
 * server. Code 2 carries a PushMessage and turns it into a system notification. That notification
 * uses a custom layout showing the title and content, and tapping it opens the splash activity
 * with the message id as an extra.
 */
package com.ixraria.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.ixraria.R;
import com.ixraria.base.activity.AppsSplashActivity;
import com.ixraria.model.PushMessage;

import jsy.mk.util.NotificationUtils;
import jsy.mk.util.StringUtil;

public final class MsgHandler extends Handler {
	MsgService service;

	MsgHandler(MsgService service) {
		this.service = service;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null) {
			switch (msg.what) {
			case 1:
				service.handlerBack();
				break;

			case 2:
				// Code 2 messages whose obj is empty or not a PushMessage are dropped without a
				// notification.
				if (StringUtil.isNotEmpty(msg.obj) && msg.obj instanceof PushMessage) {
					PushMessage message = (PushMessage) msg.obj;
					// 发送通知,弹出推送消息
					service.log("message=" + message);
					String msgId = message.getId();
					String pmTitle = message.getTitle();
					String pmContent = message.getApm_content();
					Notification notification = null;
					Notification.Builder builder = new Notification.Builder(service);
					builder.setSmallIcon(R.drawable.ic_launcher);
					builder.setTicker(pmContent);
					Intent intent = new Intent(service, AppsSplashActivity.class);
					intent.putExtra("msgId", msgId);
					// The request code equals the notification id, so FLAG_UPDATE_CURRENT
					// refreshes only the extras of an earlier intent for the same message id. A
					// null id becomes the text null, so all such messages share one id.
					PendingIntent pendingIntent = PendingIntent.getActivity(service, String.valueOf(msgId).hashCode(), intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(pendingIntent);
					RemoteViews remoteViews = new RemoteViews(service.getPackageName(), R.layout.widget_layout);
					remoteViews.setTextViewText(R.id.widget_message_title, pmTitle);
					remoteViews.setTextViewText(R.id.widget_message_content, pmContent);
					remoteViews.setImageViewResource(R.id.widget_message_logo, R.drawable.ic_launcher);
					builder.setContent(remoteViews);
					builder.setWhen(System.currentTimeMillis());
					builder.setDefaults(Notification.DEFAULT_ALL);
					// build() exists from API 16; older devices fall back to getNotification.
					if (Build.VERSION.SDK_INT >= 16) {
						notification = builder.build();
					} else {
						notification = builder.getNotification();
					}
					// 每条消息一个通知编号（随机编号会让两条消息的通知互相覆盖）
					NotificationUtils.getNotificationManager(service).notify(String.valueOf(msgId).hashCode(), notification);
				}
				break;

			default:
				break;
			}

		}
	}
}
