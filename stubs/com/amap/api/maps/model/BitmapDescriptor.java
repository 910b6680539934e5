// Stand-in for AMap's BitmapDescriptor: names a marker image by its resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
