/*
 * Turns a dialog cancel into one call of the stored Callback with a null result, the same signal
 * the update click listeners send after opening their URL.
 */
package com.taldetor.android.util;

import android.content.DialogInterface;

import com.taldetor.android.Callback;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final Callback dismissCallback;
    
    DialogCancelListener(Callback dismissCallback) {
        this.dismissCallback = dismissCallback;  
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dismissCallback.onResult(null);
    }

}
