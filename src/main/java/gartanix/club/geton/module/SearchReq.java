/*
 * Defines the response models and request factories used by the home and search screens: nearby
 * recommended users, the car list, new feed photos, fuzzy user search and hot feed tags. Most
 * factories send the current user's id from AppRequest.sAccount, so an account must be set before
 * they are called. searchCar is the exception and sends no userId. Page sizes differ by request:
 * FEED_PAGE_SIZE (20) for cars, a literal 18 for feed photos, and a literal 20 for user search and
 * hot tags.
 */
package gartanix.club.geton.module;

import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

import expand.gson.Optional;
import expand.gson.Strict;

import java.util.List;

import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.module.base.AppRequest;

/**
 * Search ,首页的一些使用
 */
public class SearchReq {
  final static int FEED_PAGE_SIZE = 20;

  @Strict
  public static class SearchPhotoItem {
    @Expose
    @Optional
    public String feedId;
    @Expose
    @Optional
    public String feedVideo;
    @Expose
    public String feedPhoto;
    @Expose
    @Optional
    public String newsFeedId;
  }

  /**
   * One recommended user. The photoList field, when present, holds feed photo entries for the
   * preview strip.
   */
  @Strict
  public static class RecommendUserItem {
    @Expose
    @Optional
    public int gender;
    @Expose
    public String identCarLogo;
    @Expose
    public String nickName;
    @Expose
    public int photoIdentStatus;
    @Expose
    @Optional
    public String sourceDesc;
    @Expose
    public String userId;
    @Expose
    @Optional
    public String birthday;
    @Expose
    public String userLogo;
    @Expose
    @Optional
    public List<SearchPhotoItem> photoList;
  }

  public static class SearchPhotoResq extends AppRequest.RespResult {
    @Expose
    public int totalCount;
    @Expose
    @Optional
    public String photoUrl;
    @Expose
    @Optional
    public String context;
    @Expose
    public List<SearchPhotoItem> newFeedsList;
  }

  public static class CarPhotoItem {
    public String serialNo;
    @Expose
    public String url;
  }

  public static class SearchCarResq extends AppRequest.RespResult {
    @Expose
    public List<SearchCarItem> carList;
    @Expose
    public int totalCount;
  }

  @Strict
  public static class SearchCarItem {
    @Expose
    public int carIdentStatus;
    @Expose
    public String carTypeLogo;
    @Expose
    public String brandLogo;
    @Expose
    public String carId;
    @Expose
    public String carName;
    @Expose
    public String carTypeName;
    @Expose
    public String identStatus;
    @Expose
    public List<CarPhotoItem> photoList;
    @Expose
    public String userId;
    @Expose
    public String nickName;
    @Expose
    public int photoIdentStatus;
    @Expose
    public String userLogo;
  }

  /**
   * Both recommendUser and recommendUserMore parse their replies into this type.
   */
  public static class RecommandUserResp extends AppRequest.RespResult {
    @Expose
    public List<RecommendUserItem> recommendationList;
  }

    /**
     * recommendUser and recommendUserMore differ only in the endpoint. Both send just the userId,
     * passed through LocationDevice.locat.
     */
    public static AppRequest<SearchReq.RecommandUserResp> recommendUser() {

        return new AppRequest<RecommandUserResp>("feeds/queryNearByRecommendationForMain",
                LocationDevice.locat(ImmutableMap.of("userId",AppRequest.sAccount.userId))) {
        };
    }
    public static AppRequest<SearchReq.RecommandUserResp> recommendUserMore() {

        return new AppRequest<RecommandUserResp>("feeds/queryNearByRecommendation",
                LocationDevice.locat(ImmutableMap.of("userId",AppRequest.sAccount.userId))) {
        };
    }

    /**
     * Only paging is sent. FEED_PAGE_SIZE is 20, so page 2 covers entries 21 to 40.
     */
    public static AppRequest<SearchCarResq> searchCar(int page) {

    return new AppRequest<SearchCarResq>("car/queryCarList",  ImmutableMap.of("pageSize", FEED_PAGE_SIZE,
            "currentPage",page)) {
    };
  }


  public static class FeedPhotoResq  extends AppRequest.RespResult {
    @Expose
    public List<SearchReq.SearchPhotoItem> newFeedsList;
  }
  /**
   * Uses a page size of 18 instead of FEED_PAGE_SIZE, so page 2 covers entries 19 to 36.
   */
  public static AppRequest<FeedPhotoResq> searchPhoto(int page) {

    return new AppRequest<FeedPhotoResq>("feeds/findNewFeeds",
            ImmutableMap.of("userId",AppRequest.sAccount.userId,"pageSize", 18,
                    "currentPage",page)) {
    };
  }


  /**
   * One hit from the fuzzy user search. Here isShow and the ident statuses are ints, unlike the
   * String fields in QueryReq.QueryMyFollowItem.
   */
  public static class UserAndColtdItem {
    @Expose
    public int gender;  //男性  1 女性 0
    @Expose
    public String birthday;  //时间
    @Expose
    public String scId;
    @Expose
    public String sinaVerified;
    @Expose
    public String nickName;
    @Expose
    public String userLogo;
    @Expose
    public String userId;
    @Expose
    public String type;
    @Expose
    public String identCarLogo;
    @Expose
    public String distance;
    @Expose
    public int photoIdentStatus;
    @Expose
    public int carIdentStatus;
    @Expose
    public int isShow;
  }



  public static class UserAndColtdResq extends AppRequest.RespResult {
    @Expose
    public int totalCount;
    @Expose
    public List<UserAndColtdItem> userAndColtdList;
  }

  /**
   * The free text goes under condition, with a page size of 20. The map goes through
   * LocationDevice.locat like the other nearby-style queries.
   */
  public static AppRequest<UserAndColtdResq> searchUser(final String condition, int page) {
    return new AppRequest<UserAndColtdResq>("user/queryUserAndColtdInVague", LocationDevice.locat(ImmutableMap.of("userId", AppRequest.sAccount.userId,"condition",condition,"pageSize", 20, "currentPage", page))) {
    };
  }

  public static class FeedHotTagItem {
    @Expose
    public String tagId;
    @Expose
    public String totalCount;
    @Expose
    public String tagName;
    @Expose
    public String context;
    @Expose
    public String photoUrl;
  }

  public static class FeedHotTagResq extends AppRequest.RespResult {
    @Expose
    public List<FeedHotTagItem> hotTagList;
    @Expose
    public int count;
  }


  /**
   * Pages through the hot tags 20 at a time. Each tag entry carries its own totalCount, and the
   * response adds an overall count.
   */
  public static AppRequest<FeedHotTagResq> searchHotFeedTag(int page) {
    return new AppRequest<FeedHotTagResq>("feeds/queryAllHotTag", ImmutableMap.of("userId",AppRequest.sAccount.userId,"currentPage",page,"pageSize", 20)) {
    };
  }
}
