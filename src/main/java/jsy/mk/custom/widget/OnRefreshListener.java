/*
 * Callback interface with one method, onRefresh, taking nothing and returning nothing.
 */
package jsy.mk.custom.widget;

public interface OnRefreshListener
{
	void onRefresh();
}
