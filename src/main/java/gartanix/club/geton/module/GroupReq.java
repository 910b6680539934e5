/*
 * Builds the requests that manage chat groups, their members, feeds, tags and notice settings.
 * Each static factory pairs an endpoint path with an immutable parameter map and returns an
 * anonymous AppRequest subclass whose type argument names the reply class; the nested classes give
 * those reply shapes. Most maps carry the caller's id, read from sAccount at call time.
 * groupSetManager instead sends the id it is given, and groupFeed and groupTag send no user id.
 * The detail, create, group-feed, search and group-feed-upload maps pass through
 * LocationDevice.locat first.
 */
package gartanix.club.geton.module;

import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

import expand.gson.Optional;
import expand.gson.Strict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.module.FeedReq.FeedListResp;
import gartanix.club.geton.module.NearByReq.NearByGroupResp;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.AppRequest.RespResult;

import static com.google.common.collect.ImmutableMap.of;
import static gartanix.club.geton.module.base.AppRequest.sAccount;

public class GroupReq {
    /**
     * Page size for groupFeed and searchGroup; it is kept apart from FeedReq's constant, though
     * both are 20.
     */
    static final  int FEED_PAGE_SIZE = 20;

    public static AppRequest<GroupDeatilResp> getGroupDetail(String groupId) {
        // groupId must be non-null, because ImmutableMap.of throws NullPointerException on null
        // values; this holds for every factory here that builds its map with of.
        return new AppRequest<GroupDeatilResp>("group/groupDetails", LocationDevice.locat(ImmutableMap.of(
        "groupId", groupId, "userId", sAccount.userId))) {};
    }

    public static AppRequest<RespResult> joinGroup(String groupId, String text) {
        // text is sent under content with the caller's id and the group id, and it must be
        // non-null for the same reason.
        return new AppRequest<RespResult>("group/joinGroupApl", ImmutableMap.of(
                "userId", sAccount.userId, "groupId", groupId, "content", text)) {};
    }

    /**
     * 创建群组
     */

    public static AppRequest<RespResult> registeGroup(String logoUrl, String grounName,
            String description, String groupAddress, List<TagReq.TagItem> tagList,
            String isPhotoIdetStatus, String isCarIdentStatus, String isShow) {
        // The eight fields are put with userId last, and each must be non-null, since the
        // builder's put rejects null. The status flags are sent as the strings given, while
        // editGroup sends them as ints.
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        builder.put("groupLogo", logoUrl);
        builder.put("groupName", grounName);
        builder.put("groupDescription", description);
        builder.put("groupAddress", groupAddress);
        builder.put("tagList", tagList);
        builder.put("isPhotoIdentStatus", isPhotoIdetStatus);
        builder.put("isCarIdentStatus", isCarIdentStatus);
        builder.put("isShow", isShow);
        builder.put("userId", sAccount.userId);
        return new AppRequest<RespResult>("group/newGroup", LocationDevice.locat(builder.build())) {};
    }

    /**
     * Pages through one group's feeds without any caller id in the map, and reads the reply into
     * the same FeedListResp shape as FeedReq's listings.
     */
    public static AppRequest<FeedListResp> groupFeed(final int currentPage, String groupId) {
        return new AppRequest<FeedListResp>("group/groupFeeds", LocationDevice.locat(
                ImmutableMap.of(
                        "groupId", groupId,
                        "pageSize", FEED_PAGE_SIZE,
                        "currentPage", currentPage
                )
        )) {
        };
    }

    public static AppRequest<GroupMemberResp> groupMembers(String groupId) {
        return new AppRequest<GroupMemberResp>("group/groupUsers", ImmutableMap.of(
                "userId", sAccount.userId, "groupId", groupId)) {};
    }

    /**
     * Search results are read into NearByGroupResp, and the keywords argument is sent under the
     * singular key keyword.
     */
    public static AppRequest<NearByGroupResp> searchGroup(String keywords, int currentPage) {
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        builder.put("userId", sAccount.userId);
        builder.put("keyword", keywords);
        builder.put("pageSize", FEED_PAGE_SIZE);
        builder.put("currentPage", currentPage);
        return new AppRequest<NearByGroupResp>("group/findGroup", LocationDevice.locat(builder.build())) {};
    }

