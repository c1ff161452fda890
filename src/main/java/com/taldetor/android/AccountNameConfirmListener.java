/*
 * Handles the confirm button of an account-name dialog: a valid trimmed entry goes to
 * AccountManagerActivity.returnAccount and ends the click, while an invalid one shows an error
 * message and schedules RetryNameRunnable on the activity's handler.
 */
package com.taldetor.android;

import android.content.DialogInterface;
import android.widget.EditText;

import com.taldetor.android.util.PrefsHelper;

class AccountNameConfirmListener
  implements DialogInterface.OnClickListener
{
  final AccountManagerActivity activity;
  private final EditText nameField;

  AccountNameConfirmListener(AccountManagerActivity activity, EditText nameField)
  {
    this.activity = activity;
    this.nameField = nameField;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    String email = this.nameField.getText().toString().trim();
    if (AccountManagerActivity.isValidEmail(email))
    {
      this.activity.returnAccount(email);
      return;
    }
    PrefsHelper.showMessage(this.activity, "User Name or Email is not valid. Please try again.");
    // The retry runs 1000 ms later on the activity's handler, and the click handler returns at
    // once.
    this.activity.handler.postDelayed(new RetryNameRunnable(this), 1000L);
  }
}
