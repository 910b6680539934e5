/*
 * UserInfo is one user's profile, and it serves three roles. It is a row of the ORMLite table
 * "user" keyed by userId, a Gson payload in which only the @Expose fields are mapped, and a
 * Parcelable that can be passed between Android components. Its overrides give the inherited
 * InfoManager.BaseInfo contract four things: local storage through DataBaseManager, the id, a
 * batch request that fetches many users at once, and a way to pull the user list out of the reply.
 * Identity rests on userId alone. Parcel writing and reading must keep the same field order.
 */
package gartanix.club.geton.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import expand.gson.Optional;

import java.util.List;

import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.ChatInfo;
import gartanix.club.geton.utils.db.DataBaseManager;

@DatabaseTable(tableName = "user")
public class UserInfo extends ChatInfo<UserInfo.UserInfoListRsp> implements Parcelable {

    @Expose
    @DatabaseField(id = true) public String userId;
    @Expose
    @DatabaseField public String scId;
    @Expose
    @DatabaseField public int gender;
    @Expose
    @DatabaseField public String nickName;//昵称
    @Expose
    @DatabaseField public String userLogo;//头像
    @Expose
    @DatabaseField public String birthday;//生日
    @Expose
    @DatabaseField public String starLevel;//星级
    @Expose
    @DatabaseField public String follows;//关注数
    @Expose
    @DatabaseField public String fans;//粉丝数
    @Expose
    @DatabaseField public String carIdentStatus;//车认证状态
    @Expose
    @DatabaseField public String identCarId;//已认证车辆ID
    @Expose
    @DatabaseField  public String identCarLogo;//已认证车辆车标
    @Expose
    @DatabaseField public String identCarPhoto;//已认证车辆照片
    @Expose
    @DatabaseField public String identCarName;//已认证车辆车名
    @Expose
    @DatabaseField  public String friendTime;//上次交友查询时间
    @Expose
    @DatabaseField public String photoIdentStatus;//照片认证状态
    @Expose
    @DatabaseField public String identPhotoId;//已认证照片ID
    @Expose
    @DatabaseField public String distance;//交友距离

    @Expose @Optional
    @DatabaseField  public boolean isSigned;
    @Expose
    @DatabaseField   public int tag;
    @Expose @Optional
    @DatabaseField   public int count;

    public UserInfo() {}

    @Override
    public void saveToDatabase() {
        DataBaseManager.ins().saveUser(this);
    }

    @Override
    public UserInfo getFromDatabase(String id) {
        return DataBaseManager.ins().getUser(id);
    }

    @Override
    public String getId() {
        return userId;
    }

    @Override
    public AppRequest<UserInfoListRsp> getRequest(List<String> userIds) {
        return usersQuery(userIds);
    }

    @Override
    public List<UserInfo> getListFromResponse(UserInfoListRsp resp) {
        // Returns the decoded list as it is, which is null if the reply JSON had no userList.
        return resp.userList;
    }

    public AppRequest<UserInfoListRsp> usersQuery(List<String> userIds) {
        // The body sent is
        // {"channel":1,"systemVersion":"2.2","inputParamJson":{"userIdList":[...]}}, plus
        // "sessionId" when logged in. The empty {} makes an anonymous subclass, so the type
        // argument UserInfoListRsp stays recorded in its generic superclass.
        return new AppRequest<UserInfoListRsp> ("friend/queryUsers", ImmutableMap.of("userIdList", userIds)) {};
    }

    @Override
    public String getName() {
        return nickName;
    }

    public static class UserInfoListRsp extends AppRequest.RespResult {
        /**
         * Filled by Gson from the reply's "userList" array, together with the inherited
         * returnCode.
         */
        @Expose
        List<UserInfo> userList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserInfo userInfo = (UserInfo) o;

        // Two users with null ids compare equal, while a null id never equals a non-null one.
        if (userId != null ? !userId.equals(userInfo.userId) : userInfo.userId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals.
        return userId != null ? userId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.scId);
        dest.writeInt(this.gender);
        dest.writeString(this.nickName);
        dest.writeString(this.userLogo);
        dest.writeString(this.birthday);
        dest.writeString(this.starLevel);
        dest.writeString(this.follows);
        dest.writeString(this.fans);
        dest.writeString(this.carIdentStatus);
        dest.writeString(this.identCarId);
        dest.writeString(this.identCarLogo);
        dest.writeString(this.identCarPhoto);
        dest.writeString(this.identCarName);
        dest.writeString(this.friendTime);
        dest.writeString(this.photoIdentStatus);
        dest.writeString(this.identPhotoId);
        dest.writeString(this.distance);
        // The boolean travels as the byte 1 or 0, and the constructor reads any non-zero byte back
        // as true.
        dest.writeByte(this.isSigned ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tag);
        dest.writeInt(this.count);
    }

    /**
     * Reads must follow writeToParcel exactly, in both type and order, so a new field has to be
     * added in both places.
     */
    protected UserInfo(Parcel in) {
        this.userId = in.readString();
        this.scId = in.readString();
        this.gender = in.readInt();
        this.nickName = in.readString();
        this.userLogo = in.readString();
        this.birthday = in.readString();
        this.starLevel = in.readString();
        this.follows = in.readString();
        this.fans = in.readString();
        this.carIdentStatus = in.readString();
        this.identCarId = in.readString();
        this.identCarLogo = in.readString();
        this.identCarPhoto = in.readString();
        this.identCarName = in.readString();
        this.friendTime = in.readString();
        this.photoIdentStatus = in.readString();
        this.identPhotoId = in.readString();
        this.distance = in.readString();
        this.isSigned = in.readByte() != 0;
        this.tag = in.readInt();
        this.count = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild UserInfo objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

}
