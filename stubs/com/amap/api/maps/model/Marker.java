// Stand-in for AMap's Marker: a marker on the map, keeping its position.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
