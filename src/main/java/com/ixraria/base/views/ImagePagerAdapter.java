/*
 * Pager adapter that serves the layout's prebuilt ImageViews, one per ExtendInfo item, and uses
 * each view as its own page key. On instantiation it attaches a click listener to the view. It
 * then loads the item's picture from the server's /Public/ path, or sets a placeholder picked by
 * the layout's default-background value when the item has no picture.
 */
package com.ixraria.base.views;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraria.R;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.model.TabManager;
import jsy.mk.util.StringUtil;

final class ImagePagerAdapter extends PagerAdapter {

    final CustomLinearLayout layout;

    ImagePagerAdapter(CustomLinearLayout layout) {
        this.layout = layout;
    }

    final public int getCount() {
        return layout.item.size();
    }

    @Override
    final public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so identity is enough to match a view to
        // its key.
        return arg0==arg1;
    }

    @Override
    final public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    final public Object instantiateItem(ViewGroup container, int position) {

        // Reuses the view built in setDatas for this index; itemImage ends up pointing at
        // whichever page was instantiated last.
        layout.itemImage = layout.contains.get(position);

        layout.itemImage.setOnClickListener(new ImageItemClickAdapter(this,position));


        int freHeight = 0;

        // With freWidth 0, meaning configHW was never called or was given width 0, the layout
        // params get height 0; otherwise they get the configured height at screen width.
        if(layout.freWidth==0){
            freHeight = 0;
        }else{
            freHeight = layout.freHeight;
        }

        layout.logValue("pic="+ layout.item.get(position).getExtend_pic());
        if(StringUtil.isNotEmpty(layout.item.get(position).getExtend_pic()))
        {
            layout.itemImage.setScaleType(ImageView.ScaleType.FIT_XY);

            layout.itemImage.setLayoutParams(layout.getParams(freHeight));
            // For example, server S and picture "a.jpg" give "S/Public/a.jpg".
            String imageUrl =  TabManager.getInstance(layout.mContext).getServer()+"/Public/"+
                    layout.item.get(position).getExtend_pic();

            layout.logValue("myimageUrl="+imageUrl);

            ImageLoader.imageload(layout.mContext, layout.itemImage, imageUrl);
        }else{
            // 0 selects line_color_image, 1 selects icon_goods_defalut, and any other value leaves
            // the view without a background.
            if(layout.ViewpageSelectDefalutBg==0){
                layout.itemImage.setBackgroundResource(R.drawable.line_color_image);
            }else if(layout.ViewpageSelectDefalutBg==1){
                layout.itemImage.setBackgroundResource(R.drawable.icon_goods_defalut);
            }
        }
        container.addView( layout.contains.get(position));
        return layout.contains.get(position);
    }
}
