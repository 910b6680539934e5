/*
 * Holds the signed-in user's profile as one Guice singleton, plus static helpers for sign-up and
 * profile forms. Login responses are copied in by update. update, updateScId, commit and logOut
 * each end by handing the whole object to Provider.commit. isLogin treats a non-empty sessionId as
 * signed in, and logOut clears that along with the identity fields before closing the IM
 * connection and the database. The other methods build image-picking, camera and crop intents, and
 * check passwords, codes, birthdays, user names, phone numbers and nicknames; most of the checks
 * show a toast when input is rejected.
 */
package gartanix.club.geton.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.annotations.Expose;
import com.google.inject.ProvidedBy;
import com.google.inject.Singleton;

import expand.gson.Optional;
import expand.guice.provide.ProfileProvider;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gartanix.club.geton.R;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.db.DataBaseManager;
import gartanix.club.geton.utils.im.IMMessageManager;

@ProvidedBy(Account.Provider.class)
@Singleton
public class Account {

    @Expose
    public String sessionId;
    /**
     * Empty rather than null before the first login, so isMine can call equals on it; logOut later
     * sets it to null.
     */
    @Expose
    public String userId = "";
    @Expose
    public int fans;
    @Expose
    @Optional
    public int photoStatus;
    @Expose
    public String lastName;
    @Expose
    public String nickName;
    @Expose
    public int gender;
    @Expose
    public int photoIdentStatus;
    @Expose
    public int carIdentStatus;
    @Expose
    public int follows;
    @Expose
    public String scId;
    @Expose
    public int starLevel;
    @Expose
    public int groupCount;
    @Expose
    @Optional
    public String birthday;    //生日
    @Expose
    @Optional
    public String userSignStatus;
    @Expose
    @Optional
    public String hobby;
    @Expose
    public int friendCount;

    @Expose
    @Optional
    public String isEdited;    //标记scID是否已经修改过, "0"标识未修改,"1"标识修改过
    @Expose
    @Optional
    public String phone;
    @Expose
    @Optional
    public String isShow;        //是否显示自己的地理位置

    @Expose
    @Optional
    public String isShowLastLoginDate;//是否显示离线时间,"0"表示显示,"1"不显示
    @Expose
    @Optional
    public String convBgImg;//当前用户的会话背景图片

    public int relationWithMe;//当前用户与我的关系
    public String homeBgImg;//主页背景图片

    public boolean isLogin() {
        // Only sessionId decides the login state: null and the empty string both count as logged
        // out.
        return !TextUtils.isEmpty(sessionId);
    }

    public boolean isMine(String uId) {
        return userId.equals(uId);
    }


    /**
     * Copies the login response field by field, then commits. lastName, convBgImg and homeBgImg
     * are not taken from the response and keep their previous values.
     */
    public void update(AccountReq.LoginResp res) {
        sessionId = res.sessionId;
        userId = res.userId;
        scId = res.scId;
        starLevel = res.starLevel;
        gender = res.gender;
        photoIdentStatus = res.photoIdentStatus;
        carIdentStatus = res.carIdentStatus;
        groupCount = res.groupCount;
        friendCount = res.friendCount;
        follows = res.follows;
        fans = res.fans;
        isEdited = res.isEdited;
        nickName = res.nickName;
        photoStatus = res.photoStatus;
        birthday = res.birthday;
        userSignStatus = res.userSignStatus;
        hobby = res.hobby;
        relationWithMe = 5;
        phone = res.phone;
        isShow = res.isShow;
        isShowLastLoginDate = res.isShowLastLoginDate;

        Provider.commit(this);
    }

    public void updateScId(String newScId) {
        scId = newScId;
        // Marks the scId as changed ("1") together with the new value, so both reach the commit at
        // once.
        isEdited = "1";
        Provider.commit(this);
    }

    public void commit() {
        Provider.commit(this);
    }

    /**
     * Resets the session and identity fields and commits the cleared state, and only then closes
     * the IM session and the database. nickName, birthday, hobby and the other profile fields keep
     * their values.
     */
    public void logOut() {
        sessionId = null;
        userId = null;
        scId = null;
        phone = null;
        starLevel = 0;
        gender = 0;
        photoIdentStatus = 0;
        carIdentStatus = 0;
        groupCount = 0;
        friendCount = 0;
        fans = 0;
        follows = 0;
        isEdited = null;
        Provider.commit(this);        // 个人信息恢复
        IMMessageManager.getInstance().closeCurrent();
        DataBaseManager.ins().close();
    }

