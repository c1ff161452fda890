/*
 * Checks the more-games flow against JSON data files. The category screen must show one row per
 * category with a name and an icon, and a tapped category must open the app list screen with that
 * category's id. The test builds that screen from the started intent, waits for its apps, and
 * checks that a tapped app opens a market page with a referrer. A second test forces
 * authentication to fail and checks that the category screen's progress dialog still goes away.
 */
package com.taldetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldetor.android.Await;
import com.taldetor.android.util.JsonFileStore;

import garteto.res.ResourceIds;
import garteto.session.AppSession;
import garteto.session.AuthState;
import garteto.session.SdkInitializer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherGamesActivityTest {

	/**
	 * Reads a JSON array from the catalog folder under the directory named by the stubs.data
	 * system property, so expected values come from data files rather than literals.
	 */
	private static JSONArray data(String name) throws Exception {
		return new JSONArray(new String(Files.readAllBytes(new File(System.getProperty("stubs.data"), "catalog/" + name).toPath()), "UTF-8"));
	}

	@Test
	public void listsCategoriesThenAppsAndOpensMarket() throws Exception {
		JSONArray categories = data("categories.json");
		OtherGamesActivity games = Robolectric.buildActivity(OtherGamesActivity.class, new Intent()).setup().get();
		ListView list = games.findViewById(ResourceIds.si_app_category_list_view);
		// The adapter is only set once loading finishes, so the test waits for it before counting.
		Await.until(() -> list.getAdapter() != null);
		assertEquals(categories.length(), list.getAdapter().getCount());
		for (int i = 0; i < categories.length(); i++) {
			// getView with a null convertView builds a fresh row, so each row is checked on its
			// own.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(categories.getJSONObject(i).getString("name"), ((TextView) row.findViewById(ResourceIds.si_app_category_text_id)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(ResourceIds.si_app_category_icon_id)).getDrawable());
		}

		String id = categories.getJSONObject(2).getString("id");
		// Clicking the third row's view starts the app list, and the intent carries that
		// category's id as the catalog extra.
		list.getAdapter().getView(2, null, list).performClick();
		Intent open = shadowOf(games).getNextStartedActivity();
		assertEquals(id, open.getStringExtra("catalog"));
		// Robolectric only records the started intent, so the next screen is built from it by
		// hand.
		OtherGamesListActivity apps = Robolectric.buildActivity(OtherGamesListActivity.class, open).setup().get();
		JSONArray expected = data("apps/" + id + ".json");
		// Waits until every app of that category has reached the adapter.
		Await.until(() -> apps.adapter.getCount() == expected.length());
		ListView appList = apps.findViewById(ResourceIds.other_games_list);
		View row = apps.adapter.getView(1, null, appList);
		JSONObject game = expected.getJSONObject(1);
		assertEquals(game.getString("app_name"), ((TextView) row.findViewById(ResourceIds.list_item_text)).getText().toString());
		// The row's image arrives after the row is built, so its background is awaited.
		Await.until(() -> row.findViewById(ResourceIds.list_item_image).getBackground() != null);

		appList.performItemClick(row, 1, 1);
		// The market address carries the package and a URL-encoded referrer made of the source
		// app, the target's short name, a campaign of more_ plus the category id, and action 1.
		assertEquals("market://details?id=" + game.getString("app_package") + "&referrer=from%3Drenlenex_goo%26to%3D" + game.getString("app_short_name")
				+ "%26campaign%3Dmore_" + id + "%26action%3D1", shadowOf(apps).getNextStartedActivity().getDataString());
	}

	@Test
	public void failedMarketRequestRemovesTheProgressDialog() throws Exception {
		// Depends on the app's start having run once, then resets the session so that the next
		// authentication fails.
		Application app = RuntimeEnvironment.getApplication();
		// the app's start has authenticated and saved its session
		Await.until(() -> new JsonFileStore().readJsonArray(app, "si_achievements", null) != null);
		// no saved session, and a version the API server no longer serves: authentication fails
		new JsonFileStore().writeJsonObject(app, "si_user", null);
		// The lowered version code must be in place before initialize runs, since that call starts
		// the new authentication.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
		new SdkInitializer().initialize(app);
		Await.until(() -> AppSession.getInstance().getState() == AuthState.FAILED);

		// Only create() runs, not setup(), so dialog 1012 is checked as soon as the screen is
		// created.
		OtherGamesActivity games = Robolectric.buildActivity(OtherGamesActivity.class, new Intent()).create().get();
		assertNotNull(shadowOf(games).getDialogById(1012));
		// The failed session must lead to the dialog's removal; the wait fails the test if it
		// stays.
		Await.until(() -> shadowOf(games).getDialogById(1012) == null);
	}
}
