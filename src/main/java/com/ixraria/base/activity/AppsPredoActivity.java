/*
 * Base for launch screens. On create it sets the global mainFlag to "false", turns the open-cache
 * preference on and starts AppsPredoThread, while getMsgId exposes the optional "msgId" intent
 * extra.
 */
package com.ixraria.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixraria.base.config.AppFlags;
import jsy.mk.cache.AppPreferences;

public class AppsPredoActivity extends BaseActivity
{
  protected final String getMsgId()
  {
   Intent localIntent = getIntent();
    String msgId = localIntent.getStringExtra("msgId");
    
    return msgId;
  }

  @Override
public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AppFlags.mainFlag = "false";
    AppPreferences.putOpenCache(true);
    
    new AppsPredoThread(this).start();
    
  }
}
