/*
 * Themed dialog with two tappable text items; each item goes to its own ItemsDialogListener
 * method, and the back key goes to the listener's callBack. The text views are found only in
 * onCreate, so the text setters need the dialog to be created first, for example by show().
 */
package com.ixraria.base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraria.R;

/*
 *提示消息对话框
 */
public final class ItemsDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;

	LinearLayout linearBut1;

	LinearLayout linearBut2;
	
	LinearLayout linearBut3;

	int type; // 对话框的类型

	TextView txtItems1;
	
	TextView txtItems2;

	/**
	 * Optional; while null, item taps and the back key are not forwarded.
	 */
	ItemsDialogListener mDialogBtClickinterfaceListen;

	public ItemsDialog(Context context) {
		super(context, R.style.DialogStyle);
		this.context = context;
	}


	
	private void initView() {
		this.txtItems1 = (TextView)findViewById(R.id.txtItems1);
		this.txtItems2 = (TextView)findViewById(R.id.txtItems2);
		txtItems1.setOnClickListener(this);
		txtItems2.setOnClickListener(this);
	}



	/*
	 * 对话框的注销
	 */

	public final void DialgCancel() {
		// Uses cancel rather than dismiss, so a cancel listener registered on the dialog is also
		// notified.
		this.cancel();
	}

	public final void setCancellable(boolean value) {
		// Only true lets a tap outside the dialog cancel it.
		this.setCanceledOnTouchOutside(value);
	}

	public final void setDialogItems1Message(int item1) {
		txtItems1.setText(item1);
	}

	/*
	 * 设置提示信息
	 */
	public final void setDialogItems1Message(String item1) {
		txtItems1.setText(item1);
	}
	
	public final void setDialogItems2Message(int item2) {
		txtItems2.setText(item2);
	}

	/*
	 * 设置提示信息
	 */
	public final void setDialogItems2Message(String item2) {
		txtItems2.setText(item2);
	}

	public final void setDialogItemsBtClickinterfaceListen(
			ItemsDialogListener interfaceListen) {
		mDialogBtClickinterfaceListen = interfaceListen;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items_dialog_view);
		// Must follow setContentView, since initView finds its views in that layout.
		initView();
	}

	@Override
	public final void onClick(View v) {
		// Taps on any other view fall through the switch and do nothing.
		switch(v.getId()){
		case R.id.txtItems1:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogItems1OnClick();
			}
			break;
		case R.id.txtItems2:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogItems2OnClick();
			}
			break;
		}
		
	}
	

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listener hears the back key on key down, and super still runs afterwards, so the
		// dialog's default back handling goes ahead too.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& mDialogBtClickinterfaceListen != null) {
			mDialogBtClickinterfaceListen.callBack();
		}
		return super.onKeyDown(keyCode, event);

	}



}
