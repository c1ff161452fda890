/*
 * Shows a one-button info screen filled from intent extras: an icon URL or icon resource, title,
 * description and message, each of which keeps a default when its extra is absent. onCreate reads
 * the extras and then fills the layout in populateViews. The left button is hidden and the right
 * button shows OK with InfoDialogCancelListener; the back key sets RESULT_CANCELED before the
 * default key handling.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldetor.android.util.MediaUtil;
import com.taldetor.android.util.WindowUtils;

import garteto.res.DrawableIds;
import garteto.res.LayoutIds;
import garteto.res.ResourceIds;
import garteto.res.StringIds;

public class InfoDialogActivity extends Activity {
	
	/**
	 * -1 means no resource was given; only values above 0 are used as the icon.
	 */
	private int iconResourceId = -1;
	private String iconUrl = null;
	private String title = "";
	private String desc = "";
	private String message = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowUtils.setFullscreen(this);
		WindowUtils.removeTitleBar(this);
		
		final Intent intent = getIntent();
		
		if (intent.hasExtra("iconUrl")) {
			iconUrl = intent.getStringExtra("iconUrl");
		}
		if (intent.hasExtra("iconResourceId")) {
			iconResourceId = intent.getIntExtra("iconResourceId", DrawableIds.icon);
		}
		if (intent.hasExtra("title")) {
			title = intent.getStringExtra("title");
		}
		if (intent.hasExtra("desc")) {
			desc = intent.getStringExtra("desc");
		}
		if (intent.hasExtra("message")) {
			message = intent.getStringExtra("message");
		}
		setContentView(LayoutIds.si_common_info_dialog);
		populateViews();
	}
	
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // The result is set before the default handling, so a caller that gets the back press sees
        // RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	setResult(Activity.RESULT_CANCELED);
        } 
        return super.onKeyDown(keyCode, event);
    }
	
	private void populateViews() {
		// The app icon is the fallback whenever no other source yields a drawable.
		Drawable drawable = getResources().getDrawable(DrawableIds.icon);
		// The URL wins over the resource id; if loading it throws, the resource id is tried when
		// it is above 0, and otherwise the app icon stays. For example, a URL with no resource id
		// that fails to load shows the app icon.
		if (iconUrl != null && !iconUrl.equals("")) {
		try {
			if (iconUrl != null && !iconUrl.equals("")) {
					drawable = MediaUtil.loadDrawable(iconUrl, true);
			} 
			} catch (Exception e) {
					if (iconResourceId > 0) {
						drawable = getResources().getDrawable(iconResourceId);
					}
			}
		} else if (iconResourceId > 0) {
			drawable = getResources().getDrawable(iconResourceId);
		}
		findViewById(ResourceIds.info_dialog_icon_id).setBackgroundDrawable(drawable);
		((TextView)findViewById(ResourceIds.info_dialog_title_id)).setText(title);
		((TextView)findViewById(ResourceIds.info_dialog_desc_id)).setText(desc);
		((TextView)findViewById(ResourceIds.info_dialog_body_text_id)).setText(message);
		
		findViewById(ResourceIds.info_dialog_left_button_id).setVisibility(View.GONE);
		
		Button okButton = (Button)findViewById(ResourceIds.info_dialog_right_button_id);
		okButton.setText(StringIds.gen_ok);
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(new InfoDialogCancelListener(this));
	}
}
