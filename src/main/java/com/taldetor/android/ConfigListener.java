/*
 * One method that receives the parsed configuration; BaseActivity implements it.
 */
package com.taldetor.android;

import org.json.JSONObject;

/**
 * Told each time SinContext has fetched the configuration from the settings server.
 */
public interface ConfigListener
{
  public abstract void onConfigChange(JSONObject config);
}
