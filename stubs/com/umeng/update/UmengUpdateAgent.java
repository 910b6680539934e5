// Stand-in for Umeng's UmengUpdateAgent (app update check): there is never an update.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener listener;

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse());
        });
    }

    /**
     * Ignored; Umeng's agent uses it to limit update checks to Wi-Fi.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }
}
