/*
 * Lets the user browse folders, starting from external storage, and pick one. onCreate starts at
 * the storage root or at the "currentPath" extra, loads its entries into the adapter and wires the
 * list and the three buttons to listeners. loadFolder checks the folder, rebuilds a breadcrumb bar
 * of clickable path segments, records the folder in currentPath and returns its sorted entries.
 * changePath swaps the adapter's contents for those of a new path and leaves them unchanged when
 * loading fails.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.taldetor.android.SinLog;
import com.taldetor.android.views.PredicateLayout;

import garteto.res.ColorIds;
import garteto.res.DrawableIds;
import garteto.res.LayoutIds;
import garteto.res.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class FolderChooserActivity extends Activity {

	private ListView listView = null;
	/**
	 * Holds the folder being shown; loadFolder sets it once the folder passes its readability
	 * check.
	 */
	String currentPath = "";
	private String rootPath = "";
	FolderChooserAdapter adapter = null;
	LayoutInflater layoutInflater = null;
	/**
	 * Passed to showDialog; onCreateDialog maps this id to the new-folder dialog.
	 */
	final int newFolderDialogId = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.si_common_folder_chooser_layout);
		
		layoutInflater = getLayoutInflater();
        listView = (ListView) findViewById(ResourceIds.si_common_folder_chooser_listview);

        // fill data
        adapter = new FolderChooserAdapter(this, getApplicationContext(), 0);
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        currentPath = rootPath;
        
        Intent intent = getIntent();
        // The extra replaces the storage root as the starting folder.
        if (intent.hasExtra("currentPath")) {
        	currentPath = intent.getStringExtra("currentPath");
        }
        String[] items = null;
        // If the start folder can't be read, the trace is printed and the list stays empty, but
        // the buttons are still wired.
        try {
			items = loadFolder(currentPath);
		} catch (IOException e) {
			e.printStackTrace();
		} 
        
        if (items != null) {
            for (String string : items) {
                adapter.add(string);
            }
        }
        
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FolderItemClickListener(this));
        
        findViewById(ResourceIds.folder_chooser_new_foldr_button).setOnClickListener(new ShowDialogClickListener(this));	
        findViewById(ResourceIds.folder_chooser_choose_button).setOnClickListener(new SelectFolderClickListener(this));	
        findViewById(ResourceIds.folder_chooser_cancel_button).setOnClickListener(new CancelClickListener(this));	
        
        // Shows the actionName extra as the title, or hides the title view when it is absent.
        if (intent.hasExtra("actionName")) {
        	((TextView)findViewById(ResourceIds.folder_chooser_title)).setText(intent.getStringExtra("actionName"));
        } else {
        	findViewById(ResourceIds.folder_chooser_title).setVisibility(View.GONE);
        }
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        switch (id) {
        // showDialog(newFolderDialogId) builds the new-folder dialog through this
        // method.
        case newFolderDialogId:
        	return createNewFolderDialog();
        default:
        	return super.onCreateDialog(id);
        }
    }
	
	/**
	 * OK goes to CreateFolderListener, which is given the dialog's inflated view; cancel goes to
	 * DialogDismissListener.
	 */
	private Dialog createNewFolderDialog() {
		
		final View alertDialogView = getLayoutInflater().inflate(LayoutIds.si_ui_new_folder_dialog_layout, null);

		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setTitle("Folder name");
		dlg.setView(alertDialogView);
		dlg.setButton("OK", new CreateFolderListener(this, alertDialogView));
		dlg.setCancelable(true);
		dlg.setButton2("cancel",new DialogDismissListener(this));
		dlg.setIcon(DrawableIds.icon);
		
		return dlg;
	}

	final String[] loadFolder(String path) throws IOException {
		File folder = new File(path);
		// Checked before the breadcrumb bar is cleared, so an unreadable folder or a file leaves
		// the bar, currentPath and the caller's list unchanged.
		if (folder.canRead() == false || folder.isDirectory() == false) throw new IOException();
		PredicateLayout bar = (PredicateLayout) findViewById(ResourceIds.folder_chooser_paths_text_views_layout);
		bar.removeAllViews();
		
		// The leading slash is stripped so the first segment isn't empty: "/mnt/sdcard/Music"
		// gives mnt, sdcard and Music, so len is 3.
		String[] labels = (path.startsWith("/") ? path.substring(1) : path).split("/");
		int len = labels.length;
		// Every segment but the last becomes an underlined, link-coloured crumb; with len 3,
		// crumbs 0 (mnt) and 1 (sdcard) get PathCrumbClickListener with their index.
		if (len > 1) {
		    for (int i = 0; i < len - 1; i++) {
	    
		        final TextView label = new TextView(getApplicationContext());
		        label.setText(Html.fromHtml("<u>" + labels[i] + "</u>"));
		        bar.addView(label);
		        
		        label.setTextSize(20);
		        label.setTextColor(getResources().getColor(ColorIds.color_link));
		        
		        label.setOnClickListener(new PathCrumbClickListener(this, i));
		        
		        final TextView separator = new TextView(getApplicationContext());
		        separator.setText("/");
		        separator.setTextColor(getResources().getColor(ColorIds.color_link));
		        separator.setTextSize(20);
		        bar.addView(separator);    
		    }    
		}
		// The last segment, the current folder, is plain white text and has no click listener; a
		// one-segment path gets only this label.
		final TextView label = new TextView(getApplicationContext());
		label.setText(labels[len - 1]);
        bar.addView(label);
        label.setTextSize(20);
        label.setTextColor(Color.WHITE);
        
        final TextView separator = new TextView(getApplicationContext());
        separator.setText("/");
        separator.setTextSize(20);
        bar.addView(separator);
        
        bar.invalidate();
        // Set before listing, so if list returns null below, the bar and currentPath already show
        // the new folder even though the exception is thrown.
        currentPath = path;
		
		// DirectoryFilter decides which entries appear in the list.
		String[] items = folder.list(new DirectoryFilter(this));
		if (items == null) throw new IOException();
		// Case-insensitive, so "apps" sorts before "Books".
		Arrays.sort(items, String.CASE_INSENSITIVE_ORDER);
		return items;
	}

	/* switches the list to the folder at the given path */
	final void changePath(String newPath) {
		// Drops one trailing slash, so "/mnt/sdcard/" is stored and shown as "/mnt/sdcard".
		if (newPath.endsWith("/")) {
			newPath = newPath.substring(0, newPath.length() - 1);
		}
		SinLog.debug("change path to " + newPath);
		String[] items = null;
        try {
			items = loadFolder(newPath);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// On failure the adapter keeps the previous folder's entries.
		if (items == null) {
			return;
		}
		
        adapter.clear();
        for (String string : items) {
            adapter.add(string);
        }
        adapter.notifyDataSetChanged();
	}

	
}