    public static AppRequest<RespResult> inviteFriends(String groupId, List<String> friendList) {
        // friendList is sent as one list under friends, so all the invitations go out in a single
        // request.
        return new AppRequest<RespResult>("group/inviteUser", ImmutableMap.of(
                "groupId", groupId, "friends", friendList, "userId", sAccount.userId)) {};
    }

    public static AppRequest<RespResult> groupExit(String groupId) {
        return new AppRequest<RespResult>("group/exitGroup", ImmutableMap.of(
                "userId", sAccount.userId, "groupId", groupId)) {};
    }

    public static AppRequest<RespResult> groupFeedUpload(String groupId, String feedContent, String feedPhoto) {
        // Posts to the same feeds/newFeed endpoint as FeedReq.uploadFeed with feedType fixed to 0,
        // feedCategory fixed to 1 and no tagList. The reply is read as a plain RespResult rather
        // than UploadFeedResp.
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        builder.put("userId", sAccount.userId);
        builder.put("groupId", groupId);
        builder.put("feedContent", feedContent);
        builder.put("feedPhoto", feedPhoto);
        builder.put("feedType", 0);
        builder.put("feedCategory", 1);
        return new AppRequest<RespResult>("feeds/newFeed", LocationDevice.locat(builder.build())) {};
    }

    public static AppRequest<RespResult> groupRemoveMember(String groupId, String removeUserId) {
        // userList is sent as a list of objects, each keyed userId, so the one id becomes a
        // one-element list; for example, u7 sends userList [{userId: u7}].
        List<Map<String, String>> removeUserList = new ArrayList<>();
        Map<String, String> user = new HashMap<>();
        user.put("userId", removeUserId);
        removeUserList.add(user);
        return new AppRequest<RespResult>("group/removeUser", ImmutableMap.of(
                "userId", sAccount.userId, "groupId", groupId, "userList", removeUserList)) {};
    }

    public static AppRequest<RespResult> dismissGroup(String groupId) {
        return new AppRequest<RespResult>("group/dismissGroup", ImmutableMap.of(
                        "userId", sAccount.userId, "groupId", groupId)) {};
    }

    public static AppRequest<RespResult> editGroup(String groupId,
            List<GroupLogoItem> logoUrlList, String groupName, String groupDescription,
                         int isCarIdentStatus, List<TagReq.TagItem> tagList,
                         int isPhotoIdentStatus, int isShow) {
        // The status flags are sent as ints here and the map skips locat; logoUrlList goes out as
        // groupLogoList entries of serialNo and url.
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        builder.put("isCarIdentStatus", isCarIdentStatus);
        builder.put("isPhotoIdentStatus", isPhotoIdentStatus);
        builder.put("isShow", isShow);
        builder.put("tagList", tagList);
        builder.put("groupId", groupId);
        builder.put("groupLogoList", logoUrlList);
        builder.put("groupName", groupName);
        builder.put("groupDescription", groupDescription);
        builder.put("userId", sAccount.userId);
        return new AppRequest<RespResult>("group/updateGroup", builder.build() ){};
    }

    public static AppRequest<RespResult> groupMsgEnabled(String groupId, int enabled) {
        // enabled is sent unchanged as msgNoticeType, and no range is checked here.
        return new AppRequest<RespResult>("group/setGroupMsgNotice",
                of("msgNoticeType", enabled, "groupId", groupId, "userId", sAccount.userId)) {};
    }

    public static AppRequest<RespResult> groupSetManager(String groupId, int roleId, String userId) {
        // userId here is the member whose role is set, not the caller: sAccount is not read, and
        // roleId is sent unchanged as role.
        return new AppRequest<RespResult>("group/setGroupRole",
                of("groupId", groupId, "role", roleId, "userId", userId)) {};
    }

