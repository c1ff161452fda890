/*
 * Dialog button handler that runs onAccountChanged on the wrapper activity and then finishes the
 * Android activity it holds.
 */
package com.taldetor.android;

import android.content.DialogInterface;

class ExitClickListener
  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  ExitClickListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.onAccountChanged();
    this.activity.activity.finish();
  }
}
