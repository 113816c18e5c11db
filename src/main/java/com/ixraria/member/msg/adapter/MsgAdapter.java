/*
 * Binds push messages to list rows. Each row is inflated once from the message-item layout, and
 * its views are cached in a MsgViewHolder stored as the row's tag. Later calls reuse that holder
 * for whichever message now sits at the position. getData returns the same list the adapter draws
 * from, so changes to it show once the adapter is notified.
 */
package com.ixraria.member.msg.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixraria.R;
import com.ixraria.base.adapter.BaseDataAdapter;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.model.PushMessage;

import java.util.List;

import jsy.mk.util.StringUtil;

/**
 * 推送消息列表的适配器
 */
public final class MsgAdapter extends BaseDataAdapter<PushMessage> {

	public MsgAdapter(List<PushMessage> datas, Activity activity) {
		super(datas, activity);
	}

	public final List<PushMessage> getData() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgViewHolder vh = null;
		if (convertView == null) {
			convertView = AppUtils.getInflaterView(activity, R.layout.push_msg_item);
			vh = new MsgViewHolder(this, convertView);
			convertView.setTag(vh);
		} else {
			vh = (MsgViewHolder) convertView.getTag();
			// Recycled rows still hold the previous message's text, and blanking it first keeps a
			// field from showing stale data when the new message lacks that field.
			vh.titleView.setText("");
			vh.contentView.setText("");
			vh.timeView.setText("");
		}

		PushMessage msg = items.get(position);
		if (StringUtil.isNotEmpty(msg)) {
			if (StringUtil.isNotEmpty(msg.getTitle())) {
				vh.titleView.setText(msg.getTitle() + "");
				// The arrow shows only for a titled message that is not yet marked clicked; an
				// empty title hides it.
				if (!msg.isClick()) {
					vh.arrowView.setVisibility(View.VISIBLE);
				} else {
					vh.arrowView.setVisibility(View.GONE);
				}
			} else {
				vh.arrowView.setVisibility(View.GONE);
			}
			if (StringUtil.isNotEmpty(msg.getApm_content())) {
				vh.contentView.setText(msg.getApm_content() + "");
			}
			if (StringUtil.isNotEmpty(msg.getCreateTime())) {
				vh.timeView.setText(jsy.mk.util.AppUtils.timestamp2Time(Long.valueOf(msg.getCreateTime())) + "");
			}
		}

		return convertView;
	}
}
