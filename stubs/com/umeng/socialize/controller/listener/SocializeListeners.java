// Stand-in for Umeng's SocializeListeners.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }

    public interface SocializeClientListener {
        void onStart();

        void onComplete(int status, SocializeEntity entity);
    }
}
