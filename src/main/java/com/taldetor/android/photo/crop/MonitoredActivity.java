/*
 * Keeps a list of dialogs that background jobs register. removeDialog drops and dismisses one when
 * its job ends, and onDestroy dismisses any still listed.
 */
package com.taldetor.android.photo.crop;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;

/**
 * Activity that keeps track of the progress dialogs of its background jobs, so none outlives it.
 */
public class MonitoredActivity extends Activity {

    private final ArrayList<Dialog> dialogs = new ArrayList<Dialog>();

    final void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    final void removeDialog(Dialog dialog) {
        dialogs.remove(dialog);
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so no listed dialog stays open once the activity is
        // gone.
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
        super.onDestroy();
    }
}
