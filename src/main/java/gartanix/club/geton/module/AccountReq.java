/*
 * Builds the server requests for login, phone checks, verification codes, registration and
 * password reset, each as an AppRequest with an endpoint path and a parameter map. login, newUser
 * and retrieveCode never send the password as typed; each sends the hex MD5 of "SC" followed by
 * the password. Successful login and registration copy the LoginResp into the Account singleton,
 * whose update commits it. checkPCode1 and checkPCode2 chain two requests inside a StateRequest
 * and ask for a code only after the phone-check result matches the wanted registration state.
 */
package gartanix.club.geton.module;

import android.content.Context;
import android.os.Build;

import com.android.volley.Response;
import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableMap;
import com.google.common.hash.Hashing;
import com.google.gson.annotations.Expose;

import expand.gson.Optional;
import expand.gson.Strict;
import expand.guice.GuiceHelper;
import expand.volley.StateRequest;

import java.util.HashMap;
import java.util.Map;

import gartanix.club.geton.R;
import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;

public class AccountReq {

    @Strict
    public static class LoginResp extends AppRequest.RespResult {
        @Expose
        public String sessionId;
        @Expose
        public String userId;
        @Expose
        public int fans;
        @Expose
        @Optional
        public int photoStatus;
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
        @Optional
        public String scId;
        @Expose
        public int starLevel;
        @Expose
        public int groupCount;
        @Expose
        @Optional
        public String birthday;
        @Expose
        @Optional
        public String userSignStatus;
        @Expose
        @Optional
        public String hobby;
        @Expose
        @Optional
        public String isEdited;
        @Expose
        @Optional
        public String phone;
        @Expose
        public int friendCount;
        @Expose
        @Optional
        public String isShow, isShowLastLoginDate;

    }

    /**
     * The account name goes out as userName, and the password only as a 32-character lowercase hex
     * MD5 digest. ImmutableMap.of rejects null values, so neither argument may be null.
     */
    public static AppRequest<LoginResp> login(String account, String password) {

        // For password "abc", the hashed input is "SCabc" in UTF-8. newUser and retrieveCode use
        // the same scheme, so all three must change together or logins will stop matching.
        String hexBytes = Hashing.md5().newHasher().putString("SC" + password, Charsets.UTF_8).hash().toString();

        // The parameter map passes through LocationDevice.locat before it is sent; Build.MODEL
        // reports the device model.
        return new AppRequest<LoginResp>("user/userLogin",
                LocationDevice.locat(ImmutableMap.of(
                        "userName", account,
                        "password", hexBytes,
                        "device", Build.MODEL//手机型号
                ))) {
            // Runs only when the request succeeds; update also commits the account, so login state
            // is stored as soon as the response arrives.
            @Override
            protected void onSuccess(LoginResp res) {
                Account acc = GuiceHelper.instance(Account.class);
                acc.update(res);
            }
        };
    }

    /**
     * checkPCode1 proceeds only when isRegistered is 1 and checkPCode2 only when it is 2; any
     * other value ends either chain with an error.
     */
    public static class CheckPNResp extends AppRequest.RespResult {
        @Expose
        public int isRegistered;
    }

    /*手机号码验证*/
    public static AppRequest<CheckPNResp> checkPN(String phoneNum) {
        return new AppRequest<CheckPNResp>("user/mobilePhoneCheck",
                ImmutableMap.of(
                        "phone", phoneNum
                )) {
        };
    }

    /*服务器发送验证码*/
    public static AppRequest<AppRequest.RespResult> checkPCode(String phoneNum) {
        return new AppRequest<AppRequest.RespResult>("mobileCode/getCode",
                ImmutableMap.of(
                        "phone", phoneNum
                )) {
        };
    }

