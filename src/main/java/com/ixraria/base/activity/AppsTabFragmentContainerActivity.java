/*
 * Fragment activity that owns a LocalActivityManager and forwards resume, pause, stop and destroy
 * to it, so that embedded tab activities follow this activity's lifecycle.
 */
package com.ixraria.base.activity;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

public class AppsTabFragmentContainerActivity extends AppsFragmentActivity
{
	protected TabWidget tabWidget;
	protected LocalActivityManager localActivityManager;
	
	protected TabHost  tabHost;
	protected LinearLayout tabContainer;	
	protected FrameLayout tabContent;
	  
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume(){
		// localActivityManager must be set by a subclass before the first resume, since every
		// lifecycle method here uses it unchecked.
		localActivityManager.dispatchResume();
		super.onResume();
	}
	
	@Override
	public void onPause(){
		// Passing isFinishing lets the embedded activities finish together with this one.
		localActivityManager.dispatchPause(isFinishing());
		super.onPause(); 
	}
	
	@Override
	public void onDestroy(){
		localActivityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
	
	@Override
	public void onStop(){
		localActivityManager.dispatchStop();
		super.onStop();
	}

}
