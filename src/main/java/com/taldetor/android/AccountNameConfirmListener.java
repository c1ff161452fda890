package com.taldetor.android;

import android.content.DialogInterface;
import android.widget.EditText;

import com.taldetor.android.util.PrefsHelper;

class AccountNameConfirmListener
  implements DialogInterface.OnClickListener
{
  final AccountManagerActivity activity;
  private final EditText nameField;

  AccountNameConfirmListener(AccountManagerActivity paramAccountManagerActivity, EditText paramEditText)
  {
    this.activity = paramAccountManagerActivity;
    this.nameField = paramEditText;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String str = this.nameField.getText().toString().trim();
    if (AccountManagerActivity.isValidEmail(str))
    {
      this.activity.returnAccount(str);
      return;
    }
    PrefsHelper.showMessage(this.activity, "User Name or Email is not valid. Please try again.");
    this.activity.handler.postDelayed(new RetryNameRunnable(this), 1000L);
  }
}
