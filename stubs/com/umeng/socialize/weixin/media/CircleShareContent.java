// Stand-in for Umeng's CircleShareContent (a share to WeChat Moments).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
