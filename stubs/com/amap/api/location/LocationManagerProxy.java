// Stand-in for AMap's LocationManagerProxy: passes on the fixes of Android's LocationManager ("lbs" is its network provider)
// as AMapLocation, with the address from Android's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private final Context context;
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();

    private LocationManagerProxy(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener forward = fix -> listener.onLocationChanged(new AMapLocation(fix, address(fix)));
        listeners.put(listener, forward);
        manager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
                minTime, minDistance, forward, Looper.getMainLooper());
    }

    private String address(Location fix) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? "" : found.get(0).getAddressLine(0);
        } catch (IOException e) {
            return "";
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) manager.removeUpdates(forward);
    }

    public void destroy() {
        for (LocationListener forward : listeners.values()) manager.removeUpdates(forward);
        listeners.clear();
    }

    public void destory() {
        destroy();
    }
}
