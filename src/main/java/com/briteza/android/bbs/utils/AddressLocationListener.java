/*
 * Turns a location fix into one line of address text and posts it to a handler chosen by a
 * subclass. onLocationChanged calls the hooks in a fixed order. takeFix may drop the fix, then any
 * provider that provider() returns gets b() called on it. Next the Geocoder is asked for one
 * address, and the coordinates are used when it gives none. handler() is read only after that, and
 * sent() follows only a successful post.
 */
package com.briteza.android.bbs.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

import com.mapbar.android.location.CellLocationProvider;

import java.util.List;
import java.util.Locale;

/**
 * Receives the cell location started by a screen's location thread, turns the fix into address
 * text and hands it to the screen's handler as message 10007, which shows it under the reply bar.
 * Subclasses supply the screen's handler, and the provider when a fix should stop it.
 */
public abstract class AddressLocationListener implements LocationListener {
    private final Context context;

    protected AddressLocationListener(Context context) {
        this.context = context;
    }

    /** Called first for each fix; false drops it, for example when the user cancelled meanwhile. */
    protected boolean takeFix() {
        return true;
    }

    /** The provider to stop once a fix is taken, or null to leave it running. */
    protected CellLocationProvider provider() {
        return null;
    }

    /** The handler that gets message 10007, read after geocoding; null drops the address. */
    protected abstract Handler handler();

    /** Called after the address was sent. */
    protected void sent() {
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location is ignored before any hook other than takeFix has a chance to run.
        if (location == null || !takeFix()) {
            return;
        }
        CellLocationProvider provider = provider();
        if (provider != null) {
            provider.b();
        }
        String address = null;
        try {
            // A blocking lookup on the thread that delivers the fix, asking for at most one
            // result. An IOException, for example when no geocoding service is available, ends up
            // in the catch below.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            // getMaxAddressLineIndex returns -1 for an address with no lines, and such an address
            // is skipped.
            if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
                address = list.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a geocoder answer the coordinates themselves are shown.
        if (address == null || address.length() == 0) {
            // Locale.US keeps "." as the decimal separator whatever the device locale. For
            // example, 39.90421, 116.40739 becomes "39.9042,116.4074".
            address = String.format(Locale.US, "%.4f,%.4f", location.getLatitude(),
                    location.getLongitude());
        }
        // Read only after geocoding, so a subclass can return null if its screen has gone
        // meanwhile, and the address is then dropped.
        Handler handler = handler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(10007, address));
            sent();
        }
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
}
