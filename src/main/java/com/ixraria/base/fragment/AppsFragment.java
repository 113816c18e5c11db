package com.ixraria.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.ixraria.R;
import com.ixraria.model.TabItem;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.activity.AppsShareButtonListener;
import com.ixraria.base.activity.AppsFlexFormButtonListener;

import java.util.ArrayList;

/**
 * application fragment
 * 
 */
public class AppsFragment extends AppsBaseFragment {
	/**
	 * tab item info
	 */
	public TabItem pageInfo = new TabItem();
	/**
	 * This is set in onCreate and also serves as the listener host. showToast in subclasses
	 * depends on it.
	 */
	public FragmentActivity hostActivity;

	public String msgId;

	/**
	 * destory flags
	 */
	public boolean destroyed = false;
	/**
	 * inside index
	 */
	public int stackIndex = -1;

	/**
	 * When this is true, pushes count on rootFragment.stackIndex instead of this fragment's own
	 * index.
	 */
	protected boolean fromMore = false;
	/**
	 * whether need store
	 */
	protected boolean keepInStack = true;
	/**
	 * stack
	 */
	protected ArrayList<AppsFragment> fragmentStack = new ArrayList<AppsFragment>();

	public AppsRootFragment rootFragment;

	protected AppsFragmentActivity fragmentActivity;
	protected AppsFragmentHost fragmentListener;

	protected FragmentManager fragmentManager;

	/** Default constructor */
	public AppsFragment() {

	}

	/**
	 * The no-arg constructor leaves fragmentManager null. Navigation then needs
	 * setCurrentFragmentActivity to be called first.
	 */
	public AppsFragment(AppsFragmentActivity fragmentActivity_,
			int containerId_) {
		fragmentActivity = fragmentActivity_;
		containerId = containerId_;

		if (fragmentActivity != null) {
			this.fragmentManager = fragmentActivity.getSupportFragmentManager();
		}

	}

	/**
	 * Always targets the containerId field. The animations are enter, exit, pop-enter and
	 * pop-exit, in that order.
	 */
	private void commitTransaction(FragmentTransaction transaction,
			AppsFragment fragment, boolean addToBackStack, String tag) {
		// change the animations
		transaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		transaction.replace(containerId, fragment);

		if (addToBackStack)
			transaction.addToBackStack(tag);

		// This commit does not throw after onSaveInstanceState, but the change can be lost if the
		// activity is restored.
		transaction.commitAllowingStateLoss();
	}

	/*
	 * fragment related operations
	 */
	public void appsFragmentProgressBarVisiable() {

		if (fragmentListener != null)
			fragmentListener.appsFragmentProgressBarVisiable(this);

	}

	public void appsFragmentProgressBartINVISIBLE() {

		if (fragmentListener != null)
			fragmentListener.appsFragmentProgressBartINVISIBLE(this);

	}

	public Button appsFragmentgetShareBt() {
		Button appsFragmentgetShareBt_ = null;
		if (fragmentListener != null)
			appsFragmentgetShareBt_ = fragmentListener
					.appsFragmentgetShareBt(this);
		return appsFragmentgetShareBt_;
	}

	public void appsFragmentsetShareBtClicktListener(
			AppsShareButtonListener listener) {
		if (fragmentListener != null)
			fragmentListener.appsFragmentsetShareBtClicktListener(this,
					listener);

	}

	public void appsFragmentsetShareBtFlexiClicktListener(
			AppsFlexFormButtonListener listener) {
		if (fragmentListener != null)
			fragmentListener.appsFragmentsetShareBtFlexiClicktListener(this,
					listener);

	}

	public void appsFragmentsetShareBtINVISIBLE() {
		if (fragmentListener != null)
			fragmentListener.appsFragmentsetShareBtINVISIBLE(this);
	}

	public void appsFragmentsetShareBtVisiable() {
		if (fragmentListener != null)
			fragmentListener.appsFragmentsetShareBtVisiable(this);
	}

	/**
	 * @see android.support.v4.app.FragmentManager#popBackStackImmediate()
	 * @return the same value of {@link FragmentManager#popBackStackImmediate()}
	 */
	public boolean back() {
		// Unlike pop, this runs synchronously and reports whether anything was popped.
		return fragmentManager.popBackStackImmediate();
	}

