/*
 * Hosts a stack of AppsFragment pages under one shared top bar, and lets those fragments drive the
 * bar through the AppsFragmentHost callbacks. The bar holds a back area, a title, a progress bar
 * and a share button. The bar views are looked up only in the two-argument onCreate, so a subclass
 * must call that overload, with a layout that holds those view ids, before any bar method runs. A
 * tap on the back area pops rootFragment unless it is at its root. A share tap goes to one of two
 * listeners, chosen by the button's Integer tag. onActivityResult splits the request code and
 * routes the result to a fragment kept in AppsFragmentRepository.
 */
package com.ixraria.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.callback.ContainerTitleListener;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.config.AppFlags;
import com.ixraria.base.fragment.AppsFragment;
import com.ixraria.base.fragment.AppsFragmentHost;
import com.ixraria.base.fragment.AppsFragmentRepository;
import com.ixraria.base.fragment.AppsRootFragment;
import com.ixraria.base.views.ButtonDialog;
import com.ixraria.base.views.DialogType;
import com.ixraria.base.views.LoadingDialog;
import com.ixraria.base.views.LoadingDialogCancelListener;
import com.ixraria.model.TabItem;
import jsy.mk.util.LogUtils;

public class AppsFragmentActivity extends FragmentActivity implements
		View.OnClickListener, ContainerTitleListener, HttpRequestListener,
		AppsFragmentHost, LoadingDialogCancelListener {

	protected LinearLayout backLayout;
	protected ProgressBar progressBar;

	// 顶部TopBar
	protected RelativeLayout navigationBar;
	protected Button backButton;
	protected TextView titleText;
	protected Button shareButton;

	protected RelativeLayout fragmentContainer;
	protected AppsFragment currentFragment;
	protected ContainerTitleListener fragmentContainerListener;

	/**
	 * AppsFragmentHandler bound to this activity; onDestroy removes its queued what-0 messages
	 * before the activity is torn down.
	 */
	final Handler handler = new AppsFragmentHandler(this);
	/**
	 * Source of the title shown by refreshTitle; while it is null the title is set to an empty
	 * string.
	 */
	protected TabItem tabInfo;
	/**
	 * Replaced on every showLoading call; finish and onCancelLoadingDialog dismiss whichever
	 * instance is current.
	 */
	protected LoadingDialog loadingDialog;
	/**
	 * The share button's tag decides which listener a share tap reaches: a tag of 1 goes to
	 * shareFlexiClickListener, any other Integer goes to this one.
	 */
	protected AppsShareButtonListener shareClickListener;
	protected AppsFlexFormButtonListener shareFlexiClickListener;

	ButtonDialog tipDialog;

	/**
	 * Called first in both onCreate overloads, because requestWindowFeature is only accepted
	 * before content is set. It also resets the global mainFlag to defaultFlag.
	 */
	private void initWindow() {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		AppFlags.mainFlag = AppFlags.defaultFlag;

	}

	private void setBackVisible(boolean visible) {
		backLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setNavigationVisible(boolean visible) {
		navigationBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public AppsFragment GetCurrentFragment() {
		return currentFragment;
	}

	protected final void refreshTitle() {
		String title = tabInfo == null ? "" : tabInfo.getTitle();
		titleText.setText(title);
	}

	/**
	 * Creates the TabItem on first use, and after that overwrites its three fields in place
	 * instead of replacing the object.
	 */
	protected final void setTabInfo(String className, String title,
			String sysTabNname) {
		if (tabInfo == null) {
			tabInfo = new TabItem(className, title, sysTabNname);
		} else {
			tabInfo.setClassName(className);
			tabInfo.setTitle(title);
			tabInfo.setSysTabName(sysTabNname);
		}
	}

	@Override
	public void appsFragmentContainerActivityResumeTitle() {
		refreshTitle();
	}

	@Override
	public void appsFragmentContainerActivitySetTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Ignores originator and returns whatever fragment was last stored through
	 * appsFragmentSetCurrentFragment.
	 */
	@Override
	public AppsFragment appsFragmentGetCurrentFragment(AppsFragment originator) {
		return currentFragment;
	}

	@Override
	public View appsFragmentGetNavigationView() {
		return this.navigationBar;
	}

	/**
	 * Does nothing until rootFragment is set. The back area shows only while the root fragment
	 * reports it is not at its root. The title is taken from currentFragment.pageInfo when that
	 * exists; otherwise the current title stays. currentFragment must already be set here, because
	 * its pageInfo is read without a check.
	 */
	@Override
	public void appsFragmentInitNavigationBar(AppsFragment fragment) {
		if (rootFragment == null) {
			return;
		}

		if (!rootFragment.isRoot()) {
			setBackVisible(true);
		} else {
			setBackVisible(false);
		}

		setNavigationVisible(true);

		if (currentFragment.pageInfo != null) {
			String title = currentFragment.pageInfo.getTitle();
			titleText.setText(title);
		}
	}

	@Override
	public void appsFragmentProgressBarVisiable(AppsFragment originator) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void appsFragmentProgressBartINVISIBLE(AppsFragment originator) {
		// GONE rather than INVISIBLE, so the bar lays out without reserving space for the progress
		// bar.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void appsFragmentSetCurrentFragment(AppsFragment currentFragment) {
		this.currentFragment = currentFragment;
		
	}

	@Override
	public void appsFragmentSetTitle(AppsFragment originator,
			String navigationTitleContent) {

		titleText.setText(navigationTitleContent);
	}

	@Override
	public void appsFragmentShowNavigationBar(AppsFragment originator,
			boolean visible) {
		setNavigationVisible(visible);
	}

	@Override
	public Button appsFragmentgetShareBt(AppsFragment originator) {
		return shareButton;
	}

	@Override
	public void appsFragmentsetShareBtClicktListener(AppsFragment originator,
			AppsShareButtonListener listener) {
		shareClickListener = listener;
	}

	@Override
	public void appsFragmentsetShareBtFlexiClicktListener(AppsFragment originator,
			AppsFlexFormButtonListener listener) {
		shareFlexiClickListener = listener;
		
	}

	@Override
	public void appsFragmentsetShareBtINVISIBLE(AppsFragment originator) {
		// Visibility and enabled state are always switched together, here and in
		// appsFragmentsetShareBtVisiable.
		shareButton.setVisibility(View.GONE);
		shareButton.setEnabled(false);
	}

	@Override
	public void appsFragmentsetShareBtVisiable(AppsFragment originator) {
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setEnabled(true);
	}

	/**
	 * At the root this does nothing; leaving the app from the root is handled by subclasses such
	 * as AppsFragmentContainerActivity.onBackPressed.
	 */
	public void back() {
		if ((rootFragment != null) && (!rootFragment.isRoot())) {
			rootFragment.pop();
		}
	}

	public void dismissLoading() {
		this.loadingDialog.dismiss();
	}

	@Override
	public void finish() {
		// The showing dialog is dismissed before the activity finishes, so its window does not
		// outlive the activity.
		if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
			this.loadingDialog.dismiss();
		}
		super.finish();
	}

	@Override
	public View getFragmentContainerLayout() {
		return this.fragmentContainer;
	}

	@Override
	public void httpRequestDidFinish(HttpRequest httpRequest, String url, String response) {
		// Every completed request closes the loading dialog, whatever the response holds.
		onCancelLoadingDialog();
	}

	@Override
	public void httpRequestDidFail(HttpRequest httpRequest, String url) {

	}

	@Override
	public void onCancelLoadingDialog() {
		try {
			if (this.loadingDialog != null) {
				this.loadingDialog.dismiss();
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// Example: onCreate seeds the share button's tag with 0, so taps go to shareClickListener.
		// Once something sets the tag to 1, taps go to shareFlexiClickListener. If the chosen
		// listener is null, the tap is ignored. The tag must hold an Integer for the cast below.
		Integer flexFormTag = Integer.valueOf(1);
		if (view == this.backLayout) {
			back();
		} else if (view == this.shareButton) {
			if (((Integer) this.shareButton.getTag()).intValue() == flexFormTag
					.intValue()) {
				if (this.shareFlexiClickListener != null) {
					this.shareFlexiClickListener.appsFlexFormBtClickt(this.shareButton);
				}
			} else {
				if (this.shareClickListener != null) {
					this.shareClickListener.appsShareBtClickt(this.shareButton);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
	}

	/**
	 * Order matters: initWindow runs before setContentView, and every findViewById runs after it.
	 * The back button itself stays disabled; back taps are taken by backLayout, which this
	 * activity listens to.
	 */
	public void onCreate(Bundle savedInstanceState, int layoutId) {
		super.onCreate(savedInstanceState);
		initWindow();
		setContentView(layoutId);

		backButton = (Button) super.findViewById(R.id.navigaton_bar_back_bt);
		backButton.setEnabled(false);

		progressBar = (ProgressBar) super
				.findViewById(R.id.navigaton_bar_progressbar);
		shareButton = (Button) super.findViewById(R.id.navigaton_bar_share_bt);
		// Seeds the tag read by onClick, so share taps start out going to shareClickListener.
		shareButton.setTag(Integer.valueOf(0));
		backLayout = (LinearLayout) super.findViewById(R.id.back_layout);
		backLayout.setEnabled(true);
		titleText = (TextView) super.findViewById(R.id.navigaton_bar_title);
		navigationBar = (RelativeLayout) super
				.findViewById(R.id.navigation_bar);
		navigationBar.setBackgroundResource(R.drawable.bluebg_titlebar);
		backButton.setBackgroundResource(R.drawable.button_back);
		shareButton.setBackgroundResource(R.drawable.refresh);
		fragmentContainer = (RelativeLayout) super.findViewById(R.id.fragment_container);
		backLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		handler.removeMessages(0);
	
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void setFragmentContainerActivityListener(
			ContainerTitleListener listener) {
		this.fragmentContainerListener = listener;
	}

	/**
	 * Each call closes a dialog that is still showing, then makes a new one, so dismissLoading and
	 * finish reach the one on screen.
	 */
	public void showLoading() {
		if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
			this.loadingDialog.dismiss();
		}
		// Passes this activity as the cancel listener, so cancelling the dialog calls
		// onCancelLoadingDialog.
		this.loadingDialog = new LoadingDialog(this, R.style.loading_dialog,
				this);
		this.loadingDialog.show(getString(R.string.loading_text));
	}
	
	/**
	 * Shows a one-button dialog first, then sets its message and button text and attaches
	 * AppsFragmentDialogListener for its button. Any exception along the way is printed, and the
	 * dialog may be left partly set up.
	 */
	public void testTip(){
		try {
			this.tipDialog = new ButtonDialog(this,DialogType.TypeOne);
			tipDialog.show();
			
			tipDialog.setDialogMessage(R.string.test_network_append);
			tipDialog.setDialogSumitButText(R.string.get_net_text);
			
			// 对话框按钮监听
			AppsFragmentDialogListener dialogListener = new AppsFragmentDialogListener(this);
			tipDialog.setDialogBtClickinterfaceListen(dialogListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public so subclasses can set it; AppsFragmentContainerActivity builds it in onCreate. While
	 * it is null, navigation-bar setup and back() do nothing.
	 */
	public AppsRootFragment rootFragment = null;

	// requestCode = fragmentTAG * 10 + code
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.debug(getClass(), "1 requestCode="+requestCode+",data="+data);

		try {
			// Example: request code 123 gives fragmentTAG 12 and code 3, and the fragment
			// registered under "12" receives onActivityResult(3, ...). Any exception from the
			// lookup or from the fragment is printed, and the super call below still runs.
			int fragmentTAG = requestCode/10;
			int code = requestCode-fragmentTAG*10;

			LogUtils.debug(getClass(), "2 fragmentTAG="+fragmentTAG+",code="+code);
			
			AppsFragmentRepository repository = AppsFragmentRepository.getInstance();
			AppsFragment fragment = repository.find(Integer.toString(fragmentTAG));
			fragment.onActivityResult(code, resultCode, data);
			
			LogUtils.debug(getClass(), "3 item fragment="+fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
