/*
 * Builds an ACTION_SEND intent carrying the file as EXTRA_STREAM and the caller's tag as "from".
 */
package com.photo.picsingoo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a picture to the companion studio app for sharing.
 */
public class PicsinShare {

	public static void share(Activity activity, String path, String tag) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		intent.putExtra("from", tag);
		// With an explicit component no chooser is shown, and startActivity throws
		// ActivityNotFoundException when that package is absent.
		intent.setClassName(PicsinChecker.PACKAGE, "com.taldetor.android.photo.picsinphoto.StartActivity");
		activity.startActivity(intent);
	}
}
