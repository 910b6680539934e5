/*
 * Builds the account-settings requests: paging the blacklist, removing a blacklisted user and
 * changing the bound mobile number. checkCodeAndChangeMobile chains two requests in one
 * StateRequest: it first verifies the code for the phone, then changes the number, and only the
 * second reply is delivered to the caller.
 */
package gartanix.club.geton.module;

import com.android.volley.Response;
import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

import expand.volley.StateRequest;

import java.util.List;

import gartanix.club.geton.module.base.AppRequest;

public class SettingReq {

  public class MyBlackList extends AppRequest.RespResult {

    @Expose
    public String totalCount;
    @Expose
    public List<QueryReq.QueryMyFollowItem> blackList;
  }

  /**
   * The page number is passed as a String. The page size is fixed at 20.
   */
  public static AppRequest<MyBlackList> queryMyBlack(final String p) {
    return new AppRequest<MyBlackList>("user/queryMyBlack", ImmutableMap.of("userId", AppRequest.sAccount.userId, "pageSize",
        20, "currentPage", p)) {
    };
  }

  public static AppRequest<AppRequest.RespResult> changeMobile(String phone) {
    return new AppRequest<AppRequest.RespResult>("user/changeMobile", ImmutableMap.of("userId",
            AppRequest.sAccount.userId, "mobileNumber", phone)) {
    };
  }

  /**
   * Runs startReq, then first, and only when the code check succeeds does it run next. This keeps
   * the number from changing without a verified code. Both requests run on mQueue and attach
   * state, so a failure at either step is reported through the same state listener. The caller
   * receives only the changeMobile response.
   */
  public static StateRequest<AppRequest.RespResult> checkCodeAndChangeMobile(String code, String phone) {
    return new StateRequest<AppRequest.RespResult>() {

      @Override
      public void startReq() {
        first();
      }

      void first() {
        // The code is checked against the new phone number. The third argument is passed as null.
        AppRequest<AppRequest.RespResult> req = AccountReq.isCode(phone, code, null);
        req.run(mQueue, new Response.Listener<AppRequest.RespResult>() {

          @Override
          public void onResponse(AppRequest.RespResult response) {
            next();
          }
        }).addListener(state);
      }

      void next() {
        AppRequest<AppRequest.RespResult> req = SettingReq.changeMobile(phone);
        req.run(mQueue, new Response.Listener<AppRequest.RespResult>() {

          @Override
          public void onResponse(AppRequest.RespResult response) {
            deliverResponse(response);
          }
        }).addListener(state);
      }

    };

  }
  public static AppRequest<AppRequest.RespResult> removeBlack(String blackUserId) {
    return new AppRequest<AppRequest.RespResult>("user/removeBlack", ImmutableMap.of("userId", AppRequest.sAccount.userId, "blackUserId",
        blackUserId)) {
    };
  }
}
