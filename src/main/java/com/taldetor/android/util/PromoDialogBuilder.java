/*
 * Sets up an alert dialog promoting paid and free APKs, with buttons chosen by which APK names are
 * given. Buy Pro appears only with a non-null proApk, Install only with a non-null freeApk, and
 * Later always. Both click listeners receive the same tracker URL and referrer string.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class PromoDialogBuilder extends AlertDialog.Builder {
    
    private final Activity activity;

    public PromoDialogBuilder(Context context, String freeApk, String proApk, String promoStr, String referrerStr, String appType, String appShortName) {
        super(context);
        
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        
        setMessage(promoStr);
        
        // referrerStr is appended without encoding.
        String referrerUrl = "http://referrals.example/app/referrer.php?" + referrerStr;
        
        BuyProClickListener buyProListener = new BuyProClickListener(this, referrerUrl, appShortName, appType, context, proApk, referrerStr);         
        InstallClickListener promoListener = new InstallClickListener(this, referrerUrl, appShortName, appType, context, freeApk, referrerStr);
        NoOpClickListener noOpListener = new NoOpClickListener();
        
        if (proApk != null)
            setPositiveButton("Buy Pro", buyProListener);
                
        if (freeApk != null)
            setNeutralButton("Install", promoListener);
        
        setNegativeButton("Later", noOpListener);
    }

}
