/*
 * Builds the feed, comment and report requests the app sends. Each static factory pairs an
 * endpoint path with an immutable parameter map and returns an anonymous AppRequest subclass typed
 * by the reply it expects. The nested classes give the shapes of those replies. The current user's
 * id is read from the shared sAccount field when each factory runs, so the map holds the id
 * current at that moment. The listing, like, upload and tag-search maps pass through locat first;
 * the detail, comment, report and delete maps do not.
 */
package gartanix.club.geton.module;

import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

import expand.gson.Strict;

import java.util.List;

import gartanix.club.geton.module.SearchReq.SearchPhotoResq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.AppRequest.RespResult;

import static com.google.common.collect.ImmutableMap.of;
import static gartanix.club.geton.device.LocationDevice.locat;
import static gartanix.club.geton.module.base.AppRequest.sAccount;

public class FeedReq {
    /**
     * Page size sent by the follow, nearby and comment listings; the tag searches set their own
     * page sizes of 18 and 20 instead.
     */
    static final  int FEED_PAGE_SIZE = 20;

    static public AppRequest<FeedListResp> feedFollow(int page) {
        // The trailing empty braces make an anonymous subclass, so FeedListResp stays recorded in
        // its generic superclass and can be read back by reflection at runtime; every factory here
        // does the same with its own reply type.
        return new AppRequest<FeedListResp>("feeds/findNewFeedsFollow", locat(
                of(
                        "userId", sAccount.userId,
                        "pageSize", FEED_PAGE_SIZE,
                        "currentPage", page
                )
        )) {
        };
    }

    static public AppRequest<FeedListResp> feedNearBy(int currentPage) {
        return new AppRequest<FeedListResp>("feeds/findNewFeedsNearBy", locat(
                of(
                        "userId", sAccount.userId,
                        "pageSize", FEED_PAGE_SIZE,
                        "currentPage", currentPage
                )
        )) {
        };
    }

    /**
     * like is sent as the given string unchanged and must be non-null, because ImmutableMap.of
     * throws NullPointerException on a null value; the same holds for every value in these maps.
     */
    static public AppRequest<RespResult> feedLike(String feedId, String like) {
        return new AppRequest<RespResult>("feeds/like", locat(
                of(
                        "userId", sAccount.userId,
                        "feedId", feedId,
                        "like", like
                )
        )) {
        };
    }

    /**
     * The map goes to AppRequest without locat, and ImmutableMap keeps the insertion order feedId
     * then userId when it is iterated.
     */
    static public AppRequest<FeedItem> feedDetail(String feedId) {
        return new AppRequest<FeedItem>("feeds/feedDetail", of(
                "feedId", feedId,
                "userId", sAccount.userId
                )) {};
    }

    static public AppRequest<FeedCommentListResp> feedGetComment(String feedId, int page) {
        return new AppRequest<FeedCommentListResp>("feeds/feedComments", of(
                "feedId", feedId,
                "pageSize", FEED_PAGE_SIZE,
                "currentPage", page,
                "userId", sAccount.userId
        )) {
        };
    }

    static public AppRequest<RespResult> feedAddComment(String feedId, String replayUserId, String comment) {
        // Two maps are needed because an immutable map cannot hold a null: a null replayUserId
        // yields the three-entry map without replyUserId, and any other value adds it, e.g. feedId
        // f1, reply u9, comment hi sends userId, feedId, replyUserId u9 and comment hi.
        return new AppRequest<RespResult>("feeds/comment", replayUserId!=null?of(
                "userId", sAccount.userId,
                "feedId", feedId,
                "replyUserId", replayUserId,
                "comment", comment
        ):of(
                "userId", sAccount.userId,
                "feedId", feedId,
                "comment", comment
                )) {
        };
    }

    /**
     * Only the comment id is sent; the caller's id is not added to this map.
     */
    static public AppRequest<RespResult> feedDeleteComment(String commentId) {
        return new AppRequest<RespResult>("feeds/delComments", of(
                "commentId", commentId
        )) {
        };
    }

