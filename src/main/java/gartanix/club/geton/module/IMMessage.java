/*
 * Models one instant-messaging message that is both an ORMLite row in the "message" table and an
 * Android Parcelable. The int constants for type, status and fromType drive its derived values:
 * the conversation and user ids, the one-line summary, and whether the chat screen currently open
 * in IMMessageManager shows it. Timestamps share state through the static IMHelper.sMaxTimestamp:
 * setSystemCurrentTime never goes below it, and setTimestamp raises it, so a new message never
 * gets a time earlier than any timestamp set before. attachInfo lives only in memory, while every
 * other field is both persisted and parceled. Equality and hashing rest on uuid alone.
 */
package gartanix.club.geton.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.im.IMHelper;
import gartanix.club.geton.utils.im.IMMessageManager;

/**
 * 即时通讯消息
 */
@DatabaseTable(tableName = "message")
public final class IMMessage implements Parcelable {

    public final static int StatusNone = 0; //未发送
    public final static int StatusSucceed = 1; //发送成功
    public final static int StatusSending = 2; //发送中
    public final static int StatusReceived = 3; //来自对方的消息
    public final static int StatusFailed = 4; //发送失败
    public final static int TypeText = 0; //文字
    public final static int TypeImage = 1; //图片
    public final static int TypeVoice = 2; //语音
    public final static int TypeVideo = 3; //视频
    public final static int TypeLocation = 4; //地址
    public final static int TypeInteractionOtherUser = 10;
    public final static int TypeInteractionNewsFeed = 11;
    public final static int TypeInteractionCar = 12;
    public final static int TypeInteractionSayHi = 20;
    public final static int TypeGroupInteractionInvite = 31;
    public final static int TypeGroupInteractionApply = 32;
    public final static int TypeGroupInteractionInviteAgreed = 38;
    public final static int TypeGroupInteractionApplyAgreed = 39;
    public final static int TypeSystemInfo = 40;
    public final static int FromTypeNone = -1;
    public final static int FromTypeOtherUser = 0;
    public final static int FromTypeGroup = 1;
    public final static int FromTypeSystem = 2;
    public final static int FromTypeInteraction = 3;
    public final static int FromTypeGroupInteraction = 4;

    /**
     * Primary key; setUuid swaps an empty or null value for a random UUID, so each message built
     * by either public constructor starts with a key.
     */
    @DatabaseField(id = true)
    private String uuid;
    @DatabaseField
    private String content;
    @DatabaseField
    private int type = TypeText;
    @DatabaseField
    private int status = StatusNone;
    @DatabaseField
    private int fromType = FromTypeOtherUser;
    @DatabaseField
    private String groupId;
    @DatabaseField
    private long timestamp;
    @DatabaseField
    private long receiptTimestamp;
    @DatabaseField
    private String othersPeerId;
    @DatabaseField
    private boolean fromMe;
    /**
     * Stored as an int, not a boolean, and set to 0 for messages built by the sending constructor.
     */
    @DatabaseField
    private int unread; // 未读
    @DatabaseField
    private String freeUse1;
    /**
     * getUserId and getUserName read freeUse2 and freeUse3 only when fromType is an interaction
     * type.
     */
    @DatabaseField
    private String freeUse2; // 其他人的id
    @DatabaseField
    private String freeUse3; // 其他人的名称
    /**
     * Has no DatabaseField annotation and is not written by writeToParcel, so it is lost when the
     * message is stored or parceled.
     */
    private Map<String, Object> attachInfo;

