// Stand-in for Umeng's SinaShareContent (a share to Sina Weibo).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
