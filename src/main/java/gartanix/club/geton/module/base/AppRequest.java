/*
 * Base for every POST call to BaseURL plus an action path. Parameters are wrapped in a JSON
 * envelope, and a reply counts as a success only when its returnCode type is "S". Parsing reads
 * the same text twice: first just the envelope, then the full target type. When no error listener
 * is set, defErrorProc handles failures: an "O" code while logged in logs out and restarts
 * LaunchActivity, other codes show their message, and errors with a non-RespCode cause show a
 * generic network toast.
 */
package gartanix.club.geton.module.base;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;

import expand.guice.GuiceHelper;
import expand.volley.ObjectRequest;

import java.io.UnsupportedEncodingException;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.LaunchActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.utils.Util;

public class AppRequest<T> extends ObjectRequest<T>  {
    public static String BaseURL = "https://www.service.example/";
    static final String systemVersion = "2.2";
    static final int channel = 1;
    /**
     * Both statics are resolved once, when the class first loads, so Guice must be set up before
     * any request class is touched.
     */
    public static Account sAccount = GuiceHelper.instance(Account.class);
    public static Context mContext =  GuiceHelper.instance(Context.class);

    public AppRequest(String action) {
        super(Method.POST, BaseURL + action, null) ;
        // Volley's own response cache is switched off, and CacheRequest does its own caching
        // instead.
        setShouldCache(false);
    }

    public AppRequest(String action, ImmutableMap param) {
        super(Method.POST, BaseURL + action, reqWrapper (param));
        setShouldCache(false);
    }
    private static String reqWrapper(ImmutableMap param) {
        // sessionId is read at the moment the body is built, so a login that happens after
        // construction needs setParam to refresh the body.
        return sAccount.isLogin()
                ? new Gson().toJson(ImmutableMap.of("channel", channel, "systemVersion", systemVersion, "inputParamJson", param, "sessionId", sAccount.sessionId))
                : new Gson().toJson(ImmutableMap.of("channel", channel, "systemVersion", systemVersion, "inputParamJson", param));
    }

    public AppRequest setParam(ImmutableMap param) {
        setRequestBody(reqWrapper(param));
        return this;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // This first pass reads only returnCode. On failure the RespCode itself becomes the
            // ParseError's cause, which defErrorProc later checks.
            RespResult r = gson.fromJson(jsonString, RespResult.class);
            result = !r.returnCode.isSuccess()
                    ? Response.<T>error(new ParseError(r.returnCode))
                    : Response.success(gson.<T>fromJson(jsonString, mTypeOfCls), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e2) {
            result = Response.error(new ParseError(e2));
        }
        return result;
    }

    @Override
    protected void onError(VolleyError error) {
        // Default handling runs only when the caller passed no error listener.
        if (mErrorListener == null) defErrorProc(error);
    }
    protected void defErrorProc(VolleyError error) {
        if (error==null) return;
        Throwable excp = error.getCause();

        // An error with no cause produces no feedback here.
        if (excp == null) return;
        if (excp != null) {
            if (excp instanceof RespCode) {
                // Type "O" while logged in ends the session and relaunches LaunchActivity as a new
                // task with the "reload" extra.
                if ("O".equals(((RespCode) excp).type) && sAccount.isLogin()) {
                    sAccount.logOut();
                    Intent intent = new Intent(GuiceHelper.instance(Context.class), LaunchActivity.class).putExtra("reload", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    GuiceHelper.instance(Context.class).startActivity(intent);

                }else if (!"O".equals(((RespCode) excp).type) && !((RespCode) excp).message.equals("用户不存在")){

                    // Codes other than "O" show their message, except that the one message
                    // compared on the line above is suppressed.
                    Toast.makeText(GuiceHelper.instance(Context.class), ((RespCode)excp).message, Toast.LENGTH_LONG).show();
                }
            } else {
                // Any other cause, such as an encoding or JSON syntax failure, shows the generic
                // network error string.
                Util.toastShow(GuiceHelper.instance(Context.class), GuiceHelper.instance(Context.class).getString(R.string.error_network));
            }
        }

    }

    public static class RespCode extends Exception {
        @Expose String code;
        @Expose String type;
        @Expose public String message;
        /**
         * Only "S" counts as success, so a missing type fails.
         */
        boolean isSuccess() {
            return "S".equals(type);
        }
    }

    public static class RespResult {
        @Expose public RespCode returnCode;
    }

}
