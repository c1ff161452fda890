/*
 * Dialog button handler for the fan choice: it marks the user as registered through
 * onUserRegistered, then passes the Android activity and its handler to DialogUtil.registerFan.
 */
package com.taldetor.android;

import android.content.DialogInterface;

import com.taldetor.android.util.DialogUtil;

class FanClickListener
  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  FanClickListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    SinLog.debug("You are a Fan");
    this.activity.onUserRegistered();
    DialogUtil.registerFan(this.activity.activity, this.activity.handler);
  }
}
