// Stand-in for LeanCloud's AVOSCloud (SDK set-up): nothing to set up in process.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static void initialize(Context context, String appId, String appKey) {
    }
}
