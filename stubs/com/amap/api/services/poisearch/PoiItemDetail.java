// Stand-in for AMap's PoiItemDetail (the stand-in never answers detail searches).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