	/**
	 * <p>
	 * Detaches the given <code>Fragment</code> using the push animations.
	 * </p>
	 * 
	 * @param nextFragment
	 *            the <code>AppsFragment</code> that should be detached
	 * @see FragmentManager#beginTransaction()
	 * @see FragmentTransaction#detach(Fragment)
	 */
	public void detach(AppsFragment nextFragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		transaction.detach(nextFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 获取内容容器布局
	 */
	public View getFragmentContainerLayout() {
		View appsFragmentLayout = null;
		if (fragmentListener != null) {
			appsFragmentLayout = fragmentListener.getFragmentContainerLayout();
		}

		return appsFragmentLayout;

	}

	public View getNavigationView() {
		View appsFragmentLayout = null;
		if (fragmentListener != null) {
			appsFragmentLayout = fragmentListener.appsFragmentGetNavigationView();
		}

		return appsFragmentLayout;

	}

	public void hideLoading() {
		if (fragmentActivity != null)
			fragmentActivity.dismissLoading();
	}

	public boolean isCurrentFragment() {
		if (fragmentListener != null) {
			// Compares identity, not equality.
			if (fragmentListener.appsFragmentGetCurrentFragment(this) == this) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		// Registers the fragment before attaching. onDetach removes it by unique tag, so the tag
		// must not change while the fragment is attached.
		AppsFragmentRepository.getInstance().add(this);
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();

		// The host activity must implement AppsFragmentHost, or this cast throws
		// ClassCastException.
		setFragmentListener((AppsFragmentHost) hostActivity);

		destroyed = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// A value of -1 means the fragment is on no stack.
		stackIndex = -1;
	}

	@Override
	public void onDetach() {
		AppsFragmentRepository.getInstance().remove(this.getUniqueTag());
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The fragment is marked current before the navigation bar is set up, so the host sees
		// this fragment when it builds the bar.
		if (fragmentListener != null)
			fragmentListener.appsFragmentSetCurrentFragment(this);

		if (fragmentListener != null) {
			fragmentListener.appsFragmentInitNavigationBar(this); // 初始化就OK了
		}

	}

	/**
	 * The list entry is removed only when stackIndex falls inside the list. The index always drops
	 * by one. popBackStack is asynchronous, so the view changes after this returns.
	 */
	public void pop() {
		if (keepInStack) {
			if (stackIndex >= 0 && stackIndex < fragmentStack.size()) {
				fragmentStack.remove(stackIndex);
			}
		}
		stackIndex--;
		fragmentManager.popBackStack();
	}

	/**
	 * <pre>
	 * Methods from here are just convenience methods to work with the Fragment class.
	 * </pre>
	 * 
	 * <p>
	 * Removes the <code>fragment</code> from the {@link FragmentManager}
	 * </p>
	 * 
	 * @param fragment
	 *            the <code>fragment</code> that should be removed
	 * @see FragmentManager#beginTransaction()
	 * @see FragmentTransaction#remove(Fragment)
	 */
	public void remove(AppsFragment fragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		transaction.remove(fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * <p>
	 * Replaces the view of this fragment's container with the given
	 * <code>fragment</code>, using
	 * {@link FragmentTransaction#TRANSIT_FRAGMENT_OPEN} and the push
	 * animations.
	 * </p>
	 * 
	 * @param containerId
	 *            not used; the field <code>containerId</code> is the target
	 * @param fragment
	 *            the <code>AppsFragment</code> that replaces the current one
	 * @param addToBackStack
	 *            whether the transaction is added to the back stack
	 * @param tag
	 *            the back stack name
	 * @see FragmentManager#beginTransaction()
	 * @see FragmentTransaction#setTransition(int)
	 * @see FragmentTransaction#replace(int, Fragment)
	 * @see FragmentTransaction#addToBackStack(String)
	 */
	public void replace(int containerId, AppsFragment fragment,
			boolean addToBackStack, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		commitTransaction(transaction, fragment, addToBackStack, tag);
	}

	/**
	 * <p>
	 * Same as the method above, but the open transition is only set when
	 * <code>animated</code> is true.
	 * 
	 * @param containerId
	 *            not used; the field <code>containerId</code> is the target
	 * @param fragment
	 *            the <code>AppsFragment</code> that replaces the current one
	 * @param addToBackStack
	 *            whether the transaction is added to the back stack
	 * @param isfromMore
	 *            not used
	 * @param animated
	 *            only if this is set to true the open transition is used
	 * @param tag
	 *            the back stack name
	 */
	public void replace(int containerId, AppsFragment fragment,
			boolean addToBackStack, boolean isfromMore, boolean animated,
			String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (animated) {
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		} else {
			transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		}
		commitTransaction(transaction, fragment, addToBackStack, tag);

	}

	public void selfShouldBeActive() {
	}

	public void setBundle(Bundle bundle) {
		if (bundle != null) {
			// Every field is overwritten, with null when its key is absent. msgId is changed only
			// when its key is present.
			String fragmentString = bundle.getString("fragment");
			String sysTabName = bundle.getString("sysTabName");
			String title = bundle.getString("title");
			if (bundle.containsKey("msgId"))
				this.msgId = bundle.getString("msgId");
			pageInfo.setClassName(fragmentString);
			pageInfo.setSysTabName(sysTabName);
			pageInfo.setTitle(title);
		}
	}

	public void setCurrentFragmentActivity(
			AppsFragmentActivity fragmentActivity_) {
		fragmentActivity = fragmentActivity_;
		if (fragmentActivity != null) {
			this.fragmentManager = fragmentActivity.getSupportFragmentManager();
		}
	}

	public void setFragmentListener(AppsFragmentHost listener) {
		fragmentListener = listener;
	}

	/**
	 * Copies this fragment's rootFragment into the argument only when fromMore is true. Passing
	 * the fragment itself, as the push helpers do, reassigns its own root.
	 */
	public void setFromMore(boolean fromMore_,
			AppsFragment appsTabRootFragment_) {
		fromMore = fromMore_;
		if (fromMore) {
			appsTabRootFragment_.rootFragment = rootFragment;
		}
	}

	/**
	 * set navigation fragment
	 * 
	 * @param navigation
	 */
	public void setNavigationFragment(AppsRootFragment navigation) {
		this.rootFragment = navigation;
	}

	/*
	 * rootFragment related operations
	 */
	public void setRootFragment(AppsRootFragment rootFragment) {
		this.rootFragment = rootFragment;
	}

	public void setTitle(String title) {
		if (fragmentListener != null)
			fragmentListener.appsFragmentSetTitle(this, title);
	}

	public void showLoading() {
		if (fragmentActivity != null)
			fragmentActivity.showLoading();
	}

	public void showNavigationBar(boolean isShow) {
		if (fragmentListener != null)
			fragmentListener.appsFragmentShowNavigationBar(this, isShow);
	}

}
