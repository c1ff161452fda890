/*
 * With no enabled provider, a dialog with only a close button appears and nothing is requested.
 * Otherwise the provider's last known fix is used at once, or a progress dialog waits for the
 * first update. That fix is reverse geocoded into up to five addresses, whose lines, town, region
 * and country fill locations, and then the adapter is told to refresh.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garteto.res.LayoutIds;
import garteto.res.ResourceIds;
import garteto.res.StringIds;

/**
 * Lists texts about the device's location (address lines, town, region, country); the tapped one
 * is returned in the "text" extra.
 */
public class LocationListActivity extends Activity implements LocationListener {

	/**
	 * Changed only through addLocation, which skips nulls and repeats.
	 */
	List locations = new ArrayList();
	private LocationListAdapter adapter = null;
	private LocationManager locationManager = null;
	private ProgressDialog progressDialog = null;
	Geocoder geocoder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.select_location_based_text);
		setTitle(StringIds.title_location_based_text);

		adapter = new LocationListAdapter(this);
		ListView listView = (ListView) findViewById(ResourceIds.locationListId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LocationItemClickListener(this));
		findViewById(ResourceIds.backId).setOnClickListener(new LocationExitClickListener(this));

		geocoder = new Geocoder(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// With enabledOnly true this is null when every provider is off.
		String provider = locationManager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			new AlertDialog.Builder(this).setMessage(StringIds.msg_location_disabled)
					.setPositiveButton(StringIds.gen_close, new LocationDialogCancelListener(this)).setCancelable(false).show();
			return;
		}
		// A cached fix skips the wait entirely.
		Location location = locationManager.getLastKnownLocation(provider);
		if (location != null) {
			onLocationChanged(location);
			return;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(StringIds.determining_location));
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringIds.button_cancel), new LocationDialogCancelListener(this));
		progressDialog.show();
		// Zero minimum time and distance deliver the first fix as soon as possible.
		locationManager.requestLocationUpdates(provider, 0, 0, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops updates if the screen closes before any fix arrives.
		locationManager.removeUpdates(this);
	}

	public void onLocationChanged(Location location) {
		// Only the first fix is used.
		locationManager.removeUpdates(this);
		// Null when the last known fix was used, since no dialog was made then.
		if (progressDialog != null)
			progressDialog.dismiss();
		try {
			// At most five results; IOException means the lookup failed, not that nothing was
			// found.
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
			for (Address address : addresses) {
				// getMaxAddressLineIndex is the last index, so <= includes it; for an address with
				// no lines it is -1 and nothing is added.
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
					addLocation(address.getAddressLine(i));
				addLocation(address.getLocality());
				addLocation(address.getAdminArea());
				addLocation(address.getCountryName());
			}
		} catch (IOException e) {
			Toast.makeText(this, StringIds.msg_location_update_error, Toast.LENGTH_SHORT).show();
		}
		// Runs after a failure too, showing whatever was added before it.
		adapter.notifyDataSetChanged();
	}

	private void addLocation(String text) {
		// Example: two addresses in the same town add that town once.
		if (text != null && !locations.contains(text))
			locations.add(text);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
