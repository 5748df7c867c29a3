/*
 * Picks one enabled location provider at construction, preferring GPS over network. On
 * updateLocation it delivers the last known fix at once and registers a listener for further
 * fixes. The listener caches each new fix for getMyLocation and forwards it to the single stored
 * callback, which a later updateLocation replaces. destoryLocationManager unregisters the listener
 * to stop those updates.
 */
package com.wellarix.smartpregnancy.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

public class MyLocationManager {

	private static final int MINTIME = 2000;
	private static final int MININSTANCE = 2;

	private Context context;
	private LocationManager gpsLocationManager;
	private LocationManager networkLocationManager;
	
	private Location lastLocation = null;

	private String locationProvider;
	private LocationCallBack mCallback;

	public interface LocationCallBack {
		public void onCurrentLocation(Location location);
	}

	public MyLocationManager(Context context) {
		this.context = context;
		gpsLocationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		// getProviders(true) lists only enabled providers; if neither GPS nor network is enabled,
		// locationProvider stays null and updateLocation does nothing.
		List<String> strings = gpsLocationManager.getProviders(true);

		// if contains gps
		if (strings.contains(LocationManager.GPS_PROVIDER)) {
			locationProvider = LocationManager.GPS_PROVIDER;
		} else if (strings.contains(LocationManager.NETWORK_PROVIDER)) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
		}
	}

	public void updateLocation(LocationCallBack callBack) {
		this.mCallback = callBack;
		//location
		if (gpsLocationManager == null || locationProvider == null) {
			return;
		}
		// The last known fix is handed to the callback immediately but is not stored in
		// lastLocation, so getMyLocation returns null until the listener fires.
		Location location = gpsLocationManager.getLastKnownLocation(locationProvider);
		if ((location != null) && (mCallback != null)) {
			mCallback.onCurrentLocation(location);
		}
		// Updates arrive no more often than every 2000 ms and only after at least 2 metres of
		// movement.
		gpsLocationManager.requestLocationUpdates(locationProvider, MINTIME, MININSTANCE, locationListener);
	}

	private final LocationListener locationListener = new LocationListener() {
		public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}

		public void onLocationChanged(Location location) {
			lastLocation = location;
			if (mCallback != null) {
				mCallback.onCurrentLocation(location);
			}
		}
	};
	public boolean isOPen(final Context context) {
		// Queries a freshly obtained manager, so the result reflects the current settings
		// regardless of the provider chosen at construction.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		return (gps || network);
	}

	public Location getMyLocation() {
		return lastLocation;
	}
	public void destoryLocationManager() {
		System.out.println("destory gps manager--------%%%%%%%%%%%%%%%%%%%%%%%%%----------------------------" + locationListener +" - " + gpsLocationManager + " - " + networkLocationManager);
		if (locationListener != null) {
			if (gpsLocationManager != null) {
				gpsLocationManager.removeUpdates(locationListener);
			}
			if (networkLocationManager != null) {
				networkLocationManager.removeUpdates(locationListener);
			}
		}
	}
}