    /*手机号检查结果为1时请求发送验证码*/
    public static StateRequest<AppRequest.RespResult> checkPCode1(final String country, final String phoneNumber, final Context context) {
        // first runs the phone check, and next asks for the code only when isRegistered is 1; the
        // failure branch ends the whole chained request.
        return new StateRequest<AppRequest.RespResult>() {
            @Override
            public void startReq() {
                first();
            }

            private void first() {
                // country and phoneNumber are joined with no separator; for example, "86" and
                // "13912345678" become "8613912345678".
                AppRequest<CheckPNResp> rep = checkPN(country + phoneNumber);
                rep.run(mQueue, new Response.Listener<CheckPNResp>() {

                    @Override
                    public void onResponse(CheckPNResp response) {
                        if (response.isRegistered == 1) {
                            next();
                        } else {
                            Util.toastShow(context, context.getString(R.string.phone_regist));
                            // deliverError receives null, so listeners of the chained request must
                            // not rely on an error object in this case.
                            deliverError(null);
                        }
                    }
                }).addStateListener(state);
            }

            private void next() {
                AppRequest<AppRequest.RespResult> rep = AccountReq.checkPCode(country + phoneNumber);
                rep.run(mQueue, new Response.Listener<AppRequest.RespResult>() {

                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        // The code request's own result becomes the result of the whole chain.
                        deliverResponse(response);
                    }
                }).addStateListener(state);
            }
        };
    }

    /*手机号检查结果为2时请求发送验证码*/
    public static StateRequest<AppRequest.RespResult> checkPCode2(final String country, final String phoneNumber, final Context context) {
        // Same two-step chain as checkPCode1, but the code is requested only when isRegistered is
        // 2; any other value shows the phone_no_regist message instead.
        return new StateRequest<AppRequest.RespResult>() {

            @Override
            public void startReq() {
                first();
            }

            private void first() {
                AppRequest<CheckPNResp> rep = checkPN(country + phoneNumber);
                rep.run(mQueue, new Response.Listener<CheckPNResp>() {
                    @Override
                    public void onResponse(CheckPNResp response) {
                        if (response.isRegistered == 2) {
                            next();
                        } else {
                            Util.toastShow(context, context.getString(R.string.phone_no_regist));
                            deliverError(null);
                        }
                    }
                }).addStateListener(state);
            }

            private void next() {
                AppRequest<AppRequest.RespResult> rep = checkPCode(country + phoneNumber);
                rep.run(mQueue, new Response.Listener<AppRequest.RespResult>() {

                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        deliverResponse(response);
                    }
                }).addStateListener(state);
            }
        };
    }

    /*验证验证码的正确性*/
    public static AppRequest<AppRequest.RespResult> isCode(String phonenumber, String codeNumber, Context context) {
        // Sends phone and code together; ImmutableMap.of rejects nulls, so both must be non-null.
        return new AppRequest<AppRequest.RespResult>("mobileCode/checkCode",
                ImmutableMap.of(
                        "phone", phonenumber,
                        "code", codeNumber
                )) {
        };

    }


    /**
     * Registration data with every field as a String, including numeric-looking ones such as fans,
     * follows and gender.
     */
    public static class NewUserResp extends AppRequest.RespResult {
        @Expose
        public String sessionId;
        @Expose
        public String userId;
        @Expose
        public String phone;
        @Expose
        public String registeDate;
        @Expose
        public String currentScStatus;
        @Expose
        public String scId;
        @Expose
        public String nickName;//昵称
        @Expose
        public String gender;//性别
        @Expose
        public String photoIdentStatus;
        @Expose
        public String hasNewFeed;
        @Expose
        public String carIdentStatus;
        @Expose
        public String follows;
        @Expose
        public String fans;
        @Expose
        public String userLogo;//用户头像
        @Expose
        public String onlineTime;
        @Expose
        public String pushChannels;
        @Expose
        public String secretPhotoNum;
        @Expose
        public String homeBgImg;//主页背景图片
        @Expose
        public String convBgImg;//当前用户的会话背景图片
    }

    /**
     * Sends the same MD5 password form as login and expects a LoginResp. On success it updates the
     * Account singleton and then calls MineReq.upLocate with the new userId.
     */
    public static AppRequest<LoginResp> newUser(String phone, String password
            , String nickName, String gender, String birthday, String userLogo) {

        String hexBytes = Hashing.md5().newHasher().putString("SC" + password, Charsets.UTF_8).hash().toString();

        ImmutableMap.Builder<Object, Object> builder = ImmutableMap.builder();
        // The seven parameters are collected in a HashMap and then copied into an ImmutableMap.
        // Guava's builder throws on null values, so every argument must be non-null, and the
        // HashMap leaves the parameter order unspecified.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", hexBytes);
        map.put("nickName", nickName);
        map.put("gender", gender);
        map.put("birthday", birthday);
        map.put("userLogo", userLogo);
        map.put("device", Build.MODEL);//手机型号
        builder.putAll(map);
        ImmutableMap<Object, Object> mm = builder.build();
        return new AppRequest<LoginResp>("user/newUser", mm) {
            @Override
            protected void onSuccess(LoginResp res) {
                Account acc = GuiceHelper.instance(Account.class);
                acc.update(res);
                // Runs after update, so the Account already holds the new session and userId when
                // MineReq.upLocate is called.
                MineReq.upLocate(res.userId);
            }

        };
    }

    /**
     * Resets the password using the phone number and the verification code. The new password is
     * hashed exactly as in login, so the next login with it sends a matching digest.
     */
    public static AppRequest<AppRequest.RespResult> retrieveCode(String phone, String code, String newPassword) {

        String password = Hashing.md5().newHasher().putString("SC" + newPassword, Charsets.UTF_8).hash().toString();

        return new AppRequest<AppRequest.RespResult>("user/resetPassword",
                ImmutableMap.of(
                        "phone", phone,
                        "code", code,
                        "newPassword", password)) {

        };
    }
}
