/*
 * Keeps the latest location fix in one field: the listener overwrites it and getLocation reads it.
 * Each getLocation call registers the listener with every enabled provider, GPS first, and fills
 * an empty field from that provider's cached fix. Updates keep arriving on the main looper until
 * destroyLocation removes the listener.
 */
package com.valteren.newchat.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Location from the platform LocationManager: getLocation starts updates and answers the latest
 * fix as "longitude,latitude" ("" before the first fix); destroyLocation stops the updates.
 */
public class LocationUtils {

    private final LocationManager locationManager;
    /**
     * Null until a cached or live fix arrives; after that it only changes to a newer fix.
     */
    private Location location;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            location = newLocation;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationUtils(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public String getLocation(Context context) {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                // Asks for updates at most every 10000 ms or 10 m. A first call therefore usually
                // answers with a cached fix, and live fixes show up in later calls.
                locationManager.requestLocationUpdates(provider, 10000, 10, listener, context.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                // A cached fix only fills an empty field, so it never replaces a live fix already
                // received. Because GPS is tried first, its cached fix wins over the network's.
                if (location == null && last != null) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            LogUtils.e("location permission missing: " + e.getMessage());
        }
        // For example, longitude 116.4 and latitude 39.9 give "116.4,39.9".
        return location == null ? "" : location.getLongitude() + "," + location.getLatitude();
    }

    public void destroyLocation() {
        locationManager.removeUpdates(listener);
    }
}
