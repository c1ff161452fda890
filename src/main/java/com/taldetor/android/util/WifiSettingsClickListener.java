/*
 * On a dialog button click, opens the system Wi-Fi settings screen through the stored Activity;
 * which dialog and which button was clicked are ignored.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    
    WifiSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(
                android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

}
