/*
 * Themed dialog with a message and one of three button rows, picked by the DialogType given at
 * construction. TypeOne keeps row 1, TypeTwo keeps row 2 and any other type keeps row 3; the other
 * rows are removed from the layout. Button taps and the back key are forwarded to a single
 * ButtonDialogListener. Views are bound only in onCreate, so the text setters need the dialog to
 * be created first, for example by show().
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

public final class ButtonDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;
	private LinearLayout linearBut1;
	private LinearLayout linearBut2;
	private LinearLayout linearBut3;

	TextView txtMessage;
	TextView butSumit;
	TextView butLeft;
	TextView butRight;
	TextView butOne;
	TextView butTwo;
	TextView butThree;

	/**
	 * Fixed at construction; read once in initDialogType to decide which button row survives.
	 */
	private DialogType mType;

	/**
	 * Optional; while null, button taps and the back key are not forwarded anywhere.
	 */
	ButtonDialogListener mDialogBtClickinterfaceListen;

	public ButtonDialog(Context context, DialogType type) {
		super(context, R.style.DialogStyle);
		this.context = context;
		this.mType = type;
	}

	/**
	 * Rows are removed from the message container itself; TypeOne also hides view1 and TypeTwo
	 * hides view2, while the remaining type hides neither.
	 */
	private void initDialogType(LinearLayout layout) {
		if (mType == DialogType.TypeOne) {

			layout.removeView(linearBut2);
			layout.removeView(linearBut3);
			findViewById(R.id.view1).setVisibility(View.GONE);

		} else if (mType == DialogType.TypeTwo) {
			layout.removeView(linearBut1);
			layout.removeView(linearBut3);
			findViewById(R.id.view2).setVisibility(View.GONE);
		} else {
			layout.removeView(linearBut1);
			layout.removeView(linearBut2);
		}
	}

	private void initView() {
		LinearLayout message = (LinearLayout) findViewById(R.id.LinearLayout_I);
		// Drawable alpha runs 0–255, so 1 leaves the container background almost fully
		// transparent.
		message.getBackground().setAlpha(1);
		txtMessage = (TextView) findViewById(R.id.tvMessage);

		butLeft = (TextView) findViewById(R.id.butLeft1);
		// All six buttons get this dialog as their click listener, including those in rows that
		// initDialogType then removes.
		butLeft.setOnClickListener(this);
		butRight = (TextView) findViewById(R.id.butRight1);
		butRight.setOnClickListener(this);
		butSumit = (TextView) findViewById(R.id.butSubmit);
		butSumit.setOnClickListener(this);

		butOne = (TextView) findViewById(R.id.butOne);
		butTwo = (TextView) findViewById(R.id.butTwo);
		butThree = (TextView) findViewById(R.id.butThree);

		butOne.setOnClickListener(this);
		butTwo.setOnClickListener(this);
		butThree.setOnClickListener(this);

		linearBut1 = (LinearLayout) findViewById(R.id.linearButton1);
		linearBut2 = (LinearLayout) findViewById(R.id.linearButton2);
		linearBut3 = (LinearLayout) findViewById(R.id.linearButton3);
		// Must run after the three row fields are looked up, because it removes those exact views
		// by reference.
		initDialogType(message);

	}

	/*
	 * 设置标题
	 */
	public void setDialogTitle(int title) {

	}

	/*
	 * 设置标题
	 */
	public void setDialogTitle(String title) {

	}

	public void hideTitle() {

	}

	/*
	 * 设置提示信息
	 */
	public void setDialogMessage(int message) {
		// txtMessage is set in initView, so this needs onCreate to have run; the same holds for
		// every text setter below.
		txtMessage.setText(message);
	}

	/*
	 * 设置提示信息
	 */
	public void setDialogMessage(String message) {
		txtMessage.setText(message);
	}

	/*
	 * 设置左边按钮信息
	 */
	public void setDialogLeftButText(int butName) {
		butLeft.setText(butName);
	}

	/*
	 * 设置左边按钮信息
	 */
	public void setDialogLeftButText(String butName) {
		butLeft.setText(butName);
	}

	/*
	 * 设置右边按钮信息
	 */
	public void setDialogRightButText(int butName) {

		butRight.setText(butName);
	}

	/*
	 * 设置右边按钮信息
	 */
	public void setDialogRightButText(String butName) {
		butRight.setText(butName);
	}

	/*
	 * 设置 确定按钮信息
	 */
	public void setDialogSumitButText(int butName) {
		butSumit.setText(butName);
	}

	/*
	 * 设置确定按钮信息
	 */
	public void setDialogSumitButText(String butName) {
		butSumit.setText(butName);
	}

	/*
	 * 对话框的注销
	 */

	public void DialgCancel() {
		// Uses cancel rather than dismiss, so a cancel listener registered on the dialog is also
		// notified.
		this.cancel();
	}

	public void setDialogBtClickinterfaceListen(
			ButtonDialogListener interfaceListen) {
		mDialogBtClickinterfaceListen = interfaceListen;
	}

	public void setDialogOneButText(int oneName) {
		butOne.setText(oneName);
	}

	public void setDialogOneButText(String oneName) {
		butOne.setText(oneName);
	}

	public void setDialogThreeButText(int threeName) {
		butThree.setText(threeName);
	}

	public void setDialogThreeButText(String threeName) {
		butThree.setText(threeName);
	}

	public void setDialogTwoButText(int twoName) {
		butTwo.setText(twoName);
	}

	public void setDialogTwoButText(String twoName) {
		butTwo.setText(twoName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, which finds every view in it.
		setContentView(R.layout.button_dialog_view);
		initView();
	}

	@Override
	public void onClick(View v) {
		// Buttons are mapped in pairs: butSubmit and butTwo both call DialogOneButton, butLeft1
		// and butOne call DialogLeftBTOnClick, butRight1 and butThree call DialogRigtBTOnClick, so
		// the listener cannot tell which row was tapped.
		switch (v.getId()) {
		case R.id.butSubmit:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogOneButton();
			}
			break;
		case R.id.butLeft1:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogLeftBTOnClick();
			}
			break;
		case R.id.butRight1:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogRigtBTOnClick();
			}
			break;
		case R.id.butOne:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogLeftBTOnClick();
			}
			break;
		case R.id.butTwo:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogOneButton();
			}
			break;
		case R.id.butThree:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogRigtBTOnClick();
			}
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listener hears the back key on key down, and super still runs afterwards, so the
		// dialog's default back handling goes ahead too.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& mDialogBtClickinterfaceListen != null) {
			mDialogBtClickinterfaceListen.callBack();
		}
		return super.onKeyDown(keyCode, event);

	}

}
