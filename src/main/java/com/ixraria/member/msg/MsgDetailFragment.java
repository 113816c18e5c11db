/*
 * Shows one stored push message. onCreate takes the message id from the arguments. onCreateView
 * looks the message up through MsgDao, fills the title, time and content views, and marks the
 * message read in the database. While the view exists, a title bar is added to the host activity's
 * shared navigation view, and onDestroyView removes it again. Every onCreateView must be paired
 * with that removal, or title bars would pile up. If no message matches the id, only the fallback
 * text is shown.
 */
package com.ixraria.member.msg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.db.MsgDao;
import com.ixraria.model.PushMessage;

/**
 * 消息详情：按消息id读出标题、内容和时间，并标为已读
 */
public class MsgDetailFragment extends AppsNormalFragment {
	private View rootView;
	private RelativeLayout navigationView;
	private RelativeLayout.LayoutParams layoutParams;
	private View titleView;
	private Context context;

	public MsgDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored here and reused by onCreateView for resource strings and MsgDao lookups.
		context = getActivity();
		if (getArguments() != null && getArguments().containsKey("msgId")) {
			msgId = getArguments().getString("msgId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_msg_detail, container, false);
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The cast assumes the host is an AppsFragmentActivity; any other host throws
		// ClassCastException here.
		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity()).appsFragmentGetNavigationView();
		titleView = AppUtils.getInflaterView(getActivity(), R.layout.layout_member_base_bar);
		((TextView) titleView.findViewById(R.id.tv_title)).setText(context.getString(R.string.msg_detail));
		navigationView.addView(titleView, layoutParams);

		TextView titleText = (TextView) rootView.findViewById(R.id.msg_detail_title_txt);
		TextView timeText = (TextView) rootView.findViewById(R.id.msg_detail_time_txt);
		TextView contentText = (TextView) rootView.findViewById(R.id.msg_detail_content_txt);
		PushMessage message = MsgDao.findMsgById(context, msgId);
		if (message != null) {
			titleText.setText(message.getTitle());
			timeText.setText(jsy.mk.util.AppUtils.timestamp2Time(Long.valueOf(message.getCreateTime())));
			contentText.setText(message.getApm_content());
			// 标为已读
			MsgDao.updateMsgIsClick(context, message.getId());
		} else {
			contentText.setText(R.string.msg_is_null);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the front, so the navigation bar is shown and the tab bar hidden
		// even after another screen changed them.
		showNavigationBar(true);
		hideOrShowTabbar(false);
	}

	@Override
	public void onDestroyView() {
		if (navigationView != null && titleView != null) {
			navigationView.removeView(titleView);
		}
		super.onDestroyView();
	}
}
