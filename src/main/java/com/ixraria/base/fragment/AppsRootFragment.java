/*
 * Runs a navigation stack of AppsFragment pages inside one container. Push methods build or take a
 * page, give it a root, the activity and the container id, replace the container through the
 * fragment manager, add the page to fragmentStack and raise stackIndex, on the root when fromMore
 * is set. The pop methods undo this by removing the entry at stackIndex, lowering it and popping
 * the back stack. Toasts shown as singletons are collected and cancelled when the view is
 * destroyed.
 */
package com.ixraria.base.fragment;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.ixraria.model.TabItem;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.activity.BottomControlFragmentActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jsy.mk.util.LogUtils;
import jsy.mk.util.ReflectionUtils;

public class AppsRootFragment extends AppsFragment {
	/**
	 * toast tracker
	 */
	private List<Toast> toastList;// fragment在 onDestroyView 时销毁 toast

	public AppsRootFragment() {
		super();
	}

	public AppsRootFragment(AppsFragmentActivity fragmentActivity,
			int containerId_) {

		super(fragmentActivity, containerId_);
	}

	/**
	 * 取fragment的列表 fragment列表
	 */
	public List<TabItem> fragmentList = new ArrayList<TabItem>();

	public final void showToast(int resourceId, boolean isSingleton) {
		showToast(getActivity().getResources().getString(resourceId),
				isSingleton);
	}

	/**
	 * Uses hostActivity and toastList, both set in onCreate, so call it only after onCreate; with
	 * isSingleton the toast is kept for cancelling in onDestroyView.
	 */
	protected final void showToast(String body, boolean isSingleton) {
		Toast toast = Toast.makeText(hostActivity, body, Toast.LENGTH_LONG);
		if (isSingleton)
			this.toastList.add(toast);

		toast.show();
	}

	/**
	 * 查看fragment 是否存在
	 * 
	 * @param class1
	 * @return
	 */
	public int fragmentIsExist(Class<?> class1) {
		// Searches from the top by exact class, so a subclass does not match; with [A, B, C], A
		// gives 3 - 0 - 1 = 2, C gives 0, and an absent class or empty stack gives -1.
		int postion = -1;
		if (fragmentStack.size() > 0) {
			for (int i = fragmentStack.size() - 1; i >= 0; i--) {
				AppsFragment appsFragment = fragmentStack.get(i);
				if (appsFragment.getClass() == class1) {

					postion = fragmentStack.size() - i - 1;
					break;
				}

			}
		}

		LogUtils.debug(getClass(), "xxxpostion" + postion);
		return postion;
	}

	public ArrayList<AppsFragment> getAppsFragmentList() {
		return fragmentStack;
	}

	/**
	 * hide/show tabbar
	 * 
	 * @param isShow
	 */
	public void hideOrShowTabbar(boolean isShow) {
		// Expects this fragment's activity to be hosted inside a BottomControlFragmentActivity; a
		// missing or different parent fails here.
		BottomControlFragmentActivity mRootGroup = (BottomControlFragmentActivity) getActivity()
				.getParent();
		if (isShow)
			mRootGroup.showTabBar();
		else
			mRootGroup.hideTabBar();
	}

