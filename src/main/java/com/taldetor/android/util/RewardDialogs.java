/*
 * Grants each keyed reward only once, recording it in the "rewards" preferences before the dialog
 * shows.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import garteto.res.StringIds;

/**
 * Gives a reward once per key: the amount is stored under the key and the reward dialog is shown.
 */
public class RewardDialogs {

	public static void showRewardDialog(String key, Activity activity, int amount, int titleRes, int msgRes) {
		SharedPreferences prefs = activity.getSharedPreferences("rewards", Context.MODE_PRIVATE);
		// contains checks only that the key exists, so a reward stored with amount 0 still blocks
		// a repeat.
		if (prefs.contains(key))
			return;
		// commit runs before the dialog shows, so a crash after that point can't grant the reward
		// twice.
		prefs.edit().putInt(key, amount).commit();
		// The amount fills msgRes's format argument; for example, "You got %d coins" with 50 reads
		// "You got 50 coins".
		new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(activity.getString(msgRes, amount))
				.setPositiveButton(StringIds.gen_ok, null).show();
	}
}
