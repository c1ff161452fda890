/*
 * Opens the Facebook chooser from a button through the activity's managed dialog mechanism.
 */
package com.taldetor.android.promo;

import android.view.View;

/**
 * Opens the Facebook chooser dialog.
 */
class PromoShowDialogListener implements View.OnClickListener {

	final PromoSendActivity activity;

	PromoShowDialogListener(PromoSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The id selects the dialog that the activity builds.
		activity.showDialog(activity.facebookDialogId);
	}
}
