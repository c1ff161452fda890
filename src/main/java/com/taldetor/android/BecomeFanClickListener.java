package com.taldetor.android;

import android.content.DialogInterface;

import com.taldetor.android.util.DialogUtil;
import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.PrefsHelper;
import com.taldetor.android.util.ResourceHelper;

class BecomeFanClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;


    BecomeFanClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SinLog.debug("Become a Fan clicked");
        // The fan dialog below opens in both branches. Online clears the saved state and registers the
        // user as a fan; the outcome is posted to the handler. Offline shows the no-network message instead.
        if (MediaUtil.isOnline(activity.activity)) {
            PrefsHelper.clearState(activity.activity);
            PrefsHelper.registerFan(activity.activity, activity.handler);
            activity.onUserRegistered();
        } else {
            PrefsHelper.showToast(activity.activity,
                    ResourceHelper.getStringId(activity.activity, "msg_no_network_description"));
            activity.onAccountChanged();
        }
        // This runs whether or not the device was online.
        DialogUtil.showFanDialog(activity.activity, activity.handler);
    }

}
