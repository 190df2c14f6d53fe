package com.norvarel.framework.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationResolver {

    /**
     * Latitude and longitude of the last known network location, or 0, 0 when there is none or
     * the location permission is not granted.
     */
    public static double[] getBDLocation(Context context) {
        // A missing permission throws SecurityException, caught below so callers always get an
        // array.
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider's cached fix is read; no new fix is requested.
            Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (l != null) return new double[]{l.getLatitude(), l.getLongitude()};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new double[]{0, 0};
    }
}
