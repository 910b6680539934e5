/*
 * Builds share payloads for a feed photo and posts them through the Umeng social controller held
 * by App, to either the WeChat friend circle or Sina Weibo, and shows a toast on success. Both
 * share methods replace the controller's current share media before posting, so the controller
 * holds only the last payload set. The class also trims strings to a byte budget and makes
 * time-stamped transaction ids.
 */
package gartanix.club.geton.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import gartanix.club.geton.App;
import gartanix.club.geton.R;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.base.AppRequest;

public class ShareUtil {

    public static boolean shareByWechat(final Context context,
            String photo_url, final FeedItem photo_owner, String isFriendCircle) {
        // Returns false without touching the SDK when any input is null. A true result only means
        // the post was started, because the outcome arrives later in onComplete.
        if (context == null || photo_owner == null || photo_url == null) {
            return false;
        }

        // A new handler is created and registered on every call. Circle mode is set before
        // addToSocialSDK so that the WeChat target is the friend circle rather than a chat.
        UMWXHandler wxCircleHandler = new UMWXHandler(context,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(context.getString(R.string.click_see));
        // The title puts a literal double quote right after the owner's nickname. The target URL
        // sends viewers to the share page for this feedId.
        circleMedia.setTitle(context.getString(R.string.share_feed_first)
                + photo_owner.nickName
                + "\""
                + context.getString(R.string.sb_photo));
        circleMedia.setShareMedia(new UMImage(context, photo_url));
        circleMedia.setTargetUrl(AppRequest.BaseURL + "jsp/share/share.jsp?feedId="
                + photo_owner.feedId);
        // setShareMedia must run before postShare, because postShare sends whatever media the
        // shared controller holds at that moment.
        App.getUMController().setShareMedia(circleMedia);

        App.getUMController().postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                            SocializeEntity entity) {
                        // Only code 200 counts as success and shows a toast; any other code ends
                        // silently.
                        if (eCode == 200) {
                            Util.toastShow(context, context
                                    .getString(R.string.share_success));
                        }
                    }
                });
        return true;
    }

    public static boolean shareByWeibo(final Context context,
            String photo_url, final FeedItem photo_owner) {
        if (context != null && photo_owner != null && photo_url != null) {
            SinaShareContent sinaMedia = new SinaShareContent();
            sinaMedia.setShareContent(context.getString(R.string.click_see));
            sinaMedia.setShareContent(context
                    .getString(R.string.share_feed_first)
                    + photo_owner.nickName
                    + context.getString(R.string.sb_photo)
                    + " "
                    + context.getString(R.string.from)
                    + AppRequest.BaseURL
                    + "jsp/share/share.jsp?feedId="
                    + photo_owner.feedId);
            sinaMedia.setTitle(context.getString(R.string.share_feed_first)
                    + photo_owner.nickName
                    + context.getString(R.string.sb_photo));
            sinaMedia.setShareMedia(new UMImage(context, photo_url));
            App.getUMController().setShareMedia(sinaMedia);

            App.getUMController().postShare(context, SHARE_MEDIA.SINA,
                    new SocializeListeners.SnsPostListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int eCode,
                                SocializeEntity entity) {
                            // On code 200 the toast is shown and the context is finished as an
                            // Activity, so callers must pass an Activity here.
                            if (eCode == 200) {
                                Util.toastShow(context, context
                                        .getString(R.string.share_success));
                                ((Activity) context).finish();
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * 按字节数限制字符串长度
     */
    public static String limitString(String str, int maxLen) {
        // A limit of 0 gives an empty string, even for null input. Any negative limit is raised to
        // 1. Otherwise a null string passes through unchanged.
        if (maxLen == 0) {
            str = "";
        } else {
            if (maxLen < 1) {
                maxLen = 1;
            }
            // Byte length comes from getBytes with the platform default charset, so in UTF-8 each
            // Chinese character costs 3 bytes. Over-long input is first cut to maxLen + 1
            // characters. Each recursive call then drops one character until the bytes fit, so a
            // multibyte character is never split. For example, with maxLen 4, 你好吗 is 9 bytes and 3
            // chars, so it is not cut; the method recurses on 你好 (6 bytes) and returns 你 (3
            // bytes).
            if (str != null && str.getBytes().length > maxLen) {
                // 处理中文
                if (str.length() > maxLen + 1) {
                    str = str.substring(0, maxLen + 1);
                }
                str = limitString(str.substring(0, str.length() - 1), maxLen);
            }
        }
        return str;
    }

    public static String buildTransaction(final String type) {
        // Appends the current epoch milliseconds to the type, so img becomes img1700000000000. A
        // null type gives the bare number, and two calls in the same millisecond give the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

}
