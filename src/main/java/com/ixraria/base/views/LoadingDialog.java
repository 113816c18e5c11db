/*
 * Modal dialog holding a loading message, which show(String) sets before displaying the dialog.
 * Touches outside the dialog are ignored.
 */
package com.ixraria.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ixraria.R;

/**
 * 加载中对话框。取消（返回键）时通知 LoadingDialogCancelListener
 */
public final class LoadingDialog extends Dialog {

	private final TextView messageView;
	private final LoadingDialogCancelListener listener;

	public LoadingDialog(Context context, int theme, LoadingDialogCancelListener cancelListener) {
		super(context, theme);
		this.listener = cancelListener;
		setContentView(R.layout.base_loading_dialog);
		// The layout must contain loadingTextView, or show(String) fails on a null view.
		messageView = (TextView) findViewById(R.id.loadingTextView);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// With a null listener, cancelling only closes the dialog.
				if (listener != null) {
					listener.onCancelLoadingDialog();
				}
			}
		});
	}

	public void show(String message) {
		messageView.setText(message);
		show();
	}
}
