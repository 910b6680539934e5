// Stand-in for AMap's UiSettings: keeps the map's control settings.
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled, zoomControlsEnabled = true, zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
