/*
 * Launch screen. On first run it shows a three-page image guide; otherwise it shows a splash
 * layout, and in both cases it then opens BottomControlFragmentActivity. If that activity already
 * exists, the incoming msgId is broadcast to it and this screen closes at once. A non-empty msgId
 * skips the splash and goes straight to the main activity. Without one, the splash shows and
 * AppsSplashThread is started. enterMainScreen hides the splash and opens the main activity
 * without a msgId.
 */
package com.ixraria.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixraria.R;
import com.ixraria.base.adapter.GuidePageAdapter;
import com.ixraria.base.ui.AppUtils;
import jsy.mk.cache.AppPreferences;
import jsy.mk.util.StringUtil;

import java.util.ArrayList;

public class AppsSplashActivity extends AppsPredoActivity
  implements ViewPager.OnPageChangeListener, View.OnClickListener
{
  /**
   * onClick treats the last index of this array as the exit page, so adding an image moves where
   * the guide ends.
   */
  private static int[] guideImages = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

  private GuidePageAdapter guideAdapter;
  private ArrayList<View> guideViews;
  private ViewPager viewPager;
  private int currentPage;
  private RelativeLayout splashLayout;
  AppsSplashHandler splashHandler = null;

  /**
   * The msgId extra is added only when it is non-empty. Finishing here keeps back from the main
   * activity from returning to this screen.
   */
  private void startMainActivity(String msgId)
  {
	  
    String className = BottomControlFragmentActivity.class.getName();
    Intent intent = new Intent();
    if (StringUtil.isNotEmpty(msgId)) {
      intent.putExtra("msgId", msgId);
    }
    intent.setClassName(this, className);
    startActivity(intent);
    finish();
  }

  private void enterOrDelay()
  {
    this.splashLayout = ((RelativeLayout)findViewById(R.id.splash_layout));
    String msgId = super.getMsgId();
    if (StringUtil.isNotEmpty(msgId)) {
      startMainActivity(msgId);
    } else {
      this.splashLayout.setVisibility(View.VISIBLE);
      new AppsSplashThread(this).start();
    }
  }

  /**
   * Stores the screen size in AppPreferences, where AppsFragmentContainerActivity reads it later.
   * The guide views are always built, but the pager gets an adapter only on first run.
   */
  public void initActivityData()
  {
    this.splashHandler = new AppsSplashHandler(this);

    DisplayMetrics metrics = new DisplayMetrics();
    getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

    AppPreferences.putScreenWidth(metrics.widthPixels);
    AppPreferences.putScreenHeight(metrics.heightPixels);

    this.guideViews = new ArrayList<View>();
    for(int i=0; i<guideImages.length; i++){
    	ImageView imageView = new ImageView(AppsSplashActivity.this);
    	imageView.setImageResource(guideImages[i]);
    	imageView.setOnClickListener(this);
    	guideViews.add(imageView);
    }

    this.viewPager = ((ViewPager)findViewById(R.id.splash_pager));

    boolean result = AppPreferences.getIsFirstIn();
    if (result)
    {
      this.guideAdapter = new GuidePageAdapter(this.guideViews);

      viewPager.setAdapter(this.guideAdapter);

      this.viewPager.setOnClickListener(this);
      this.viewPager.setOnPageChangeListener(this);
    }
    else {
      enterOrDelay();
    }
    
  }

  public void enterMainScreen()
  {
    // Hides any BaseActivity loading dialog and the splash layout, sets a fade animation, then
    // opens the main activity with no msgId.
    hideLoading();
    this.splashLayout.setVisibility(View.GONE);
    
    this.splashLayout.setAnimation(AnimationUtils.loadAnimation(
    		this, R.anim.fade));
    hideLoading();
    startMainActivity(null);
    
  }

  @Override
  public void onClick(View paramView)
  {
    // A tap only acts on the last guide page. With three images that is currentPage 2: the
    // first-run flag is cleared, the pager adapter is dropped, and the splash or direct entry
    // follows.
    if (currentPage == guideImages.length - 1) {
      AppPreferences.putIsFirstIn(false);
      this.viewPager.setAdapter(null);
      enterOrDelay();
    }
    
  }

  @Override
public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.app_splash_layout);

    // A non-null instance means the main activity is already running, so the message goes to it by
    // broadcast.
    if (BottomControlFragmentActivity.instance != null) {
      String msgId = super.getMsgId();
      AppUtils.sendMsgBroadcast(this, msgId);
      finish();
    } else {
      initActivityData();
    }
    
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if ((this.guideViews != null) && (this.guideViews.size() > 0)) {
      this.guideViews.clear();
      this.guideViews = null;
    }
  }

  @Override
  public void onPageScrollStateChanged(int arg0)
  {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2)
  {
  }

  @Override
  public void onPageSelected(int arg0)
  {
    // Tracks the selected page for onClick; it starts at 0 before any swipe.
    this.currentPage = arg0;
  }
}
