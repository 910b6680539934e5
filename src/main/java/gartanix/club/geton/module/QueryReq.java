/*
 * Builds the server requests for the current user's follow list, a fuzzy user search and a batch
 * user lookup, plus the models their JSON responses fill. Each factory reads
 * AppRequest.sAccount.userId when it is called, so an account must be set first. QueryMyFollowItem
 * also carries a static WeakEventBus shared by all items: publish posts an item to every
 * registered subscriber, and a subscriber's own copy can take the new sign state through update.
 */
package gartanix.club.geton.module;

import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

import expand.gson.Optional;
import expand.guava.UpdateItem;
import expand.guava.WeakEventBus;

import java.util.List;

import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.module.base.AppRequest;

public class QueryReq {
  private static final int PAGE_SIZE = 20;

  /**
   * A follow or friend entry that is also sent as an update event, so screens holding the same
   * user can sync its isSigned flag.
   */
  public static class QueryMyFollowItem implements UpdateItem<QueryMyFollowItem> {
    @Expose
    public String birthday;
    @Expose
    public String carIdentStatus;
    @Expose
    public int count;
    @Expose
    public String distance;
    @Expose
    public String fans;
    @Expose
    public String follows;
    @Expose
    public String friendTime;
    @Expose
    public int gender;
    @Expose
    public String identCarId;
    @Expose
    public String identCarLogo;
    @Expose
    public String identCarName;
    @Expose
    public String identCarPhoto;
    @Expose
    public String identPhotoId;
    @Expose
    @Optional
    public String isShow;
    @Expose
    @Optional
    public boolean isSigned;
    @Expose
    public String nickName;
    @Expose
    public String photoIdentStatus;
    @Expose
    public String scId;
    @Expose
    public String starLevel;
    @Expose
    public int tag;
    @Expose
    public String userId;
    @Expose
    public String userLogo;

    /**
     * Static, so one bus serves every instance; register and publish both go through it.
     */
    static WeakEventBus updateBus = new WeakEventBus("QueryMyFollowItem");

    public static void register(Object object) {
      updateBus.register(object);
    }

    public void publish() {
      updateBus.post(this);
    }

    /**
     * Returns false when the userIds differ, so a caller can skip unrelated items. The same
     * instance returns true without copying anything. Otherwise only isSigned is copied. This
     * item's userId must be non-null, because equals is called on it.
     */
    @Override
    public boolean update(QueryMyFollowItem src) {
      if (!userId.equals(src.userId)) {
        return false;
      }
      if (src != this) {
        isSigned = src.isSigned;
      }
      return true;
    }
  }

  public static class QueryFollowResp extends AppRequest.RespResult {

    @Expose
    public List<QueryMyFollowItem> followList;
    @Expose
    public String totalCount;
  }

  /**
   * The page size is fixed at 20 and the caller picks the page, so page 3 asks for rows 41 to 60.
   * The parameter map goes through LocationDevice.locat before it is sent.
   */
  public static AppRequest<QueryFollowResp> queryFollow(int currentPage) {
    return new AppRequest<QueryFollowResp>("friend/queryMyFollows", LocationDevice.locat(ImmutableMap.of("userId", AppRequest.sAccount.userId, "pageSize", PAGE_SIZE, "currentPage", currentPage))) {
    };
  }

  public static class searchFollowResp extends AppRequest.RespResult {
    @Expose
    public List<QueryMyFollowItem> friendList;
  }

  /**
   * The keyword is sent under the key scId, and the matches come back in friendList rather than
   * followList.
   */
  public static AppRequest<searchFollowResp> searchFollow(String keyword) {
    return new AppRequest<searchFollowResp>("user/vagueUserDetails", ImmutableMap.of("userId", AppRequest.sAccount.userId, "scId", keyword)) {
    };
  }

// 可以 推荐用户的超类也可用在这里
  public static AppRequest<SearchReq.RecommendUserItem> queryUsers(List<String> userIds) {
    // The whole list is sent as one userIdList parameter, and the response type is the single
    // RecommendUserItem model.
    return new AppRequest<SearchReq.RecommendUserItem>("friend/queryUsers", ImmutableMap.of("userIdList", userIds,
            "userId", AppRequest.sAccount.userId)) {
    };
  }
}
