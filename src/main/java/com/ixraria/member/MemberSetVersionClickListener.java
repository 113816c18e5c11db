/*
 * Opens the update download link when the version page's update button is clicked. Nothing happens
 * until a version check has set downloadUrl, which starts out null.
 */
package com.ixraria.member;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MemberSetVersionClickListener implements View.OnClickListener {
	final MemberSetVersionFragment fragment;

	MemberSetVersionClickListener(MemberSetVersionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.downloadUrl != null) {
			Uri uri = Uri.parse(fragment.downloadUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			// 交由其他应用打开下载地址
			fragment.getActivity().startActivity(intent);
		}
	}
}
