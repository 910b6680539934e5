// Stand-in for AMap's AMapLocException: the error of a fix; a fix passed on from the device has none (code 0).
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    public int getErrorCode() {
        return 0;
    }
}
