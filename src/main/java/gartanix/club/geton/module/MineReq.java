/*
 * Builds the HTTP requests for the signed-in user's profile, social links, feeds and city list,
 * and defines the Gson models their replies are read into. Each factory returns an anonymous
 * AppRequest subclass that holds an endpoint path and an ImmutableMap of parameters. Some of them
 * override onSuccess to copy reply values into the shared Account and commit it. The StateRequest
 * factories chain two requests: the first one's listener starts the second, and the second one's
 * result goes out through deliverResponse.
 */
package gartanix.club.geton.module;

import android.graphics.Bitmap;
import android.support.v4.util.Pair;

import com.android.volley.Response;
import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

import expand.gson.Optional;
import expand.gson.Strict;
import expand.guava.UpdateItem;
import expand.guava.WeakEventBus;
import expand.guice.GuiceHelper;
import expand.guice.provide.CacheProvider;
import expand.volley.StateRequest;

import java.io.File;
import java.util.List;

import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.CacheRequest;
import gartanix.club.geton.module.base.UploadImg;
import gartanix.club.geton.module.base.UploadResq;
import gartanix.club.geton.module.base.UploadVedio;

public class MineReq {
    /**
     * Sends one profile field. The field name is the key argument. ImmutableMap.of rejects null
     * keys and values, and it rejects duplicate keys, so passing key "userId" throws
     * IllegalArgumentException.
     */
    public static AppRequest<AppRequest.RespResult> updataUser(String userid, String key, String value) {
        return new AppRequest<AppRequest.RespResult>("user/updateUser", ImmutableMap.of("userId", userid, key, value)) {
        };
    }

    /**
     * Same as the single-field version, but sends two fields in one call. The two keys must differ
     * from each other and from "userId", and no argument may be null.
     */
    public static AppRequest<AppRequest.RespResult> updataUser(String userid, String key, String value, String key2, String value2) {
        return new AppRequest<AppRequest.RespResult>("user/updateUser", ImmutableMap.of("userId", userid, key, value,
                key2, value2)) {
        };
    }

    /**
     * Sends the Weibo-linked profile fields in one update. Because ImmutableMap.Builder.build
     * throws on a null value, every one of the five sina arguments must be non-null.
     */
    public static AppRequest<AppRequest.RespResult> updataUser(String userid, String sinaVerified, String sinaVerifiedReason,
                                                               String sinaScreenName, String sinaAvatarHd, String sinaId) {
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        builder.put("userId", AppRequest.sAccount.userId);
        builder.put("sinaVerified", sinaVerified);
        builder.put("sinaVerifiedReason", sinaVerifiedReason);
        builder.put("sinaScreenName", sinaScreenName);
        builder.put("sinaAvatarHd", sinaAvatarHd);
        builder.put("sinaId", sinaId);
        return new AppRequest<AppRequest.RespResult>("user/updateUser", builder.build()) {
        };
    }

