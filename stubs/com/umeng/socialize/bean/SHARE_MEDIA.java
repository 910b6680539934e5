// Stand-in for Umeng's SHARE_MEDIA (share platforms).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN_CIRCLE
}
