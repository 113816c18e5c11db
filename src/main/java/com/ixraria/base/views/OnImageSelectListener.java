/*
 * Receives the index of each page the carousel's pager selects.
 */
package com.ixraria.base.views;

public interface OnImageSelectListener {
    public void itemclik(int p);
}
