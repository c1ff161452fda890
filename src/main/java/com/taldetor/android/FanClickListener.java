package com.taldetor.android;

import android.content.DialogInterface;

import com.taldetor.android.util.DialogUtil;

class FanClickListener
  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  FanClickListener(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    SinLog.debug("You are a Fan");
    this.activity.onUserRegistered();
    DialogUtil.registerFan(this.activity.activity, this.activity.handler);
  }
}
