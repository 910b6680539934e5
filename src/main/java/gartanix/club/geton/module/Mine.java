/*
 * Static helpers for the user's profile area. It holds permission checks for messaging and for
 * viewing ident photos, an ID format check, default-filling of feed items, a cache-size label, and
 * conversion of a picked image Uri to a file path. Both permission checks share privileged.
 * canLookPhoto reads the current account from AppRequest.sAccount.
 */
package gartanix.club.geton.module;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import expand.guice.GuiceHelper;
import expand.volley.DiskCache;

import java.io.File;
import java.util.Locale;

import gartanix.club.geton.R;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;

public class Mine {

    /** 三星会员、车辆认证或女生头像认证 */
    private static boolean privileged(int starLevel, int gender, int carIdent, int photoIdent) {
        // && binds tighter than ||, so the gender test pairs only with photoIdent. Example:
        // starLevel 2, gender 0, carIdent 0, photoIdent 1 gives true; the same values with gender
        // 1 give false.
        return starLevel >= 3 || carIdent == 1 || gender == 0 && photoIdent == 1;
    }

    /** 可直接发消息: 未拉黑, 且互为好友或有特权 */
    public static boolean canTalk(int relation, int starLevel, int gender, int carIdent, int photoIdent) {
        // relation 6 always refuses, even for privileged users; otherwise relation 4 or privilege
        // allows. Example: relation 1 with starLevel 3 gives true, relation 6 with starLevel 5
        // gives false.
        return relation != 6 && (relation == 4 || privileged(starLevel, gender, carIdent, photoIdent));
    }

    /** 查看他人认证照片: 自己或有特权, 否则提示去认证 */
    public static boolean canLookPhoto(Activity act, String userId) {
        Account a = AppRequest.sAccount;
        // The null check keeps equals from running on a missing own id; a null userId argument
        // simply fails to match.
        if (a.userId != null && a.userId.equals(userId) || privileged(a.starLevel, a.gender, a.carIdentStatus, a.photoIdentStatus))
            return true;
        // On refusal the hint depends on the viewer's gender: gender 1 gets the car-ident hint,
        // any other value gets the photo-or-car hint.
        Util.toastShow(act, act.getString(a.gender == 1 ? R.string.need_to_ident_car : R.string.need_to_ident_photo_or_car));
        return false;
    }

    /** 字母开头, 6-20 位字母或数字 */
    public static boolean validataScId(String scId) {
        // One letter, then 5 to 19 letters or digits, so 6 to 20 characters in all; matches tests
        // the whole string. Example: "a12345" passes, while "1abcde" and "abcde" fail.
        return scId != null && scId.matches("[a-zA-Z][a-zA-Z0-9]{5,19}");
    }

    /** 补齐 FeedItem 必需字段, 供 FeedDetailActivity 解析 */
    public static MineReq.UserNewFeedsItem setitem(MineReq.UserNewFeedsItem i) {
        // Mutates i in place and returns the same object. Every listed text field that is null or
        // empty becomes "", so later parsing never meets null there.
        i.userId = or(i.userId, "");
        i.nickName = or(i.nickName, "");
        i.distance = or(i.distance, "");
        i.birthday = or(i.birthday, "");
        i.userLogo = or(i.userLogo, "");
        i.feedContent = or(i.feedContent, "");
        i.feedPhoto = or(i.feedPhoto, "");
        i.iLike = or(i.iLike, "");
        i.createdTime = or(i.createdTime, "");
        i.identCarLogo = or(i.identCarLogo, "");
        i.carIdentStatus = or(i.carIdentStatus, "");
        i.photoIdentStatus = or(i.photoIdentStatus, "");
        // The counts default to "0" rather than "" so they still read as numbers.
        i.likes = or(i.likes, "0");
        i.comments = or(i.comments, "0");
        return i;
    }

    private static String or(String s, String def) {
        // Null and empty are treated alike; any other string, even one of only spaces, is kept.
        return s == null || s.isEmpty() ? def : s;
    }

    /** 缓存大小 */
    public static String getTotalString() {
        // Divides the byte total by 1048576 to get megabytes with two decimals, so 5242880 bytes
        // gives "5.00M".
        return String.format(Locale.CHINA, "%.2fM", GuiceHelper.instance(DiskCache.class).getTotalSize() / 1048576f);
    }

    /** 相册返回的 content Uri 转为文件 Uri, 供裁剪使用 */
    public static Uri changeURI(Activity act, Uri uri) {
        String path = getImageAbsolutePath(act, uri);
        // When no file path is found the original Uri comes back unchanged, so a non-null input
        // never yields null.
        return path == null ? uri : Uri.fromFile(new File(path));
    }

    public static String getImageAbsolutePath(Activity act, Uri uri) {
        if (uri == null) return null;
        // file: Uris already carry the path and need no query.
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        Uri query = uri;
        String sel = null;
        String[] args = null;
        // A media-documents Uri is redirected to the external images table. For a document id
        // "image:42", split(":")[1] is "42", which is looked up as the row _ID.
        if (DocumentsContract.isDocumentUri(act, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            query = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            sel = MediaStore.Images.Media._ID + "=?";
            args = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
        }
        // Any other content Uri is queried directly for the DATA column, which holds the file
        // path.
        Cursor c = act.getContentResolver().query(query, new String[]{MediaStore.Images.Media.DATA}, sel, args, null);
        if (c == null) return null;
        try {
            // Returns the first row's path, or null when no row matches; the cursor is closed in
            // every case.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
