/*
 * A dialog button listener with an empty body; clicking it triggers nothing further.
 */
package com.taldetor.android.util;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {}

}