	/**
	 * is root fragment?
	 * 
	 * @return
	 */
	public boolean isRoot() {
		// stackIndex is 0 after pushRoot and popToRoot, and -1 after onDestroy.
		return stackIndex == 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		toastList = new ArrayList<Toast>();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each tracked toast is cancelled and the list emptied; the list object is kept.
		if (toastList != null) {
			for (Toast toast : toastList) {
				toast.cancel();
			}

			toastList.clear();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs after super.onResume, which has the host set up the navigation bar, so the bar ends
		// hidden.
		showNavigationBar(false);

		// Posts this fragment to rootFragmentHandler, with its hashCode as what. The handler processes it
		// later, not during onResume.
		Message message_ = Message.obtain(
				BottomControlFragmentActivity.rootFragmentHandler, this.hashCode(), this);
		message_.sendToTarget();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Repeats the single-step pop; zero or negative times does nothing. Below index 0 the list
	 * removal is skipped, but the back stack is still popped each turn.
	 */
	public void pop(int times) {
		while (times-- > 0) {
			if (keepInStack) {
				if (stackIndex >= 0 && stackIndex < fragmentStack.size()) {
					fragmentStack.remove(stackIndex);
				}
			}

			stackIndex--;

			fragmentManager.popBackStack();
		}
	}

	public void popToRoot() {
		// From stackIndex 3 this removes entries 3, 2 and 1 and pops the back stack three times.
		while (stackIndex > 0) {
			if (keepInStack) {
				if (stackIndex < fragmentStack.size()) {
					fragmentStack.remove(stackIndex);// pop部分完成
				}
			}
			// remove from backstack
			stackIndex--;
			fragmentManager.popBackStack();
		}
		// Also forces 0 when the loop never ran, such as from -1.
		stackIndex = 0;
	}

	/**
	 * Needs a public no-argument constructor and an AppsFragment subclass; any failure is printed
	 * and null returned.
	 */
	public AppsFragment push(String fragmentName, boolean animated,
			Bundle param) {

		AppsFragment fragment = null;
		try {
			Class<?> cls = Class.forName(fragmentName);

			Object instance = cls.newInstance();

			Method fragmentMethod = ReflectionUtils.getDeclaredMethod(
					instance, "setRootFragment",
					new Class[] { AppsRootFragment.class });
			Method fragmentListenerMethod = ReflectionUtils.getDeclaredMethod(
					instance, "setCurrentFragmentActivity",
					new Class[] { AppsFragmentActivity.class });

			fragmentMethod.invoke(instance, this);
			fragmentListenerMethod.invoke(instance, this.fragmentActivity);
			fragment = (AppsFragment) instance;
			fragment.setRootFragment(this);
			// Passes true, which push hands to replace as addToBackStack.
			push(fragment, true, param);

		} catch (Exception e) {
			e.printStackTrace();
			fragment = null;
		}

		return fragment;
	}

	/**
	 * 传fragment
	 */
	public void push(AppsFragment nextFragment, boolean replaceCurFragment) {

		if (nextFragment != null) {
			// setFromMore copies this root onto the page only when fromMore is set; the next line
			// assigns this fragment's rootFragment either way, replacing any root the caller set.
			setFromMore(fromMore, nextFragment);
			// 取回当前rootfragment
			nextFragment.rootFragment = rootFragment;
			nextFragment.containerId = containerId;
			/**
			 * replace the view.
			 */
			super.replace(containerId, nextFragment, replaceCurFragment, null);

			/**
			 * track the fragment
			 */
			if (keepInStack)
				fragmentStack.add(nextFragment);

			// With fromMore the count goes on the root, so after pushMore later pushes from here
			// raise rootFragment.stackIndex.
			if (fromMore) {
				rootFragment.stackIndex++;
			} else {
				stackIndex++;
			}

		}

	}

	/**
	 * 传fragment和bundle
	 */
	public void push(AppsFragment nextFragment, boolean replaceCurFragment,
			Bundle param) {

		if (nextFragment != null) {
			setFromMore(fromMore, nextFragment);
			// 取回当前rootfragment
			nextFragment.rootFragment = rootFragment;
			nextFragment.containerId = containerId;

			// Set before replace adds the page, as Fragment.setArguments rejects an active
			// fragment; setBundle also copies the fragment, sysTabName, title and msgId entries,
			// and a null bundle leaves them unchanged.
			nextFragment.setArguments(param);
			nextFragment.setBundle(param);
			/**
			 * replace the view.
			 */
			super.replace(containerId, nextFragment, replaceCurFragment, null);

			/**
			 * track the fragment
			 */
			if (keepInStack)
				fragmentStack.add(nextFragment);

			if (fromMore) {
				rootFragment.stackIndex++;
			} else {
				stackIndex++;
			}

		}

	}

	/**
	 * Marks this fragment fromMore until setFromMore changes it, so this and later pushes count on
	 * the root; any exception gives null.
	 */
	public AppsFragment pushMore(AppsFragment appsMoreFragment,
			boolean replaceCurFragment, Bundle bundle) {
		AppsFragment fragment = null;

		try {
			fragment = appsMoreFragment;
			appsMoreFragment.setRootFragment(this);
			appsMoreFragment.setCurrentFragmentActivity(this.fragmentActivity);
			this.fromMore = true;
			appsMoreFragment.setContainerId(this.containerId);
			// Sets the page's own fromMore so its pushes also count on the root.
			appsMoreFragment.setFromMore(this.fromMore, appsMoreFragment);
			appsMoreFragment.rootFragment = this;
			push(appsMoreFragment, replaceCurFragment, bundle);

		} catch (Exception e) {
			e.printStackTrace();
			fragment = null;
		}

		return fragment;
	}

	public AppsFragment pushMore(String fragmentName_,
			boolean replaceCurFragment, Bundle bundle) {

		AppsFragment fragment = null;
		try {
			Class<?> cls = Class.forName(fragmentName_);

			Object instance = cls.newInstance();

			Method fragmentMethod = ReflectionUtils.getDeclaredMethod(
					instance, "setRootFragment",
					new Class[] { AppsRootFragment.class });
			Method fragmentListenerMethod = ReflectionUtils.getDeclaredMethod(
					instance, "setCurrentFragmentActivity",
					new Class[] { AppsFragmentActivity.class });

			fragmentMethod.invoke(instance, this);
			fragmentListenerMethod.invoke(instance, this.fragmentActivity);
			fragment = (AppsFragment) instance;
			this.fromMore = true;

			fragment.setContainerId(this.containerId);
			fragment.setFromMore(this.fromMore, fragment);
			fragment.rootFragment = this;
			push(fragment, replaceCurFragment, bundle);

		} catch (Exception e) {
			e.printStackTrace();
			fragment = null;
		}
		return fragment;
	}

	/**
	 * 跳转到下一个fragment
	 */
	public AppsFragment pushNext(AppsFragment appsMoreFragment,
			boolean replaceCurFragment) {
		AppsFragment fragment = null;

		try {
			fragment = appsMoreFragment;
			appsMoreFragment.setRootFragment(this);
			// The page shares this pageInfo object, so changes through either are seen by both.
			appsMoreFragment.pageInfo = pageInfo;
			appsMoreFragment.setCurrentFragmentActivity(this.fragmentActivity);
			this.fromMore = true;
			appsMoreFragment.setContainerId(this.containerId);
			appsMoreFragment.setFromMore(this.fromMore, appsMoreFragment);
			appsMoreFragment.rootFragment = this;
			// Uses the bundle-less push, so no arguments are set on the page.
			push(appsMoreFragment, replaceCurFragment);

		} catch (Exception e) {
			e.printStackTrace();
			fragment = null;
		}
		return fragment;
	}

	/**
	 * Same as the string form of pushMore; unlike the other pushNext it does not share pageInfo.
	 */
	public AppsFragment pushNext(String fragmentName_,
			boolean replaceCurFragment, Bundle bundle) {
		AppsFragment fragment = null;
		try {
			Class<?> cls = Class.forName(fragmentName_);

			Object instance = cls.newInstance();
			Method fragmentMethod = ReflectionUtils.getDeclaredMethod(
					instance, "setRootFragment",
					new Class[] { AppsRootFragment.class });
			Method fragmentListenerMethod = ReflectionUtils.getDeclaredMethod(
					instance, "setCurrentFragmentActivity",
					new Class[] { AppsFragmentActivity.class });
			fragmentMethod.invoke(instance, this);
			fragmentListenerMethod.invoke(instance, this.fragmentActivity);
			fragment = (AppsFragment) instance;
			this.fromMore = true;
			fragment.setContainerId(this.containerId);
			fragment.setFromMore(this.fromMore, fragment);
			fragment.rootFragment = this;
			push(fragment, replaceCurFragment, bundle);

		} catch (Exception e) {
			e.printStackTrace();
			fragment = null;
		}
		return fragment;
	}

	/**
	 * push into rootFragment
	 */
	public void pushRoot(int containerId_, boolean replaceCurFragment,
			Bundle bundle) {
		rootFragment = this;// rootFragment

		// Set before replace because the transaction targets the containerId field, not the
		// argument.
		this.containerId = containerId_;

		/**
		 * track the fragment
		 */
		if (keepInStack)
			fragmentStack.add(this);

		/**
		 * replace root layout
		 */
		super.replace(containerId_, this, replaceCurFragment, null);
		stackIndex = 0;

	}

	/**
	 * 设置fragment数据信息
	 * 
	 * @param allFragmentsPageInfo
	 */
	public void setFragmentList(List<TabItem> allFragmentsPageInfo) {
		// Replaces the content, not the list object; passing fragmentList itself leaves it empty,
		// and null makes addAll throw.
		fragmentList.clear();// 清除当前的
		fragmentList.addAll(allFragmentsPageInfo);
	}

}
