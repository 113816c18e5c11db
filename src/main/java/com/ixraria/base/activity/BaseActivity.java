/*
 * Base activity that is portrait-only and has no title bar. It offers one loading dialog at a time
 * and short, centred custom toasts. showLoading always replaces the previous dialog, and
 * hideLoading drops the reference. Toasts flagged for the list are cancelled when the activity
 * stops.
 */
package com.ixraria.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.ixraria.R;
import com.ixraria.base.views.LoadingDialog;
import com.ixraria.base.views.LoadingDialogCancelListener;
import jsy.mk.custom.widget.CustomToast;

import java.util.ArrayList;

public class BaseActivity extends Activity {
	
    private LoadingDialog loadingDialog;
    private ArrayList<CustomToast> toastList=null;

	/**
	 * Acts only on a dialog that is showing; a dialog that exists but is not showing keeps its
	 * reference.
	 */
	public void hideLoading() {
		if(null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in super.onCreate, so a subclass that calls setContentView after it still meets
        // requestWindowFeature's rule.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // Created here and read by onStop, which cancels every toast added with isList true.
        toastList=new ArrayList<CustomToast>();  

		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		for(CustomToast ct:toastList){
			if(ct!=null){
				ct.cancel();
			}
		}
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public void showLoading(LoadingDialogCancelListener loadingDialogCancelListener) {
		String loadingtext=getString(R.string.loading_text);
		showLoading(loadingDialogCancelListener,loadingtext);
	}
	
	/**
	 * hideLoading runs first, so at most one dialog is tracked. setCancelable(false) stops the
	 * back key from closing the dialog; it closes only through hideLoading or a later showLoading.
	 */
	public void showLoading(LoadingDialogCancelListener loadingDialogCancelListener,String loadingtext) {
		hideLoading();
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog, loadingDialogCancelListener);
		loadingDialog.setCancelable(false);
		loadingDialog.show(loadingtext);
	}
	
	public void toast(int text,boolean islist) {
		toast(getString(text),islist);
	}
	
	public void toast(String text,boolean isList) {
		CustomToast mToast=new CustomToast(this);
		mToast.setDuration(300);
		mToast.setText(text);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
		// Only toasts added here are cancelled by onStop; others run to the end of their duration.
		if(isList){
			toastList.add(mToast);
		}
	}
}
