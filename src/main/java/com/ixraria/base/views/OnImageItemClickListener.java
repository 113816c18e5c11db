/*
 * Receives a tap on a carousel page image, with the tapped view and its page index.
 */
package com.ixraria.base.views;

import android.view.View;

public interface OnImageItemClickListener {
    public void itemClick(View v, int p);
}
