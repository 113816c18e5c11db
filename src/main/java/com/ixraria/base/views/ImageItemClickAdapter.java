/*
 * Per-page click listener that forwards the tapped view and the page position fixed at creation to
 * the layout's image-item listener, when one is set.
 */
package com.ixraria.base.views;

import android.view.View;

final class ImageItemClickAdapter implements View.OnClickListener{
    final ImagePagerAdapter adapter;
    private final int position;
    ImageItemClickAdapter(ImagePagerAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final public void onClick(View v) {
        if(adapter.layout.mImageItemListener!=null){
            adapter.layout.mImageItemListener.itemClick(v,position);
        }
    }
}