    /**
     * The three report fields are sent exactly as given, with the caller's id alongside them.
     */
    static public AppRequest<RespResult> reportUser(String reportObjectType, String reportObjectId, String reportContentType) {
        return new AppRequest<RespResult>("user/userReport", of(
                "userId", sAccount.userId,
                "reportObjectType", reportObjectType,
                "reportObjectId", reportObjectId,
                "reportContentType", reportContentType
        )) {
        };
    }

    public static AppRequest<UploadFeedResp> uploadFeed(String feedContent, String feedPhoto,
            int feedType, int feedCategory, List<TagReq.TagItem> tagList, String groupId) {
        // The builder collects seven entries, and put throws NullPointerException on a null value
        // such as a missing groupId or tagList, so all seven arguments must be non-null.
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        builder.put("userId", sAccount.userId);
        builder.put("feedContent", feedContent);
        builder.put("feedPhoto", feedPhoto);
        builder.put("feedType", feedType);
        builder.put("feedCategory", feedCategory);
        builder.put("tagList", tagList);
        builder.put("groupId", groupId);
        return new AppRequest<UploadFeedResp>("feeds/newFeed", locat(builder.build())) {};
    }

    public static AppRequest<RespResult> deleteFeed(String feedId) {
        return new AppRequest<RespResult>("feeds/delFeed", ImmutableMap.of(
                "feedId", feedId
        )) {};
    }

    /**
     * Uses the same endpoint as feedByTagList, but with an 18-item page, and reads the reply into
     * SearchPhotoResq; the two requests differ only in page size and reply type.
     */
    public static AppRequest<SearchPhotoResq> feedByTagGrid(String tagName, int currentPage) {
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        builder.put("userId", sAccount.userId);
        builder.put("tagName", tagName);
        builder.put("pageSize", 18);
        builder.put("currentPage", currentPage);
        return new AppRequest<SearchPhotoResq>("feeds/searchFeed", locat(builder.build())) {};
    }

    public static AppRequest<FeedListResp> feedByTagList(String tagName, int currentPage) {
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        builder.put("userId", sAccount.userId);
        builder.put("tagName", tagName);
        // This literal 20 equals FEED_PAGE_SIZE but is not tied to it, so changing the constant
        // leaves this page size as it is.
        builder.put("pageSize", 20);
        builder.put("currentPage", currentPage);
        return new AppRequest<FeedListResp>("feeds/searchFeed", locat(builder.build())) {};
    }


    public static class UploadFeedResp extends RespResult {
        @Expose
        public String newsFeedId;//新鲜事Id

    }

    /**
     * Reply type for the follow, nearby and tag-list feeds, and for GroupReq's group feed.
     */
    public static class FeedListResp extends RespResult {
        @Expose
        public List<FeedItem> newFeedsList;//新鲜事列表
        @Expose
        public int totalCount;
    }

    /**
     * Reply to feedGetComment; feedCommentsList holds one page and totalCount holds the overall
     * count.
     */
    public static class FeedCommentListResp extends RespResult {
        @Expose
        public int totalCount;
        @Expose
        public List<FeedCommentItem> feedCommentsList;//评论列表
    }

    @Strict
    public static class FeedCommentItem {
        @Expose
        public String newsFeedId;//新鲜事Id
        @Expose
        public String commentId;//评论Id
        @Expose
        public String fromUserId;//评论用户id
        @Expose
        public String nickName;//评论用户昵称
        @Expose
        public String userLogo;//评论用户logo
        @Expose
        public String commentContent;//评论内容
        @Expose
        public String replyUserId;//被回复用户id
        @Expose
        public String replyUserNickName;//被回复用户昵称
        @Expose
        public String identCarLogo;//驾驶车辆认证Logo
        @Expose
        public String carIdentStatus;//驾驶车辆认证状态
        @Expose
        public String gender;//用户性别
        @Expose
        public int photoIdentStatus;//摄影师认证状态
        @Expose
        public String createdTime;//评论时间
    }
}
