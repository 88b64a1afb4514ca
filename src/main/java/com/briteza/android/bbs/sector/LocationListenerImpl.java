package com.briteza.android.bbs.sector;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.Locale;

/**
 * Receives the fix started by the location thread, turns it into address text and hands it to the
 * activity's handler as message 10007, which shows it under the quick-reply bar. The handler is
 * read at callback time, since this listener is built before onCreate sets it.
 */
class LocationListenerImpl implements LocationListener {
    final MoreTopActivity activity;

    LocationListenerImpl(MoreTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        if (activity.locationProvider != null) {
            activity.locationProvider.b();
        }
        String address = null;
        try {
            List<Address> list = new Geocoder(activity, Locale.getDefault()).getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
                address = list.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a geocoder answer the coordinates themselves are shown.
        if (address == null || address.length() == 0) {
            address = String.format(Locale.US, "%.4f,%.4f", location.getLatitude(),
                    location.getLongitude());
        }
        Handler handler = activity.messageHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(10007, address));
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
