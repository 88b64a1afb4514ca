package com.briteza.android.bbs.square;

import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

/**
 * Receives the cell location for the compose screen or the web view's reply bar, turns it into
 * address text and sends it to the screen's handler as message 10007.
 */
class LocationUpdateListener implements LocationListener {
    final Activity activity;

    LocationUpdateListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        Handler handler = null;
        if (activity instanceof SendPostActivity) {
            handler = ((SendPostActivity) activity).handler;
        } else if (activity instanceof StartWebView) {
            handler = ((StartWebView) activity).uiHandler;
        }
        if (location == null || handler == null) {
            return;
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
        handler.sendMessage(handler.obtainMessage(10007, address));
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
