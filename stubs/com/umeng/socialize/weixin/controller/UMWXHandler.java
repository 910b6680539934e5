// Stand-in for Umeng's UMWXHandler (WeChat platform): WeChat is not on the device, so adding it changes nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
    }
}
