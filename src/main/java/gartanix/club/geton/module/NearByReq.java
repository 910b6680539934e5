/*
 * Builds the requests for nearby users and nearby groups and defines their reply models. Both
 * requests pass their parameters through LocationDevice.locat and share PAGE_SIZE. NearByGroupResp
 * is also used by MineReq.getGroup.
 */
package gartanix.club.geton.module;

import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

import expand.gson.DataVerify;
import expand.gson.Optional;
import expand.gson.Strict;
import expand.guava.UpdateItem;
import expand.guava.WeakEventBus;

import java.util.List;

import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.module.base.AppRequest;

public class NearByReq {
    /**
     * This field is public, static and not final. Changing it changes the page size of both
     * requests.
     */
    public static int PAGE_SIZE = 20;


    @Strict
    public static class NearByUserItem implements UpdateItem<NearByUserItem>, DataVerify {
        static WeakEventBus updateBus = new WeakEventBus("NearByUserItem");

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
        public int gender;
        @Expose
        public String nickName;
        @Expose
        public String birthday;
        @Expose
        public String photoIdentStatus;
        @Expose
        public String carIdentStatus;
        @Expose
        public String userLogo;
        @Expose
        public String distance;
        @Expose
        @Optional
        public String identPhotoId;
        @Expose
        public String identCarPhoto;
        @Expose
        public String identCarLogo;
        @Expose
        @Optional
        public String identCarId;
        @Expose
        @Optional
        public String fans;
        @Expose
        public String follows;
        @Expose
        public String identCarName;
        @Expose
        @Optional
        public String relation;
        @Expose
        @Optional
        public String starLevel;

        @Override
        public boolean update(NearByUserItem newItem) {
            return true;
        }

        @Override
        public boolean verify() {
            return true;
        }
    }

    public static class NearByUserResp extends AppRequest.RespResult {
        @Expose
        public int totalCount;
        @Expose
        public List<NearByUserItem> userList;
    }

    /**
     * filter must not be null. Its icon and car flags become "1" when set and an empty string
     * otherwise. ImmutableMap.Builder throws if getSexParam returns null.
     */
    public static AppRequest<NearByUserResp> nearbyUser(final int currentPage, SearchFilter filter) {
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        builder.put("userId", AppRequest.sAccount.userId);
        builder.put("gender", filter.getSexParam());
        builder.put("photoIdentStatus", filter.icon ? "1" : "");
        builder.put("carIdentStatus", filter.car ? "1" : "");
        builder.put("currentPage", currentPage);
        builder.put("pageSize", PAGE_SIZE);
        return new AppRequest<NearByUserResp>("feeds/findUserNearBy", LocationDevice.locat(builder.build())) {
        };
    }

    public static class NearByGroupResp extends AppRequest.RespResult {
        @Expose
        public int totalCount;
        @Expose
        public List<GroupItem> groupList;
    }

    public static class GroupItem {
        @Expose
        public String cloudId;
        @Expose
        public String distance;
        @Expose
        public String groupAddress;
        @Expose
        public String groupBrandLogo;
        @Expose
        public String groupBrandName;
        @Expose
        public String groupId;
        @Expose
        public String groupNo;
        @Expose
        public String groupLogo;
        @Expose
        public String groupDescription;
        @Expose
        public String groupName;
        @Expose
        public String groupTotal;
        @Expose
        public String onlineppl;
        @Expose
        public String groupppl;
    }

    /**
     * Pages through nearby groups, PAGE_SIZE per page, for the current account.
     */
    public static AppRequest<NearByGroupResp> nearbyGroup(final int currentPage) {
        return new AppRequest<NearByGroupResp>("group/findGroupNearBy", LocationDevice.locat(ImmutableMap.of(
                "userId", AppRequest.sAccount.userId,
                "pageSize", PAGE_SIZE,
                "currentPage", currentPage
        ))) {
        };
    }
}
