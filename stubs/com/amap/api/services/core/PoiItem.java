// Stand-in for AMap's PoiItem: a named place with its address, point and type code.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint point;
    private final String typeCode;

    public PoiItem(String title, String snippet, LatLonPoint point, String typeCode) {
        this.title = title;
        this.snippet = snippet;
        this.point = point;
        this.typeCode = typeCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
