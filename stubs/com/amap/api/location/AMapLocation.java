// Stand-in for AMap's AMapLocation: an Android location fix with its address.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private final String address;

    AMapLocation(Location fix, String address) {
        super(fix);
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public AMapLocException getAMapException() {
        return new AMapLocException();
    }
}