    /**
     * Uploads the bitmap as an image first, then stores the returned URL as the user's userLogo.
     * Both steps are attached to this request's state through addStateListener, so a failure in
     * either step reaches the same state.
     */
    public static StateRequest<AppRequest.RespResult> changeUserLogo(Bitmap bmp) {
        return new StateRequest<AppRequest.RespResult>() {
            @Override
            public void startReq() {
                first();
            }

            private void first() {
                UploadImg req = new UploadImg(bmp);
                req.run(mQueue, new Response.Listener<UploadResq>() {
                    @Override
                    public void onResponse(UploadResq response) {
                        final String fileUrl = response.fileUrl;
                        next(fileUrl);
                    }
                }).addStateListener(state);
            }

            // Runs only from the upload listener, so imgUrl is always the URL the upload just
            // returned.
            private void next(final String imgUrl) {
                AppRequest<AppRequest.RespResult> req = updataUser(AppRequest.sAccount.userId, "userLogo", imgUrl);
                req.run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        // Overwrites the reply's message with the new image URL, so the caller
                        // receives the logo address along with the result.
                        response.returnCode.message = imgUrl;
                        deliverResponse(response);
                    }
                }).addStateListener(state);
            }
        };
    }


    /**
     * Sets the home page background for the account held in AppRequest.sAccount; the url argument
     * is sent as bgImg.
     */
    public static AppRequest<AppRequest> changeHomeBg(String url) {
        return new AppRequest<AppRequest>("user/updateMyHomePageBG", ImmutableMap.of(
                "userId", AppRequest.sAccount.userId,
                "bgImg", url
        )) {
        };
    }

    @Strict
    public static class DefaultBackgroudReq extends AppRequest.RespResult {
        @Expose
        public List<SearchReq.CarPhotoItem> backList;
        @Expose
        public int totalCount;
    }

    /**
     * The page size is fixed at 20. For example, currentPage 3 asks the server for items 41 to 60.
     */
    public static AppRequest<DefaultBackgroudReq> getBackgroundList(int currentPage) {
        return new AppRequest<DefaultBackgroudReq>("geo/queryDefaultBack", ImmutableMap.of(
                "currentPage", currentPage,
                "pageSize", 20,
                "userId", AppRequest.sAccount.userId
        )) {
        };
    }

    /**
     * Detailed profile of a user. The static bus is shared by every instance, so publish() sends
     * this object to all subscribers that were added through register().
     */
    @Strict
    public static class UserDetails extends AppRequest.RespResult implements UpdateItem<UserDetails> {
        static WeakEventBus updateBus = new WeakEventBus("UserDetails");

        public static void register(Object object) {
            updateBus.register(object);
        }

        public void publish() {
            updateBus.post(this);
        }

        @Expose
        public String userId;
        @Expose
        public String scId;
        @Expose
        public String userLogo;
        @Expose
        public String gender;
        @Expose
        public String nickName;
        @Expose
        public int carIdentStatus;
        @Expose
        public int photoIdentStatus;
        @Expose
        public String birthday;
        @Expose
        public String registeDate;
        @Expose
        public String lastLoginDate;
        @Expose
        public String device;
        @Expose
        public String identPhoto;
        @Expose
        public String distance;
        @Expose
        @Optional
        public String industry;
        @Expose
        public String groupCount;
        @Expose
        public String friendCount;
        @Expose
        public String follows;
        @Expose
        public String fans;
        @Expose
        public int starLevel;
        @Expose
        public int relation;
        @Expose
        public String phone;
        @Expose
        public int photoStatus;
        @Optional
        @Expose
        public String homeBgImg;
        @Optional
        @Expose
        public String isShow;
        @Optional
        @Expose
        public String sinaScreenName;
        @Optional
        @Expose
        public String sinaVerified;
        @Optional
        @Expose
        public String sinaVerifiedReason;
        @Optional
        @Expose
        public String sinaAvatarHd;

        @Optional
        @Expose
        public String cityName;
        @Optional
        @Expose
        public String provinceName;
        @Optional
        @Expose
        public String hobby;
        @Optional
        @Expose
        public List<GroupList> groupList;
        @Optional
        @Expose
        public String isEdited;
        @Optional
        @Expose
        public String userSignStatus;
        @Optional
        @Expose
        public String isShowLastLoginDate;
        @Optional
        @Expose
        public String convBgImg;

        public boolean meOrOther;

        /**
         * Always reports a change, whatever newItem holds.
         */
        @Override
        public boolean update(UserDetails newItem) {
            return true;
        }
    }

    @Strict
    public static class GroupList {
        @Expose
        public String groupId;
        @Expose
        public String groupName;
        @Expose
        public String groupLogo;
    }

    /**
     * userId must not be null, because equals is called on it. An empty userId makes the request
     * look the user up by scId instead of by userId.
     */
    public static AppRequest<UserDetails> getDetails(final String fromUserId, final String userId, final String scId) {
        if (userId.equals("")) {
            return new AppRequest<UserDetails>("user/userDetails", ImmutableMap.of(
                    "fromUserId", fromUserId,
                    "scId", scId)) {
                // In this branch the Account fields are written and committed before
                // super.onSuccess runs. It also copies hobby, birthday and userSignStatus.
                @Override
                protected void onSuccess(UserDetails response) {
                    if (userId.equals(fromUserId)) {
                        Account account = GuiceHelper.instance(Account.class);
                        account.userId = response.userId;
                        account.scId = response.scId;
                        account.starLevel = response.starLevel;
                        account.photoIdentStatus = response.photoIdentStatus;
                        account.carIdentStatus = response.carIdentStatus;
                        account.isEdited = response.isEdited;
                        account.userSignStatus = response.userSignStatus;
                        account.hobby = response.hobby;
                        account.birthday = response.birthday;
                        account.phone = response.phone;
                        account.commit();
                    }
                    super.onSuccess(response);
                }
            };
        }
        return new AppRequest<UserDetails>("user/userDetails", ImmutableMap.of(
                "fromUserId", fromUserId,
                "userId", userId)) {
            // Here super.onSuccess runs first, and only afterwards are the Account fields updated.
            // This branch copies fewer fields than the scId branch.
            @Override
            protected void onSuccess(UserDetails response) {
                super.onSuccess(response);
                if (userId.equals(fromUserId)) {
                    Account account = GuiceHelper.instance(Account.class);
                    account.userId = response.userId;
                    account.scId = response.scId;
                    account.starLevel = response.starLevel;
                    account.photoIdentStatus = response.photoIdentStatus;
                    account.carIdentStatus = response.carIdentStatus;
                    account.isEdited = response.isEdited;
                    account.phone = response.phone;
                    account.commit();
                }
            }
        };
    }

    @Strict
    public static class UserNewFeedsItem {
        @Expose
        public String status;
        @Expose
        public String likes;
        @Expose
        public String comments;
        @Expose
        public String userId;
        @Expose
        public String feedId;
        @Expose
        public String feedCategory;
        @Expose
        public int feedType;
        @Expose
        public String feedPhoto;
        @Expose
        @Optional
        public String feedVideo;
        @Expose
        public String feedContent;
        @Expose
        @Optional
        public String newsFeedId;

        public String createdTime;
        public String userLogo;
        public String nickName;
        public String distance;
        public String identCarLogo;
        public String birthday;
        public String carIdentStatus;
        public String iLike;
        public int gender;
        public String photoIdentStatus;

        public int relation;
    }

    /**
     * Page of feed items. Like UserDetails, it posts itself on its own static WeakEventBus
     * whenever publish() is called.
     */
    @Strict
    public static class UserNewFeedsResq extends AppRequest.RespResult implements UpdateItem<UserNewFeedsItem> {
        static WeakEventBus updateBus = new WeakEventBus("UserNewFeedsResq");

        public static void register(Object object) {
            updateBus.register(object);
        }

        public void publish() {
            updateBus.post(this);
        }

        @Expose
        public int totalCount;
        @Expose
        public List<UserNewFeedsItem> newFeedsList;

        /**
         * These fields are not exposed. page is filled in by getOpenFeeds before the response is
         * delivered.
         */
        public boolean isMine;
        public int relation;
        public int page;

        @Override
        public boolean update(UserNewFeedsItem newItem) {
            return true;
        }
    }

    /**
     * All paging values are passed as strings and sent unchanged.
     */
    public static AppRequest<UserNewFeedsResq> userNewFeeds(String userId, String feedType, String currentPage, String pageSize) {
        return new AppRequest<UserNewFeedsResq>("user/userNewFeeds", ImmutableMap.of(
                "userId", userId,
                "feedType", feedType,
                "currentPage", currentPage,
                "pageSize", pageSize
        )) {
        };
    }

    /**
     * Loads a user's regular feeds for the given page. On page 1 it also puts the single entry
     * from the type "1" request in front of them.
     */
    public static StateRequest<UserNewFeedsResq> getOpenFeeds(final String userId, final int currentPage) {
        return new StateRequest<UserNewFeedsResq>() {
            @Override
            public void startReq() {
                first();
            }

            // Fetches a single feed of type "1"; on the first page it is put in front of the regular feeds
            private void first() {
                AppRequest<UserNewFeedsResq> req = userNewFeeds(userId, "1", "1", "1");
                req.run(mQueue, new Response.Listener<UserNewFeedsResq>() {
                    @Override
                    public void onResponse(UserNewFeedsResq response) {
                        if (response.totalCount == 0) {
                            next(currentPage, null);
                        } else {
                            next(currentPage, response.newFeedsList);
                        }

                    }
                }).addStateListener(state);
            }

            // item is null when the type "1" request returned totalCount 0. Otherwise it holds the
            // list from that request, and only its first element is used.
            private void next(final int page, final List<UserNewFeedsItem> item) {
                AppRequest<UserNewFeedsResq> requset = userNewFeeds(userId, "0", page + "", "18");
                requset.run(mQueue, new Response.Listener<UserNewFeedsResq>() {
                    @Override
                    public void onResponse(UserNewFeedsResq response) {
                        // For later pages the extra item is ignored. For example, page 2 delivers
                        // the 18 regular items tagged with page 2.
                        if (page > 1) {
                            response.page = page;
                            deliverResponse(response);
                            return;
                        }
                        // Taken together, these two checks prepend item.get(0) whenever item is
                        // non-null, whether or not the list is empty. So page 1 can hold up to 19
                        // entries.
                        if (item != null && response.newFeedsList.size() > 0) {
                            response.newFeedsList.add(0, item.get(0));
                        }
                        if (item != null && response.newFeedsList.size() == 0) {
                            response.newFeedsList.add(0, item.get(0));
                        }
                        response.page = page;
                        deliverResponse(response);
                    }
                }).addStateListener(state);
            }
        };
    }

    /**
     * After super.onSuccess, the new scId is written into the shared account through updateScId.
     * The account changes only when the server accepts the change.
     */
    public static AppRequest<AppRequest.RespResult> changScId(String userId, final String scId) {
        return new AppRequest<AppRequest.RespResult>("user/changeUsername", ImmutableMap.of(
                "userId", userId,
                "scId", scId
        )) {
            @Override
            protected void onSuccess(RespResult response) {
                super.onSuccess(response);
                sAccount.updateScId(scId);
            }
        };
    }

    /**
     * The userId map is passed through LocationDevice.locat before it is sent.
     */
    public static AppRequest<AppRequest.RespResult> upLocate(String userId) {
        return new AppRequest<AppRequest.RespResult>("user/upMyLocate", (LocationDevice.locat(ImmutableMap.of(
                "userId", userId
        )))) {
            @Override
            protected void onSuccess(RespResult response) {
                super.onSuccess(response);
            }
        };
    }

    @Strict
    public static class Citylist {
        @Expose
        public String cityId;
        @Expose
        public String cityName;
    }

    @Strict
    public static class AllCity {
        @Expose
        public String abbreviation;
        @Expose
        public List<Citylist> cityList;
        @Expose
        public String pid;
        @Expose
        public String name;
    }

    @Strict
    public static class AllCityResp extends AppRequest.RespResult {
        @Expose
        public List<AllCity> provinceList;
        @Expose
        public int version;
    }

    /**
     * Requests the province and city list, starting from version 0. The cache hook below may
     * replace that version before the request is sent.
     */
    public static AppRequest<AllCityResp> getCitise() {
        return new CacheRequest<AllCityResp>("geo/queryAllCity", ImmutableMap.of("version", 0)) {
            @Override
            public Pair<AllCityResp, Boolean> onCache(CacheProvider cacheContainer) {
                Pair<AllCityResp, Boolean> pair = cacheContainer.loadCache(action, AllCityResp.class, "json/Zone.json");
                AllCityResp resp = pair.first;
                // When the flag is false, the version parameter is replaced with the cached
                // version, or 0 when nothing was loaded. For example, a cached version 5 sends
                // version=5.
                if (!pair.second)
                    setParam(ImmutableMap.of("version", resp == null ? 0 : resp.version));
                return pair;
            }

            @Override
            protected void onSuccess(AllCityResp response) {
                // A reply with an empty province list does not call super.onSuccess. Instead it
                // clears the listener, so the caller gets no result from it.
                if (response.provinceList.size() != 0) {
                    super.onSuccess(response);
                } else
                    setListener(null);
            }
        };
    }

    @Strict
    public static class QueryMessage {
        @Expose
        public String userId;
        @Expose
        public String scId;
        @Expose
        public String gender;
        @Expose
        public String nickName;
        @Expose
        public String carIdentStatus;
        @Expose
        public String photoIdentStatus;
        @Expose
        public String birthday;
        @Expose
        public String distance;
        @Expose
        public int count;
        @Expose
        public int tag;
        @Expose
        public String identCarLogo;
        @Expose
        public String userLogo;
    }

    /**
     * The reply models for follows, fans and friends share the same item type and differ only in
     * the name of the list field.
     */
    @Strict
    public static class MyFollowsResp extends AppRequest.RespResult {
        @Expose
        public int totalCount;
        @Expose
        public List<QueryReq.QueryMyFollowItem> followList;
    }

    @Strict
    public static class MyFansResp extends AppRequest.RespResult {
        @Expose
        public int totalCount;
        @Expose
        public List<QueryReq.QueryMyFollowItem> fansList;
    }

    @Strict
    public static class MyFriendsResp extends AppRequest.RespResult {
        @Expose
        public int totalCount;
        @Expose
        public List<QueryReq.QueryMyFollowItem> friendList;
    }


    /**
     * The parameters are passed through LocationDevice.locat. On success, only the follow count is
     * stored in the account; super.onSuccess is not called here.
     */
    public static AppRequest<MyFollowsResp> getFollows(String userId, final String currentPage) {
        return new AppRequest<MyFollowsResp>("friend/queryMyFollows", (LocationDevice.locat(ImmutableMap.of(
                "userId", userId,
                "currentPage", currentPage,
                "pageSize", "20"
        )))) {
            @Override
            protected void onSuccess(MyFollowsResp response) {
                // totalCount becomes the account's follows count and is saved with commit.
                sAccount.follows = response.totalCount;
                sAccount.commit();
            }
        };
    }

    /**
     * Works like getFollows: the fan total is stored in the account and committed, without any
     * location parameters.
     */
    public static AppRequest<MyFansResp> getFans(String userId, final String currentPage) {
        return new AppRequest<MyFansResp>("friend/queryMyFans", ImmutableMap.of(
                "userId", userId,
                "currentPage", currentPage,
                "pageSize", "20"
        )) {
            @Override
            protected void onSuccess(MyFansResp response) {
                sAccount.fans = response.totalCount;
                sAccount.commit();
            }
        };
    }

    /**
     * Stores the friend total in the account's friendCount on success.
     */
    public static AppRequest<MyFriendsResp> getFriends(String userId, String currentPage) {
        return new AppRequest<MyFriendsResp>("friend/queryMyFriends", ImmutableMap.of(
                "userId", userId,
                "currentPage", currentPage,
                "pageSize", "20"
        )) {
            @Override
            protected void onSuccess(MyFriendsResp response) {
                sAccount.friendCount = response.totalCount;
                sAccount.commit();
            }
        };
    }

    /**
     * Links the uploaded video and photo file ids to the given user.
     */
    public static AppRequest<AppRequest.RespResult> verifyUserPhoto(String userId, String videoFileId, String photoFileId) {
        return new AppRequest<AppRequest.RespResult>("user/verifyUserPhoto", ImmutableMap.of(
                "userId", userId,
                "videoFileId", videoFileId,
                "photoFileId", photoFileId
        )) {
        };
    }

    /**
     * Uploads the video file at the given path, then sends its URL as videoFileId with bmpUrl as
     * photoFileId. Both steps use addListener(state) rather than addStateListener.
     */
    public static StateRequest<AppRequest.RespResult> verifyUser(final String file, final String bmpUrl) {
        return new StateRequest<AppRequest.RespResult>() {
            @Override
            public void startReq() {
                first();
            }

            void first() {
                File vedioFile = new File(file);
                UploadVedio vedio = new UploadVedio(vedioFile);
                vedio.run(mQueue, new Response.Listener<UploadResq>() {
                    @Override
                    public void onResponse(UploadResq response) {
                        String file = response.fileUrl;
                        second(file);
                    }
                }).addListener(state);
            }

            void second(String file) {
                MineReq.verifyUserPhoto(AppRequest.sAccount.userId, file, bmpUrl).run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        Account instance = GuiceHelper.instance(Account.class);
                        // Marks the account's photo status as 1 and commits it, all before the
                        // response is delivered to the caller.
                        instance.photoStatus = 1;
                        instance.commit();
                        deliverResponse(response);
                    }
                }).addListener(state);
            }
        };
    }

    /**
     * The follower is always the current account, and userId is the user being unfollowed.
     */
    public static AppRequest<AppRequest.RespResult> cancleFollow(String userId) {
        return new AppRequest<AppRequest.RespResult>("user/unFollow", ImmutableMap.of(
                "fromUserId", AppRequest.sAccount.userId,
                "toUserId", userId)) {
        };
    }

    /**
     * Sends the same endpoint and the same two parameters as addFollow. Only the order of the map
     * entries differs.
     */
    public static AppRequest<AppRequest.RespResult> follow(String toUserId) {
        return new AppRequest<AppRequest.RespResult>("user/follow", ImmutableMap.of(
                "fromUserId", AppRequest.sAccount.userId,
                "toUserId", toUserId)) {
        };
    }

    /**
     * Reuses the nearby-group reply model. On success, the group total is stored in the account's
     * groupCount and committed.
     */
    public static AppRequest<NearByReq.NearByGroupResp> getGroup(int currentPage) {
        return new AppRequest<NearByReq.NearByGroupResp>("group/myGroupList", LocationDevice.locat(ImmutableMap.of(
                "currentPage", currentPage,
                "userId", AppRequest.sAccount.userId,
                "pageSize", 20
        ))) {
            @Override
            protected void onSuccess(NearByReq.NearByGroupResp response) {
                sAccount.groupCount = response.totalCount;
                sAccount.commit();
            }
        };
    }

    /**
     * Blocks blackUserId on behalf of the current account.
     */
    public static AppRequest<AppRequest.RespResult> addBlacjList(String blackUserId) {
        return new AppRequest<AppRequest.RespResult>("user/add2Black", ImmutableMap.of(
                "userId", AppRequest.sAccount.userId,
                "blackUserId", blackUserId
        )) {
        };
    }

    /**
     * Blocks and reports in one call. The three report values are sent as given, together with the
     * current account id.
     */
    public static AppRequest<AppRequest.RespResult> addBlacjListAndReport(String reportObjectType, String reportObjectId, String reportContentType) {
        return new AppRequest<AppRequest.RespResult>("user/addBlackAndReport", ImmutableMap.of(
                "userId", AppRequest.sAccount.userId,
                "reportObjectType", reportObjectType,
                "reportObjectId", reportObjectId,
                "reportContentType", reportContentType
        )) {
        };
    }

    /**
     * Liked feeds of the current account, 20 per page. The page number is sent as a string, for
     * example "2".
     */
    public static AppRequest<UserNewFeedsResq> getCollection(int page) {
        return new AppRequest<UserNewFeedsResq>("feeds/findLike", ImmutableMap.of(
                "userId", AppRequest.sAccount.userId,
                "pageSize", "20",
                "currentPage", "" + page
        )) {
        };
    }

    public static AppRequest<AppRequest.RespResult> addFollow(String toUserId) {
        return new AppRequest<AppRequest.RespResult>("user/follow", ImmutableMap.of(
                "toUserId", toUserId,
                "fromUserId", AppRequest.sAccount.userId
        )) {
        };
    }

    /**
     * Sends a greeting with text content from the current account to toUserId.
     */
    public static AppRequest<AppRequest.RespResult> sayHi(String toUserId, String content) {
        return new AppRequest<AppRequest.RespResult>("user/sayHiWithMsg", ImmutableMap.of(
                "fromUserId", AppRequest.sAccount.userId,
                "toUserId", toUserId,
                "content", content
        )) {
        };
    }
}
