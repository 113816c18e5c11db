package com.ixraria.member;

import com.ixraria.base.views.ButtonDialogListener;
import com.ixraria.coupon.FavoriteStore;

final class MemberMyCollectDeleteDialogListener implements
		ButtonDialogListener {
	final MemberMyCollectFragment fragment;
	private final int position;

	MemberMyCollectDeleteDialogListener(MemberMyCollectFragment fragment,
			int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void DialogRigtBTOnClick() {
		fragment.dialog.DialgCancel();
		MemberMyCollectFragment fragment = this.fragment;
		String userId = this.fragment.userId;
		FavoriteStore collectInputInfo = (FavoriteStore) this.fragment.collectList
				.get(position);
		String collectId = collectInputInfo.getCollect_id();
		fragment.deleteCollect(userId, collectId);
	}

	@Override
	public final void callBack() {
	}

	@Override
	public final void DialogOneButton() {
	}

	@Override
	public final void DialogLeftBTOnClick() {
		fragment.dialog.DialgCancel();
	}
}
