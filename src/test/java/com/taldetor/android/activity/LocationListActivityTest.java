/*
 * Feeds the location list screen one GPS fix and one geocoded address, then checks that the
 * address becomes one row per part and that tapping a row returns that row's text. Permissions and
 * the enabled GPS provider are set before the activity is built. The geocoder stub is set before
 * the fix is simulated, because the fix is what sends the screen to the geocoder.
 */
package com.taldetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.taldetor.android.Await;

import garteto.res.ResourceIds;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationListActivityTest {

	@Test
	public void listsPlacesOfTheFixAndReturnsTappedOne() {
		// Both location permissions are granted before setup, so the screen's location request is
		// allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LocationListActivity screen = Robolectric.buildActivity(LocationListActivity.class).setup().get();

		Address address = new Address(Locale.UK);
		address.setAddressLine(0, "1 Harbour Road");
		address.setLocality("Brighton");
		address.setCountryName("United Kingdom");
		// The shadow geocoder returns this one address for the lookup, so the fix below only needs
		// valid coordinates.
		shadowOf(screen.geocoder).setFromLocation(Arrays.asList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(50.82);
		fix.setLongitude(-0.14);
		shadowOf(manager).simulateLocation(fix);
		// Lets the fix and the geocoder result reach the list before it is read.
		Await.idle();

		ListView list = screen.findViewById(ResourceIds.locationListId);
		// One entry per address part, in order: the address line, the locality, then the country.
		assertEquals(Arrays.asList("1 Harbour Road", "Brighton", "United Kingdom"), screen.locations);
		// Position 1 is the locality, so Brighton comes back in the text extra.
		list.performItemClick(null, 1, 1);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("Brighton", shadowOf(screen).getResultIntent().getStringExtra("text"));
	}
}
