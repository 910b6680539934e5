// Stand-in for WeChat's WXAPIFactory: WeChat is not on the device, so registering answers false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return id -> false;
    }
}
