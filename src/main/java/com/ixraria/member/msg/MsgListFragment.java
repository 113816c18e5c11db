/*
 * Lists every push message stored through MsgDao and opens a MsgDetailFragment for the tapped row,
 * or for an id handed in through the arguments. That id is read in onCreate but acted on only in
 * onResume, after the list view and adapter exist. Tapping a row marks the message read both in
 * the database and on the row's PushMessage object. A title bar is added to the shared navigation
 * view in onCreateView and removed in onDestroyView, so the two must stay paired.
 */
package com.ixraria.member.msg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.db.MsgDao;
import com.ixraria.member.msg.adapter.MsgAdapter;
import com.ixraria.model.PushMessage;

import jsy.mk.util.StringUtil;

/**
 * 消息中心：本地保存的推送消息列表，点击标为已读并打开详情
 */
public class MsgListFragment extends AppsNormalFragment implements AdapterView.OnItemClickListener {
	private View rootView;
	private RelativeLayout navigationView;
	private RelativeLayout.LayoutParams layoutParams;
	private View titleView;
	private ListView listView;
	private MsgAdapter adapter;
	private Context context;

	public MsgListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// 从通知进入时带有消息id，直接打开该消息
		if (getArguments() != null && getArguments().containsKey("msgId")) {
			msgId = getArguments().getString("msgId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_member_notification, container, false);
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity()).appsFragmentGetNavigationView();
		titleView = AppUtils.getInflaterView(getActivity(), R.layout.layout_member_base_bar);
		((TextView) titleView.findViewById(R.id.tv_title)).setText(context.getString(R.string.member_notification));
		navigationView.addView(titleView, layoutParams);

		listView = (ListView) rootView.findViewById(R.id.msg_fragment_listview);
		// The empty view replaces the list whenever the adapter reports no rows.
		listView.setEmptyView(rootView.findViewById(R.id.msg_empty_text));
		adapter = new MsgAdapter(MsgDao.findAllMsg(context), getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is created in onCreateView, which always runs before onResume, so it is
		// non-null in the refresh below.
		showNavigationBar(true);
		hideOrShowTabbar(false);
		// 返回列表时刷新已读状态
		adapter.setCount(MsgDao.findAllMsg(context));
		adapter.notifyDataSetChanged();
		// Example: the arguments carry msgId "7". On the first resume the id is copied, the field
		// is set to null and the detail is pushed. When the user comes back, the field is empty,
		// so only the refresh runs and the detail does not reopen.
		if (StringUtil.isNotEmpty(msgId)) {
			String id = msgId;
			msgId = null;
			openDetail(id);
		}
	}

	@Override
	public void onDestroyView() {
		if (navigationView != null && titleView != null) {
			navigationView.removeView(titleView);
		}
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes through the adapter; anything that is not a PushMessage is ignored.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof PushMessage) {
			PushMessage message = (PushMessage) item;
			MsgDao.updateMsgIsClick(context, message.getId());
			// Setting the flag on the cached object lets the row draw as read without reloading
			// the list.
			message.setClick(true);
			openDetail(message.getId());
		}
	}

	/**
	 * Passes the id under the same "msgId" key that MsgDetailFragment reads in onCreate.
	 */
	private void openDetail(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("msgId", id);
		MsgDetailFragment detailFragment = new MsgDetailFragment();
		detailFragment.setArguments(bundle);
		pushNext(detailFragment, true);
	}
}
