/*
 * Scrolls the city list to the first city under the letter touched on the side bar, doing nothing
 * before the list has an adapter.
 */
package com.ixraria.homepage;

import jsy.mk.custom.view.OnTouchingLetterChangedListener;

final class CitySideBarListener implements OnTouchingLetterChangedListener {

    final HomePageCityFragment cityFragment;

    CitySideBarListener(HomePageCityFragment cityFragment) {
        this.cityFragment = cityFragment;
    }

    @Override
    public final void onTouchingLetterChanged(String s) {
        // 城市列表还没加载（如无网络）时没有适配器，不滚动
        if (cityFragment.cityAdapter == null) {
            return;
        }
        //该字母首次出现的位置
        int position = cityFragment.cityAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
        	 // 设置数据源的相应位置此项显示到ListView的最上方
        	 cityFragment.cityListView.setSelection(position);
        }
    }

}
