/*
 * Uses the located city: shows it in the city fragment's position text, stores it as the user's
 * city, then pops back, where HomePageFragment's onPause compares the stored city and reloads.
 */
package com.ixraria.homepage;

import android.view.View;

import jsy.mk.cache.AppPreferences;

final class CityLocateClickListener implements View.OnClickListener {

    final HomePageCityFragment cityFragment;

    CityLocateClickListener(HomePageCityFragment cityFragment) {
        this.cityFragment = cityFragment;
    }

    @Override
    public final void onClick(View v) {
        cityFragment.positionText.setText(AppPreferences.getPositionCity());
        AppPreferences.putUserCity(AppPreferences.getPositionCity());//缓存城市
        cityFragment.rootFragment.pop();//退回上一页面
    }

}
