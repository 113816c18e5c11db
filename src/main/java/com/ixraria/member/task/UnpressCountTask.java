/*
 * Counts unread messages through MsgDao on a background thread and hands the count, as a decimal
 * string, to MemberFragment.newsAsyncTaskBack on the UI thread.
 */
package com.ixraria.member.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixraria.db.MsgDao;
import com.ixraria.member.MemberFragment;

/**
 * 后台查询未读消息数，结果交给我的首界面显示
 */
public final class UnpressCountTask extends AsyncTask<Void, Void, String> {
	private final MemberFragment fragment;
	private final Context context;

	public UnpressCountTask(MemberFragment fragment) {
		this.fragment = fragment;
		this.context = fragment.getActivity().getApplicationContext();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return String.valueOf(MsgDao.findUnpressCount(context));
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the callback receives null instead of a number.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String count) {
		fragment.newsAsyncTaskBack(count);
	}
}
