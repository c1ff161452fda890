/*
 * Drives the folder chooser screen end to end on a scratch tree under the app's files folder. It
 * checks which entries are listed, walks down into a folder and back up through the breadcrumb
 * bar, creates a folder through the dialog, then chooses and reads the returned path. The one
 * ListView is reused across every step, so each assertion reads whatever adapter content the
 * screen holds after the last click. A second chooser started on a plain file checks the empty
 * case.
 */
package com.taldetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldetor.android.Await;
import com.taldetor.android.views.PredicateLayout;

import garteto.res.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FolderChooserActivityTest {

	/**
	 * Collects the adapter's items in order; the cast holds only while the chooser's adapter
	 * yields folder names as strings.
	 */
	private static List<String> items(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add((String) list.getAdapter().getItem(i));
		return names;
	}

	@Test
	public void browsesClimbsCreatesAndChooses() throws Exception {
		File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pics");
		// All three mkdirs calls must return true, which also means the tree did not exist before
		// the test; && stops at the first failure.
		assertTrue(new File(root, "Beta/inner").mkdirs() && new File(root, "alpha").mkdirs() && new File(root, ".cache").mkdirs());
		assertTrue(new File(root, "note.txt").createNewFile());
		Intent intent = new Intent().putExtra("currentPath", root.getPath()).putExtra("actionName", "Save to");
		FolderChooserActivity chooser = Robolectric.buildActivity(FolderChooserActivity.class, intent).setup().get();
		ListView list = chooser.findViewById(ResourceIds.si_common_folder_chooser_listview);
		// Only the two plain folders appear, with the dot folder and note.txt left out, and alpha
		// comes before Beta, so the order ignores case.
		assertEquals(Arrays.asList("alpha", "Beta"), items(list));
		assertEquals("Save to", ((TextView) chooser.findViewById(ResourceIds.folder_chooser_title)).getText().toString());

		// Position 1 is Beta, so the list switches to Beta's only child.
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("inner"), items(list));
		PredicateLayout bar = chooser.findViewById(ResourceIds.folder_chooser_paths_text_views_layout);
		// The crumb whose text is the root's name is found by scanning the bar; if none matches,
		// crumb stays null and the click below throws.
		TextView crumb = null;
		for (int i = 0; i < bar.getChildCount(); i++)
			if (((TextView) bar.getChildAt(i)).getText().toString().equals("pics"))
				crumb = (TextView) bar.getChildAt(i);
		crumb.performClick();
		assertEquals(Arrays.asList("alpha", "Beta"), items(list));

		chooser.findViewById(ResourceIds.folder_chooser_new_foldr_button).performClick();
		// The new-folder dialog is an AlertDialog, so the shadow hands back the latest one shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(ResourceIds.folder_chooser_new_folder_name_edittext)).setText("gamma");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for pending work to run before the disk is checked.
		Await.idle();
		// Creating gamma also moves the chooser into it, which is why the chosen path below ends
		// in gamma.
		assertTrue(new File(root, "gamma").isDirectory());

		chooser.findViewById(ResourceIds.folder_chooser_choose_button).performClick();
		assertTrue(chooser.isFinishing());
		// Choosing finishes the screen with RESULT_OK and the current folder in the path extra.
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(root.getPath() + "/gamma", shadowOf(chooser).getResultIntent().getStringExtra("path"));

		// a file as the start folder leaves the list empty
		FolderChooserActivity onFile = Robolectric.buildActivity(FolderChooserActivity.class,
				new Intent().putExtra("currentPath", new File(root, "note.txt").getPath())).setup().get();
		assertEquals(0, ((ListView) onFile.findViewById(ResourceIds.si_common_folder_chooser_listview)).getAdapter().getCount());
	}
}
