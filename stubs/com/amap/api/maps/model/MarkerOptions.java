// Stand-in for AMap's MarkerOptions: keeps what a marker is made with.
package com.amap.api.maps.model;

public class MarkerOptions {
    float anchorU, anchorV;
    BitmapDescriptor icon;
    LatLng position;
    int period;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }
}
