/*
 * Shows the email dialog straight from onCreate, prefilled with the device's first com.google
 * account. OK passes the field to AccountNameConfirmListener, while Cancel finishes with no result
 * set. returnAccount stores the address in AppSettings, with the part before its first '@' as the
 * name, saves them and finishes with RESULT_OK.
 */
package com.taldetor.android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.widget.EditText;

/**
 * Asks for the user's email, offering the device's Google account; a valid address is saved to
 * AppSettings and returned in the "accountEmail" and "accountName" extras.
 */
public class AccountManagerActivity extends Activity {

    Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        showAccountDialog();
    }

    void showAccountDialog() {
        EditText nameField = new EditText(this);
        // An empty array, when no such account exists, leaves the field blank for typing.
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length > 0)
            nameField.setText(accounts[0].name);
        // Not cancelable, so back and outside taps don't dismiss it; the screen ends only through
        // the two buttons.
        new AlertDialog.Builder(this).setTitle("Your email").setView(nameField)
                .setPositiveButton(android.R.string.ok, new AccountNameConfirmListener(this, nameField))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * The whole string must match the platform's EMAIL_ADDRESS pattern, not just part of it.
     */
    static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    void returnAccount(String email) {
        AppSettings.accountEmail = email;
        // The name is everything before the first '@', so the address must contain one.
        AppSettings.accountName = email.substring(0, email.indexOf('@'));
        AppSettings.saveSettings(this);
        Intent intent = new Intent();
        intent.putExtra("accountEmail", AppSettings.accountEmail);
        intent.putExtra("accountName", AppSettings.accountName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
