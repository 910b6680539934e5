/*
 * Keeps the device's latest coordinates in static fields, so any code can read them and locat can
 * add them to request parameters. initLocation must run first: it creates the location manager,
 * registers a single listener and asks for periodic fixes. Each successful fix stores the
 * coordinates and uploads them. When the server confirms the upload, the instance is marked
 * enabled, committed through Provider and posted on updateBus to objects added with register.
 * stopLocation detaches the listener and releases the manager.
 */
package gartanix.club.geton.device;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;
import com.google.inject.Inject;
import com.google.inject.ProvidedBy;
import com.google.inject.Singleton;

import expand.guava.UpdateItem;
import expand.guava.WeakEventBus;
import expand.guice.provide.ProfileProvider;

import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.UploadReq;
import gartanix.club.geton.module.base.AppRequest;

/**
 * 定位相关
 * <b>我的位置</b>
 */
@ProvidedBy(LocationDevice.Provider.class)
@Singleton
public class LocationDevice implements UpdateItem<LocationDevice> {
    /**
     * Shared by every instance and by static callers; both stay 0.0 until a fix arrives or a
     * stored value is loaded.
     */
    @Expose
    static public double mLatitude, mLongitude;

    AMapLocationListener mListener;
    AMapLocation mLocation;
    LocationManagerProxy mLocationManager;
    /**
     * Becomes true only after a server-confirmed upload, or when initLocation finds non-zero
     * stored coordinates.
     */
    @Expose
    public static boolean mIsLocationEnabled;
    @Inject
    Account mAccount;

    /**
     * Copies val and appends the current coordinates. If val already holds "longitude" or
     * "latitude", Guava's build() throws IllegalArgumentException for the duplicate key.
     */
    public static ImmutableMap locat(ImmutableMap val) {
        return ImmutableMap.builder().putAll(val)
                .put("longitude", mLongitude)
                .put("latitude", mLatitude).build();
    }

    @Singleton
    static public class Provider extends ProfileProvider<LocationDevice> { }

    /**
     * Named after the class, so subscribers added through register receive the LocationDevice
     * instance passed to publish.
     */
    static WeakEventBus updateBus = new WeakEventBus(LocationDevice.class.getSimpleName());

    public static void register(Object obj) {
        updateBus.register(obj);
    }

    public void publish() {
        updateBus.post(this);
    }

    /**
     * Accepts every item unconditionally.
     */
    public boolean update(LocationDevice item) {
        return true;
    }

    public boolean isLocationEnabled() {
        return mIsLocationEnabled;
    }

    public void initLocation(Context context, final RequestQueue mQueue) {
        mLocationManager = LocationManagerProxy.getInstance(context);
        // Treats (0,0) as "no fix yet". Otherwise the stored coordinates are announced right away,
        // so subscribers need not wait for the first new fix.
        if (mLatitude == 0 && mLongitude == 0) mIsLocationEnabled = false;
        else {
            mIsLocationEnabled = true;
            publish();
        }
        // Must run before requestLocationData, which receives mListener and would otherwise get
        // null.
        initAMapLocationListener(context, mQueue);
        // 每 2 分钟或移动 15 米更新一次
        mLocationManager.requestLocationData("lbs", 2 * 60 * 1000, 15, mListener);
    }

    AMapLocationListener initAMapLocationListener(Context context, final RequestQueue mQueue) {
        mListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 marks a usable fix; null or failed results leave the stored
                // coordinates untouched.
                if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
                    mLocation = aMapLocation;
                    mLatitude = aMapLocation.getLatitude();
                    mLongitude = aMapLocation.getLongitude();

                    // The enabled flag, commit and publish happen only in the success callback, so
                    // a failed upload leaves subscribers without news of the new coordinates.
                    UploadReq.uploadMyLocate().run(mQueue, new Response.Listener<AppRequest.RespResult>(){
                        @Override
                        public void onResponse(AppRequest.RespResult response) {
                            mIsLocationEnabled = true;
                            Provider.commit(LocationDevice.this);
                            publish();
                        }
                    });
                }
            }

            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.i(LocationDevice.class.getSimpleName(), "======provider Disabled");
            }
        };

        return mListener;
    }

    /**
     * Does nothing on the manager unless initLocation ran. After this, a second call only clears
     * the already-null reference, and a new initLocation is needed to resume updates.
     */
    public void stopLocation() {
        if (mLocationManager != null && mListener != null) {
            mLocationManager.removeUpdates(mListener);
            mLocationManager.destory();
        }
        mLocationManager = null;
    }
}
