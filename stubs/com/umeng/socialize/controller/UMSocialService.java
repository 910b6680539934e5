// Stand-in for Umeng's UMSocialService (share and sign-in): no platform is reachable, so shares and
// sign-ins and sign-outs answer that they did not go through (status 40000, not 200).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    private static final int NOT_DONE = 40000;
    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity = new SocializeEntity();
    private BaseShareContent shareMedia;

    UMSocialService() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        post(() -> listener.onComplete(platform, NOT_DONE, entity));
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        post(() -> listener.onComplete(NOT_DONE, entity));
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        post(() -> listener.onError(new SocializeException("sign-in not available"), platform));
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        post(() -> listener.onComplete(NOT_DONE, null));
    }
}
