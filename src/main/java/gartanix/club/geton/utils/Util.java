/*
 * Holds static helpers used across the app: turning date strings into an age, a sign or a relative
 * time; sizing image URLs and bitmaps; parsing JSON through GsonConfig; share dialogs for feeds
 * and cars through the Umeng controller; showing and hiding the keyboard; and small lookups that
 * fall back to a default. Most parse failures return an empty string, null or 0 instead of
 * throwing. lastClickTime is the only shared state, and isFastClick uses it for all callers.
 */
package gartanix.club.geton.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import expand.gson.GsonConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import gartanix.club.geton.App;
import gartanix.club.geton.R;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.module.base.AppRequest;

public class Util {
    /**
     * STAR_EDGE[m] is the day of month index m from which date2Constellation picks STARS[(m + 1) %
     * 12] instead of STARS[m].
     */
    private static final int[] STAR_EDGE = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] STARS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /**
     * Time of the last accepted click, shared by every caller of isFastClick.
     */
    private static long lastClickTime;

    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 缩略图地址: mul 为缩小倍数, 1 为原图 */
    public static String thumb(String url, int mul) {
        // For mul 2, "a.jpg" becomes "a.jpg?thumb=2" and "a.jpg?x=1" becomes "a.jpg?x=1&thumb=2";
        // a mul of 1 or less returns the URL unchanged.
        if (TextUtils.isEmpty(url) || mul <= 1) return url;
        return url + (url.contains("?") ? "&" : "?") + "thumb=" + mul;
    }

    private static Date parse(String s, String format) {
        try {
            // Any failure, including a null string, yields null, and each caller maps that to its
            // own default.
            return new SimpleDateFormat(format, Locale.CHINA).parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAge(String birthday) {
        Date d = parse(birthday, "yyyy-M-d");
        if (d == null) return "";
        Calendar now = Calendar.getInstance(), b = Calendar.getInstance();
        b.setTime(d);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // The year difference drops by one while this year's birthday is still ahead. Born in
        // month 5 on day 10, the result on month 5 day 9 is one less than on day 10.
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH) || now.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) age--;
        return String.valueOf(age);
    }

    public static String date2Constellation(String birthday) {
        Date d = parse(birthday, "yyyy-M-d");
        if (d == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int m = c.get(Calendar.MONTH);
        // For month index 0 with edge 20, day 19 gives STARS[0] and day 20 gives STARS[1]. Late in
        // month index 11, the result wraps round to STARS[0].
        return STARS[c.get(Calendar.DAY_OF_MONTH) < STAR_EDGE[m] ? m : (m + 1) % 12];
    }

    /** "yyyy-MM-dd HH:mm:ss" -> 刚刚 / n分钟前 / n小时前 / n天前 / 日期 */
    public static String getDate(String time, Context context) {
        Date d = parse(time, "yyyy-MM-dd HH:mm:ss");
        // Unparseable input is returned as it is, and null becomes an empty string.
        if (d == null) return time == null ? "" : time;
        // Each bucket below divides whole seconds. For example, 90 seconds gives 90 / 60 = 1
        // minute, and a time in the future gives a negative value that lands in the first bucket.
        long s = (System.currentTimeMillis() - d.getTime()) / 1000;
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        // Up to 29 days are shown as a day count; from 30 days on, the plain yyyy-MM-dd date is
        // shown.
        if (s < 86400 * 30) return s / 86400 + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** @return true: 点击过快 */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A blocked click does not update lastClickTime, so the 500 ms window runs from the last
        // accepted click.
        if (now - lastClickTime < 500) return true;
        lastClickTime = now;
        return false;
    }

    /** 每行三张, 不足补 null */
    public static List<SearchReq.SearchPhotoItem[]> packageData(List<SearchReq.SearchPhotoItem> items) {
        List<SearchReq.SearchPhotoItem[]> rows = new ArrayList<>();
        // A null or empty list gives an empty list of rows.
        for (int i = 0; items != null && i < items.size(); i++) {
            // A new row starts at every third item, so 7 items give 3 rows, the last being [item
            // 7, null, null].
            if (i % 3 == 0) rows.add(new SearchReq.SearchPhotoItem[3]);
            rows.get(i / 3)[i % 3] = items.get(i);
        }
        return rows;
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return GsonConfig.Strick().fromJson(json, cls);
    }

    public static <T> List<T> parseArrayTags(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // Null or empty input gives an empty list. getAsJsonArray throws if the JSON is not an
        // array.
        if (TextUtils.isEmpty(json)) return list;
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray())
            list.add(GsonConfig.Expose().fromJson(e, cls));
        return list;
    }

    /** likes goes back to the server's count: verify() took the own like off and runs again when the detail parses it */
    public static String getDetailJson(FeedItem item) {
        JsonObject o = GsonConfig.Expose().toJsonTree(item).getAsJsonObject();
        // Only the JSON copy gets the raised count; item.likes itself is left unchanged.
        if ("1".equals(item.iLike)) o.addProperty("likes", item.likes + 1);
        return o.toString();
    }

    public static void share(Context context, FeedItem item) {
        share(context, context.getString(R.string.share_feed_first) + item.nickName + context.getString(R.string.sb_photo),
                item.feedPhoto, "feedId=" + item.feedId);
    }

    public static void shareCar(Context context, CarReq.CarDetailResp car) {
        // The car's first photo is used when there is one, otherwise the car type logo.
        String img = car.photoList == null || car.photoList.isEmpty() ? car.carTypeLogo : car.photoList.get(0).url;
        share(context, car.nickName + context.getString(R.string.sb_car) + car.carName, img, "carId=" + car.carId);
    }

    /** 选择新浪微博或微信朋友圈, 经友盟分享 */
    private static void share(final Context context, final String title, final String img, String query) {
        final String url = AppRequest.BaseURL + "jsp/share/share.jsp?" + query;
        new AlertDialog.Builder(context).setItems(new String[]{"新浪微博", "微信朋友圈"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA media;
                // Choice 0 shares to Sina Weibo with the link in the text; any other choice shares
                // to the WeChat circle with the link as the target URL.
                if (which == 0) {
                    SinaShareContent sina = new SinaShareContent();
                    sina.setShareContent(title + " " + context.getString(R.string.from) + url);
                    sina.setTitle(title);
                    sina.setShareMedia(new UMImage(context, img));
                    App.getUMController().setShareMedia(sina);
                    media = SHARE_MEDIA.SINA;
                } else {
                    UMWXHandler wx = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    wx.setToCircle(true);
                    wx.addToSocialSDK();
                    CircleShareContent circle = new CircleShareContent();
                    circle.setShareContent(context.getString(R.string.click_see));
                    circle.setTitle(title);
                    circle.setShareMedia(new UMImage(context, img));
                    circle.setTargetUrl(url);
                    App.getUMController().setShareMedia(circle);
                    media = SHARE_MEDIA.WEIXIN_CIRCLE;
                }
                App.getUMController().postShare(context, media, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        // Only code 200 shows the success toast; other codes pass without notice.
                        if (eCode == 200) toastShow(context, context.getString(R.string.share_success));
                    }
                });
            }
        }).show();
    }

    public static void showInputManager(Context context) {
        Activity act = activityOf(context);
        // The keyboard is only requested when the activity has a focused view; otherwise nothing
        // happens.
        View v = act == null ? null : act.getCurrentFocus();
        if (v != null)
            ((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInputManager(Context context) {
        Activity act = activityOf(context);
        // Hiding uses the decor view's window token, so it works without a focused view.
        if (act != null)
            ((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** 按屏幕宽度采样读取图片 */
    public static Bitmap createImageThumbnail(String path, Context context) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The first decode only reads the bounds. A 4000 px wide image on a 1080 px screen gets a
        // sample size of 4000 / 1080 = 3, and images narrower than the screen get 1.
        o.inSampleSize = Math.max(1, o.outWidth / context.getResources().getDisplayMetrics().widthPixels);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static Activity getActivity(View view) {
        return activityOf(view.getContext());
    }

    private static Activity activityOf(Context context) {
        // ContextWrapper layers are unwrapped until an Activity is reached. A chain with no
        // Activity, such as the application context, gives null.
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    public static int parseInt(String s) {
        try {
            // Surrounding spaces are trimmed; null or non-numeric input returns 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // A lookup that throws means the package is not installed, so the method returns
            // false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
