/*
 * Describes a chat group that is stored in the group_info table through ORMLite, filled from JSON
 * through Gson, and passed between Android components as a Parcelable. In the ChatInfo overrides,
 * lookups key on cloudId: getId returns it, getFromDatabase loads by it, and saveToDatabase hands
 * this object to the shared DataBaseManager instance. To fetch groups from the server, getRequest
 * turns a list of ids into a group/groupListInfo request, and getListFromResponse takes the groups
 * out of the GroupInfoListRsp reply. The parcel code writes and reads the thirteen string fields
 * in one fixed order.
 */
package gartanix.club.geton.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.ChatInfo;
import gartanix.club.geton.utils.db.DataBaseManager;
import gartanix.club.geton.utils.im.InfoManager;

@DatabaseTable(tableName = "group_info")
public class GroupInfo extends ChatInfo<GroupInfo.GroupInfoListRsp> implements Parcelable {
    /**
     * This is the primary key column of the table, yet getId reports cloudId instead, so the two
     * ids must not be confused when looking a group up.
     */
    @Expose
    @DatabaseField(id = true)
    public String groupId;//	String	群组id
    @Expose
    @DatabaseField
    public String groupNo;//	String	群组编号
    @Expose
    @DatabaseField
    public String cloudId;//	String	群组云通讯Id
    @Expose
    @DatabaseField
    public String groupLogo;//	String	群组logo
    @Expose
    @DatabaseField
    public String groupName;//	String	群组名称
    @Expose
    @DatabaseField
    public String groupTotal;//	String	群组人数
    @Expose
    @DatabaseField
    public String groupBrandName;//	String	群组品牌名称
    @Expose
    @DatabaseField
    public String groupBrandLogo;//	String	群组品牌logo
    @Expose
    @DatabaseField
    public String groupppl;
    @Expose
    @DatabaseField
    public String onlineppl;
    @Expose
    @DatabaseField
    public String distance;
    @Expose
    @DatabaseField
    public String groupDescription;
    @Expose
    @DatabaseField
    public String groupAddress;

    @Override
    public void saveToDatabase() {
        DataBaseManager.ins().saveGroup(this);
    }

    @Override
    public InfoManager.BaseInfo getFromDatabase(String id) {
        return DataBaseManager.ins().getGroupByCloudId(id);
    }

    @Override
    public String getId() {
        return cloudId;
    }

    /**
     * The public no-argument constructor is needed because ORMLite uses one to build each object
     * it loads from a row.
     */
    public GroupInfo() {
    }

    @Override
    public List<? extends InfoManager.BaseInfo> getListFromResponse(GroupInfoListRsp groupInfoListRsp) {
        return groupInfoListRsp.groupList;
    }

    @Override
    public AppRequest<GroupInfoListRsp> getRequest(List<String> query) {
        return groupQuery(query);
    }

    /**
     * The ids are sent unchanged as one list under groupList; query must be non-null, since
     * ImmutableMap.of rejects null values.
     */
    public AppRequest<GroupInfoListRsp> groupQuery(final List<String> query) {
        return new AppRequest<GroupInfoListRsp>("group/groupListInfo", ImmutableMap.of(
                "groupList", query
        )) { };
    }

    public static class GroupInfoListRsp extends AppRequest.RespResult {
        @Expose
        List<GroupInfo> groupList;
    }

    @Override
    public String getName() {
        return groupName;
    }

    @Override
    public int describeContents() {
        // Returns zero because only strings are written to the parcel, and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings carry no names, so this write order must match the Parcel constructor
        // field for field; a field added here must be read there at the same position.
        dest.writeString(this.groupId);
        dest.writeString(this.groupNo);
        dest.writeString(this.cloudId);
        dest.writeString(this.groupLogo);
        dest.writeString(this.groupName);
        dest.writeString(this.groupTotal);
        dest.writeString(this.groupBrandName);
        dest.writeString(this.groupBrandLogo);
        dest.writeString(this.groupppl);
        dest.writeString(this.onlineppl);
        dest.writeString(this.distance);
        dest.writeString(this.groupDescription);
        dest.writeString(this.groupAddress);
    }

    /**
     * Reads the values back in writeToParcel's order; any mismatch would shift every later value
     * into the wrong field.
     */
    protected GroupInfo(Parcel in) {
        this.groupId = in.readString();
        this.groupNo = in.readString();
        this.cloudId = in.readString();
        this.groupLogo = in.readString();
        this.groupName = in.readString();
        this.groupTotal = in.readString();
        this.groupBrandName = in.readString();
        this.groupBrandLogo = in.readString();
        this.groupppl = in.readString();
        this.onlineppl = in.readString();
        this.distance = in.readString();
        this.groupDescription = in.readString();
        this.groupAddress = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild GroupInfo objects and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<GroupInfo> CREATOR = new Parcelable.Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel source) {
            return new GroupInfo(source);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
