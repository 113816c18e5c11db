/*
 * A container for a single root fragment, built from the launching intent. The intent extras give
 * the fragment's class name, title and tab name; the fragment is created by reflection, attached
 * to this activity and pushed into app_frame. Back presses pop the fragment stack until the root
 * is reached. At the root, a second press within two seconds finishes the activity and ends the
 * process. Each onCreate copies the screen size from AppPreferences into static fields.
 */
package com.ixraria.base.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixraria.R;
import com.ixraria.base.fragment.AppsRootFragment;
import jsy.mk.cache.AppPreferences;
import jsy.mk.util.ReflectionUtils;

import java.lang.reflect.Method;

public class AppsFragmentContainerActivity extends AppsFragmentActivity
{
  /**
   * Static, overwritten from AppPreferences on each onCreate, and zero until the first one runs.
   */
  public static int screenWidth;
  public static int screenHeight;
  /**
   * Starting at 0 makes the first press always show the toast. Example: a press at t, then another
   * at t+1500, exits. A second press at t+2500 shows the toast again and restarts the window.
   */
  private long lastBackTime = 0;

  @Override
  public void onBackPressed()
  {
	  
    // Relies on onCreate having built rootFragment.
    if (this.rootFragment.isRoot()) {

    	long currentTime=System.currentTimeMillis();  
        if(currentTime-lastBackTime>2000){  
            lastBackTime=currentTime;  
            Toast.makeText(this, R.string.app_close_soon, Toast.LENGTH_SHORT).show();  
        }else{  
            //对正要退出的事件处理  
        	finish();
    		// After finish, the whole process ends, not just this activity.
    		System.exit(0);
        }  
  
    } else {
    	super.back();
    }
    
  }

  @Override
public void onClick(View paramView)
  {
    super.onClick(paramView);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    }

  public void onContainerPause()
  {
    if (this.currentFragment != null) {
      this.currentFragment.onPause();
    }
    
  }

  public void onContainerResume()
  {
    if (this.currentFragment != null) {
      this.currentFragment.onResume();
    }
    
  }

  @Override
public void onCreate(Bundle savedInstanceState)
  {
    // The two-argument overload has to run first, so the bar views exist before setTabInfo and
    // later refreshTitle use them.
    super.onCreate(savedInstanceState, R.layout.app_container_layout);

    screenWidth = AppPreferences.getScreenWidth();
    screenHeight = AppPreferences.getScreenHeight();

    // Extras must be present here, because they are read outside the try. "fragment" must name an
    // AppsRootFragment subclass that newInstance can build.
    Bundle localBundle = getIntent().getExtras();
    String fragmentClassName = localBundle.getString("fragment");

    String sysTabName = localBundle.getString("sysTabName");
    String title = localBundle.getString("title");

    setTabInfo(fragmentClassName, title, sysTabName);
    try
    {
      Class<?> clazz = Class.forName(fragmentClassName);
      rootFragment = (AppsRootFragment) clazz.newInstance();
      // setCurrentFragmentActivity is found with an AppsFragmentActivity parameter and invoked
      // before pushRoot, so the fragment has its host when it is pushed.
      Method localMethod = ReflectionUtils.getDeclaredMethod(rootFragment,
              "setCurrentFragmentActivity", AppsFragmentActivity.class);
      localMethod.invoke(rootFragment, this);
      rootFragment.setBundle(localBundle);
      rootFragment.pushRoot(R.id.app_frame, true, localBundle);

      // When this activity is embedded in a parent, that parent must be an AppsFragmentActivity;
      // it becomes the container listener.
      Activity parent = getParent();
      if (null != parent) {
        setFragmentContainerActivityListener((AppsFragmentActivity)parent);
      }
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      localClassNotFoundException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }

  }

  @Override
public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
public void onResume()
  {
    super.onResume();
    // Restores the tabInfo title on every resume, replacing any title a fragment set while the
    // activity was away.
    super.refreshTitle();
    
  }

  @Override
  public void onStop()
  {
    super.onStop();
    
  }

  public void sendDirect(String paramString)
  {
	  
  }

  public void sendDirectFromNormalTab(String paramString)
  {
	  
  }
}