    public static AppRequest<GroupTagResp> groupTag() {
        // Always asks with isHot fixed to 1 and no user id; the GroupTagResp reply carries only
        // tagList.
        return new AppRequest<GroupTagResp>("group/getTags", of("isHot", 1)) {};
    }

    /**
     * Reply to getGroupDetail; groupFeeds, groupUsers and groupLogoList carry only the few fields
     * their item classes declare.
     */
    public static class GroupDeatilResp extends RespResult{
        @Expose
        public String groupId;//群组ID
        @Expose
        @Optional
        public String status;//状态:加入审核中、您已被服务器拒绝、加入审核中___小时___分钟____秒
        @Expose
        public String cloudId;//群组云通信ID
        @Expose
        public String mainGroupId;//主群ID
        @Expose
        public String mainGroupLogo;//主群Logo
        @Expose
        public String mainGroupNickName;//主群昵称
        @Expose
        public String groupName;//群组名称
        @Expose
        public String groupNo;//群组编号
        @Expose
        public String groupTotal;//群成员总数
        @Expose
        public String groupAddress;//详细地址
        @Expose
        public String groupBrandName;//品牌名称
        @Expose
        public String groupBrandLogo;//品牌Logo
        @Expose
        public String groupDescription;//群描述
        @Expose
        public int isCarIdentStatus;//驾车认证:0不显示、1显示
        @Expose
        public int isPhotoIdentStatus;//摄影认证:0不显示、1显示
        @Expose
        public String isShow;//群列表显示 0:不显示、1显示
        @Expose
        public int groupRoleId;//当前用户角色 1:群主、2:管理员、3:成员
        @Expose
        public String groupppl;//群成员总数
        @Expose
        @Optional
        public String onlineppl;//在线用户数
        @Expose
        public String registerDate;//群组注册日期
        @Expose
        @Optional
        public List<TagReq.TagItem> tagList;//群组所属标签
        @Expose
        public List<FeedsItem> groupFeeds;//新鲜事列表
        @Expose
        public List<GroupUserItem> groupUsers;//群组成员列表
        @Expose
        public List<GroupLogoItem> groupLogoList;//群组Logo列表
        @Expose
        public String relation;//用户当前关系:添加好友、发送消息、申请加入
    }

    public static class FeedsItem{
        /**群说说ID**/
        @Expose
        public String feedId;
        /**群说说缩略图**/
        @Expose
        public String feedPhoto;
    }

    public static class GroupUserItem{
        /**群组用户id**/
        @Expose
        public String userId;
        /**群组用户角色id 1:群主、2:管理员、3:成员**/
        @Expose
        public int groupRoleId;
        /**用户头像**/
        @Expose
        public String userLogo;
    }

    /**
     * Used both as an item in the detail reply and as editGroup's input, so a change to its fields
     * affects reading and sending alike.
     */
    public static class GroupLogoItem{
        /**序号**/
        @Expose
        public int serialNo;
        /**群Logo URL**/
        @Expose
        public String url;
    }

    public static class GroupTagResp {
        @Expose
        public List<TagReq.TagItem> tagList;
    }

    /**
     * Reply to groupMembers; unlike most replies in this class, it does not extend RespResult.
     */
    public static class GroupMemberResp {
        @Expose
        public List<GroupMemberItem> groupUsers;
    }

    @Strict
    public static class GroupMemberItem extends GroupUserItem{
        @Expose
        public String nickName;
        @Expose
        public String photoIdentStatus;
        @Expose
        public String starLevel;
        @Expose
        public boolean isFirst;//是否是群主
        @Expose
        public int carIdentStatus;//车辆认证状态
        @Expose
        public String birthday;
        @Expose
        public String scId;//备注标识:备注或个性签名
        @Expose
        public String follows;//被关注数
        @Expose
        public String fans;//被粉丝数
        @Expose
        public String distance;//用户距离
        @Expose
        public String identCarId;//驾驶认证车辆ID
        @Expose
        public String identCarLogo;
        @Expose
        public String identCarName;
        @Expose
        public String identCarPhoto;
        @Expose
        public String identPhotoId;
        @Expose
        public String gender;
    }
}
