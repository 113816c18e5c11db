/*
 * Holds the rows for a list adapter and answers count, item and id queries from them, leaving
 * getView to subclasses. A null list counts as empty. setCount swaps the list reference but does
 * not notify the view, so the caller has to refresh it.
 */
package com.ixraria.base.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表数据适配器基类
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter {

	protected List<T> items;
	protected Activity activity;

	public BaseDataAdapter(List<T> items, Activity activity) {
		this.items = items;
		this.activity = activity;
	}

	public BaseDataAdapter(T[] items, Activity activity) {
		// The array is copied into a new ArrayList so the list can grow, since Arrays.asList alone
		// is fixed-size. A null array stays null and counts as zero rows.
		this.items = items == null ? null : new ArrayList<T>(Arrays.asList(items));
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when rows are inserted or
		// removed.
		return position;
	}

	/**
	 * 换成新的数据（直接使用传入的列表）
	 */
	public void setCount(List<T> list) {
		this.items = list;
	}

	/**
	 * 释放资源，子类按需重写
	 */
	public void release() {
	}
}