    public static Intent choiceSD() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        return intent;
    }

    /**
     * EXTRA_OUTPUT makes the camera write the full photo to uri, so the caller must create uri
     * beforehand and read the image from it after the result.
     */
    public static Intent choiceComera(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * Builds a crop request for a square (1:1) 640 by 640 JPEG; with return-data false, the
     * cropped image is written to mOutUri and not sent back in the result intent.
     */
    public static Intent startPhotoZoom(Uri mInputUri, Uri mOutUri) {
        Intent intent = new Intent("com.android.camera.action.CROP", null);
        intent.setDataAndType(mInputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",
                CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * Returns true when the password is rejected, meaning under 8 or over 16 characters, after
     * showing a toast. Lengths 8 through 16 return false; for example, 12 characters gives false.
     */
    public static boolean cheakPassWord(String pass, Context context) {
        boolean flag = true;
        if (pass.length() < 8) {
            Util.toastShow(context, context.getString(R.string.passLengthShort));
        } else if (pass.length() > 16) {
            Util.toastShow(context, context.getString(R.string.passLengthLong));
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Returns true and shows a toast when the code is rejected. Any 4-character string passes, and
     * so does the literal "1", so "1234" and "1" give false while "123" gives true.
     */
    public static boolean checkCode(String code, Context context) {
        boolean flag = false;
        if (code.length() != 4 && !code.equals("1")) {
            Util.toastShow(context, context.getString(R.string.codeError));
            flag = true;
        }
        return flag;
    }

    /**
     * Returns true when the date gives an age under 12 or over 90 as of today, comparing year,
     * then month, then day. mMonth is compared with Calendar.MONTH, so it must be zero-based
     * (January is 0). In current year Y, birth year Y-11 is too young; Y-12 is too young only if
     * its month or day comes later than today's; Y-90 is too old only if its month or day comes
     * earlier.
     */
    public static boolean checkBirthday(int mYear, int mMonth, int mDay, Context context) {
        boolean flag = true;
        Calendar c = Calendar.getInstance();
        if (mYear > c.get(Calendar.YEAR) - 12
                || (mYear == c.get(Calendar.YEAR) - 12 && mMonth > c.get(Calendar.MONTH))
                || (mYear == c.get(Calendar.YEAR) - 12 && mMonth == c.get(Calendar.MONTH) && mDay > c.get(Calendar.DAY_OF_MONTH))) {
            Util.toastShow(context, context.getString(R.string.ageLittle));
        } else if (mYear < c.get(Calendar.YEAR) - 90
                || (mYear == c.get(Calendar.YEAR) - 90 && mMonth < c.get(Calendar.MONTH))
                || (mYear == c.get(Calendar.YEAR) - 90 && mMonth == c.get(Calendar.MONTH) && mDay < c.get(Calendar.DAY_OF_MONTH))) {
            Util.toastShow(context, context.getString(R.string.ageBig));
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Accepts 4 to 15 characters, each an ASCII digit, an ASCII letter or a CJK ideograph in
     * U+4E00 to U+9FA5. The whole string must match, and the pattern is compiled on every call.
     */
    public boolean validataUserName(String userName) {
        String reg = "^[0-9a-zA-Z\\u4e00-\\u9fa5]{4,15}$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(userName);
        return m.matches();
    }

    /**
     * matches requires the whole string to be 11 digits: a 1, then 3, 4, 5, 7 or 8. For example,
     * 13912345678 passes and 12912345678 fails; no country prefix or spaces are allowed.
     */
    public static boolean validataPhonNumb(String phoNum) {
        String reg = "[1][34578]\\d{9}";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(phoNum);
        return m.matches();
    }

    /**
     * Uses the same 8 to 16 length range as cheakPassWord but the opposite result: true means
     * accepted.
     */
    public boolean validataPassword(String password, Context context) {
        boolean flag = false;
        if (password.length() < 8) {
            Util.toastShow(context, context.getString(R.string.passLengthShort));
        } else if (password.length() > 16) {
            Util.toastShow(context, context.getString(R.string.passLengthLong));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Rejects an empty nickname and any of 14 or more characters, so 13 is the longest accepted.
     * length counts UTF-16 units, so a character outside the Basic Multilingual Plane counts as
     * two.
     */
    public boolean validataNichName(String nickName, Context context) {
        boolean flag = false;
        if (nickName.length() == 0) {
            Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else if (nickName.length() >= 14) {
            Toast.makeText(context, "昵称不能超过14位", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * Empty subclass that binds ProfileProvider to Account; the commits in this class call its
     * static commit.
     */
    @Singleton
    public static class Provider extends ProfileProvider<Account> {
    }
}