    /**
     * Gets a fresh random uuid so that even an empty message has a non-null key.
     */
    public IMMessage() {
        setUuid(null);
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, or every later value
     * shifts; attachInfo stays null here.
     */
    protected IMMessage(Parcel in) {
        uuid = in.readString();
        content = in.readString();
        type = in.readInt();
        status = in.readInt();
        fromType = in.readInt();
        groupId = in.readString();
        timestamp = in.readLong();
        receiptTimestamp = in.readLong();
        othersPeerId = in.readString();
        fromMe = in.readByte() != 0;
        unread = in.readInt();
        freeUse1 = in.readString();
        freeUse2 = in.readString();
        freeUse3 = in.readString();
    }

    // 自己发出的消息；没有群id时以对方id作为groupId
    public IMMessage(String content, String target, String groupId, int type, int fromType) {
        setUuid(null);
        this.content = content;
        fromMe = true;
        othersPeerId = target;
        this.type = type;
        this.fromType = fromType;
        this.groupId = TextUtils.isEmpty(groupId) ? target : groupId;
        status = StatusNone;
        unread = 0;
        // Goes through the shared clamp, so a message sent in the same millisecond as a
        // later-stamped one is never ordered before it.
        setSystemCurrentTime();
    }

    public static final Creator<IMMessage> CREATOR = new Creator<IMMessage>() {
        @Override
        public IMMessage createFromParcel(Parcel in) {
            return new IMMessage(in);
        }

        @Override
        public IMMessage[] newArray(int size) {
            return new IMMessage[size];
        }
    };

    public void setUuid(String uuid) {
        // Both null and "" yield a new random UUID, so the key cannot be cleared through this
        // setter.
        this.uuid = TextUtils.isEmpty(uuid) ? UUID.randomUUID().toString() : uuid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTimestamp(long timestamp) {
        // Keeps the shared maximum current, e.g. setting 2000 when the maximum is 1500 raises it
        // to 2000, while setting 1200 leaves it unchanged.
        if (timestamp > IMHelper.sMaxTimestamp) {
            IMHelper.sMaxTimestamp = timestamp;
        }
        this.timestamp = timestamp;
    }

    public void setReceiptTimestamp(long receiptTimestamp) {
        this.receiptTimestamp = receiptTimestamp;
    }

    public void setOthersPeerId(String othersPeerId) {
        this.othersPeerId = othersPeerId;
    }

    public void setFromMe(boolean fromMe) {
        this.fromMe = fromMe;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setFreeUse1(String freeUse1) {
        this.freeUse1 = freeUse1;
    }

    public void setFreeUse2(String freeUse2) {
        this.freeUse2 = freeUse2;
    }

    public void setFreeUse3(String freeUse3) {
        this.freeUse3 = freeUse3;
    }

    public String getUuid() {
        return uuid;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getConversationId() {
        // Group messages are grouped by groupId; any other fromType falls back to the peer or
        // interaction user id from getUserId.
        return fromType == FromTypeGroup ? groupId : getUserId();
    }

    public int getFromType() {
        return fromType;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getOthersPeerId() {
        return othersPeerId;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public String getFreeUse1() {
        return freeUse1;
    }

    public String getFreeUse2() {
        return freeUse2;
    }

    public String getFreeUse3() {
        return freeUse3;
    }

    public void setAttachInfo(Map<String, Object> map) {
        attachInfo = map;
    }

    public Map<String, Object> getAttachInfo() {
        // Created lazily, so callers always get a map they can write into.
        if (attachInfo == null) {
            attachInfo = new HashMap<>();
        }
        return attachInfo;
    }

    public String getAttachString(String key) {
        Map<String, Object> attach = getAttachInfo();
        Object val = attach.get(key);
        // Values that are not Strings come back as null, e.g. an Integer stored under the key.
        val = val instanceof String ? val : null;
        return (String) val;
    }

    public int getDuration() {
        // For voice or video the content holds the duration as a number; values at or over 60000
        // are capped, e.g. "75000" gives 60000 and "30000" stays 30000.
        int duration = Util.parseInt(getContent());
        if (duration >= 60000) {
            duration = 60000;
        }
        return duration;
    }

    public void setSystemCurrentTime() {
        long time = System.currentTimeMillis();
        // Clamps the clock to the shared maximum, e.g. a clock of 1000 with a maximum of 1005
        // gives 1005, so two messages can share a timestamp but are never out of order.
        if (time < IMHelper.sMaxTimestamp) {
            time = IMHelper.sMaxTimestamp;
        }
        setTimestamp(time);
    }

    public boolean isChatMessage() {
        // Interaction and group-interaction sources are not counted as chat messages.
        return fromType == FromTypeOtherUser || fromType == FromTypeGroup || fromType == FromTypeSystem;
    }

    public boolean isReceived() {
        // Needs both conditions, so a message stored with fromMe false but another status does not
        // count as received.
        return !fromMe && status == StatusReceived;
    }

    public boolean isInChat() {
        boolean isInChat = true;
        IMMessageManager mgr = IMMessageManager.getInstance();
        switch (fromType) {
            case FromTypeGroup:
                // Group messages match on the open chat's group id as well as its source type.
                isInChat = TextUtils.equals(groupId, mgr.getCurrentChartGroupCloudId())
                        && fromType == mgr.getCurrentChatFromType();
                break;
            case FromTypeInteraction:
            case FromTypeGroupInteraction:
                // Interaction sources match on the source type alone, ignoring any peer or group
                // id.
                isInChat = fromType == mgr.getCurrentChatFromType();
                break;
            case FromTypeOtherUser:
            case FromTypeSystem:
            default:
                // Person-to-person, system and unknown sources match on the peer id and the source
                // type.
                isInChat = TextUtils.equals(othersPeerId, mgr.getCurrentChatUserId())
                        && fromType == mgr.getCurrentChatFromType();
                break;
        }
        return isInChat;
    }

    public String getSummary() {
        String summary;
        // The say-hi interaction gets fixed text; other interaction types return the raw content,
        // which can be null here, unlike in the branch below.
        if (fromType == IMMessage.FromTypeInteraction) {
            switch (type) {
                case IMMessage.TypeInteractionSayHi:
                    summary = "跟你打了个招呼";
                    break;
                default:
                    summary = getContent();
            }
        } else {
            switch (getType()) {
                case IMMessage.TypeImage:
                    summary = "[图片]";
                    break;
                case IMMessage.TypeVoice:
                    summary = "[语音]";
                    break;
                case IMMessage.TypeVideo:
                    summary = "[视频]";
                    break;
                case IMMessage.TypeLocation:
                    summary = "[位置]";
                    break;
                default:
                    // A null text content becomes "", so the summary is never null for
                    // non-interaction messages.
                    summary = getContent() != null ? getContent() : "";
                    break;
            }
        }
        return summary;
    }

    public String getUserId() {
        // Interaction messages keep the other user's id in freeUse2 instead of othersPeerId.
        return fromType == FromTypeInteraction || fromType == FromTypeGroupInteraction
                ? getFreeUse2() : getOthersPeerId();
    }

    public String getUserName() {
        return fromType == FromTypeInteraction || fromType == FromTypeGroupInteraction
                ? getFreeUse3() : "";
    }

    public void setImageSize(int width, int height) {
        // Image messages reuse content to hold the size, e.g. 640 by 480 is stored as "640,480".
        content = width + "," + height;
    }

    @Nullable
    public ImageSize getImageSize() {
        ImageSize imageSize = null;
        if (content != null) {
            // Only exactly two comma-separated parts give a size; "640" or "640,480,1" returns
            // null.
            String[] wh = content.split(",");
            if (wh.length == 2) {
                int w = Util.parseInt(wh[0]);
                int h = Util.parseInt(wh[1]);
                imageSize = new ImageSize(w, h);
            }
        }
        return imageSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor reads back.
        dest.writeString(uuid);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(fromType);
        dest.writeString(groupId);
        dest.writeLong(timestamp);
        dest.writeLong(receiptTimestamp);
        dest.writeString(othersPeerId);
        dest.writeByte((byte) (fromMe ? 1 : 0));
        dest.writeInt(unread);
        dest.writeString(freeUse1);
        dest.writeString(freeUse2);
        dest.writeString(freeUse3);
    }

    @Override
    public String toString() {
        return "IMMessage{" +
                "uuid='" + uuid + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", fromType=" + fromType +
                ", groupId='" + groupId + '\'' +
                ", timestamp=" + timestamp +
                ", receiptTimestamp=" + receiptTimestamp +
                ", othersPeerId='" + othersPeerId + '\'' +
                ", fromMe=" + fromMe +
                ", unread=" + unread +
                ", freeUse1='" + freeUse1 + '\'' +
                ", freeUse2='" + freeUse2 + '\'' +
                ", freeUse3='" + freeUse3 + '\'' +
                ", attachInfo='" + attachInfo + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Two messages are equal when their uuids match; a message with a null uuid equals only
        // itself.
        return obj == this || uuid != null && obj instanceof IMMessage && uuid.equals(((IMMessage) obj).uuid);
    }

    @Override
    public int hashCode() {
        // Hashes only the uuid, or 0 when it is null, to stay consistent with equals.
        int result = 0;
        if (uuid != null) {
            result = uuid.hashCode();
        }
        return result;
    }
}
