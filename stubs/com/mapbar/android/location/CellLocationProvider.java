// Stand-in for the Mapbar location SDK's cell-location provider
// (com.mapbar.android.location.CellLocationProvider; a(listener) registers, a() starts, b()
// stops). It hands the listener the last location Android's LocationManager knows (network
// first, then gps); with none known, or without the location permission, nothing is reported.
package com.mapbar.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class CellLocationProvider {

    private final Context context;
    private LocationListener listener;
    private boolean started;

    public CellLocationProvider(Context context) {
        this.context = context;
    }

    public void a(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Delivers at most one fix, inside this call. The SDK's provider reports positions over time
     * until it is stopped.
     */
    public void a() {
        started = true;
        Location location = lastKnownLocation();
        if (started && location != null && listener != null) {
            listener.onLocationChanged(location);
        }
    }

    public void b() {
        started = false;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location location = null;
        try {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // that provider does not exist on this device
            return location;
        }
        return location;
    }
}
