// Stand-in for Umeng's BaseShareContent: keeps the text, title, image and link of a share.
package com.umeng.socialize.media;

public class BaseShareContent {
    String content, title, targetUrl;
    UMImage media;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareMedia(UMImage media) {
        this.media = media;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
