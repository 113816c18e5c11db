/*
 * Process-wide registry of live AppsFragment instances, reached through getInstance. add stamps
 * each fragment with a new numeric string tag and appends it, so list order is insertion order.
 * find and remove(String) look fragments up by that tag, findLast returns the newest entry still
 * present, and remove(AppsFragment) drops by instance. Most list access is guarded by
 * synchronizing on the list itself.
 */
package com.ixraria.base.fragment;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jsy.mk.util.LogUtils;

public final class AppsFragmentRepository {

	private List<AppsFragment> fragments = null;
	/**
	 * Static and only ever incremented, so tags are never reused while the process lives: the
	 * first add yields "2", the next "3", and so on.
	 */
	private static int tagCounter = 2;
	private static AppsFragmentRepository instance = null;

	private AppsFragmentRepository() {
		this.fragments = new ArrayList<AppsFragment>();
	}

	/**
	 * Created lazily on the first call; every later call returns the same instance.
	 */
	public static AppsFragmentRepository getInstance() {
		if (instance == null) {
			instance = new AppsFragmentRepository();
		}
		return instance;
	}


	/**
	 * Returns the tag just assigned, or null when frag is null or setUniqueTag throws; the counter
	 * has already advanced by then, so a failed add still uses up a number.
	 */
	public final String add(AppsFragment frag) {
		String ret = null;
		if (frag != null) {
			synchronized (this.fragments) {
				try {
					frag.setUniqueTag(Integer.toString(tagCounter++));
					this.fragments.add(frag);
					ret = frag.getUniqueTag();
				} catch (Exception e) {
					e.printStackTrace();
					ret = null;
				}
			}
		}
		return ret;
	}

	/**
	 * Linear scan that returns the first fragment whose tag equals the argument; a null or empty
	 * tag, an empty list or no match all give null.
	 */
	public final AppsFragment find(String tag) {
		AppsFragment ret = null;

		if (!TextUtils.isEmpty(tag) && this.fragments.size() != 0) {
			synchronized (this.fragments) {
				final Iterator<AppsFragment> i = this.fragments.iterator();
				while (i.hasNext()) {
					ret = i.next();
					try {
						if (tag.equals(ret.getUniqueTag())) {
							break;
						}
						// Cleared on each miss, so a loop that ends without a match returns null
						// rather than the last fragment looked at.
						ret = null;
					} catch (Exception e) {
						e.printStackTrace();
						ret = null;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the most recently added fragment still registered, or null when none are.
	 */
	public final AppsFragment findLast() {
		AppsFragment ret = null;
		synchronized (this.fragments) {
			int size = this.fragments.size();
			if (size > 0) {
				ret = this.fragments.get(size - 1);
			}
		}
		return ret;
	}

	/**
	 * Removal uses equals on the instance; a fragment not in the list leaves it unchanged.
	 */
	public final void remove(AppsFragment frag) {
		if (frag != null && this.fragments.size() > 0) {
			synchronized (this.fragments) {
				try {
					this.fragments.remove(frag);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final void remove(String tag) {
		if (!TextUtils.isEmpty(tag) && this.fragments.size() != 0) {
			synchronized (this.fragments) {
				final Iterator<AppsFragment> i = this.fragments.iterator();
				while (i.hasNext()) {
					AppsFragment frag = i.next();
					try {
						if (tag.equals(frag.getUniqueTag())) {
							// The list is modified behind the iterator, so the break right after
							// it is what stops the iterator from being advanced again, which would
							// throw ConcurrentModificationException.
							this.fragments.remove(frag);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Writes one debug line per registered fragment, giving its index and tag.
	 */
	public final void logTags(){
		for(int i=0;i<this.fragments.size();i++){
			LogUtils.debug(this.getClass(),i+"=repo="+this.fragments.get(i).getUniqueTag());
		}
	}

}
