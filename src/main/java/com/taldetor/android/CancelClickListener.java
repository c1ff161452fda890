/*
 * Dialog button handler that calls the activity's onUserRegistered and then cancels the dialog
 * that was clicked.
 */
package com.taldetor.android;

import android.content.DialogInterface;

class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  CancelClickListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.onUserRegistered();
    dialog.cancel();
  }
}
