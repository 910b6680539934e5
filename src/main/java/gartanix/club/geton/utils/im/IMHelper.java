/*
 * Static glue for the instant-messaging layer. init stores the Application and must run before
 * getMessageFolderPath, which builds paths from it. load opens the current user's database, then
 * starts IMMessageManager for the same user. createAVMessage turns outgoing messages into
 * AVIMMessage JSON, and getMessageWithAVMessage parses incoming ones back and decides each
 * message's groupId. The other helpers format badges, times and layout rules.
 */
package gartanix.club.geton.utils.im;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;

import expand.guice.GuiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.GroupInfo;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.IMMessageGroup;
import gartanix.club.geton.module.base.ChatInfo;
import gartanix.club.geton.utils.db.DataBaseManager;

/** 即时通讯的工具: 启动, 消息与云端消息(内容为json)的转换, 显示 */
public final class IMHelper {
    public static long sMaxTimestamp;
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
        IMMessageManager.getInstance().init(app);
    }

    public static void load(Context context) {
        String userId = GuiceHelper.instance(Account.class).userId;
        // The database for the account's userId is loaded before the message manager starts for
        // that same id.
        DataBaseManager.ins().loadDataBase(context, userId);
        IMMessageManager.getInstance().start(context, userId);
    }

    public static void setBadge(TextView badge, int unread) {
        // Counts above 99 show as "99+", and zero or below hides the badge; 150 gives "99+", 0
        // gives GONE.
        badge.setText(unread > 99 ? "99+" : String.valueOf(unread));
        badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    public static AVIMMessage createAVMessage(IMMessage msg) {
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key when put is given null, so null fields are simply absent; the
            // parser restores them through optString with a null default.
            json.put("uuid", msg.getUuid()).put("type", msg.getType()).put("fromType", msg.getFromType())
                    .put("content", msg.getContent()).put("freeUse1", msg.getFreeUse1())
                    .put("freeUse2", msg.getFreeUse2()).put("freeUse3", msg.getFreeUse3())
                    .put("attach", new JSONObject(msg.getAttachInfo()));
        } catch (JSONException e) {
            // A JSON error is rethrown as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
        AVIMMessage avMessage = new AVIMMessage();
        avMessage.setContent(json.toString());
        return avMessage;
    }

    /** 收到的云端消息 -> IMMessage; 单聊以对方id为groupId, 群聊为会话id, 互动为"100001"; 内容不可识别时返回null */
    public static IMMessage getMessageWithAVMessage(AVIMMessage avMessage, String convId) {
        try {
            JSONObject json = new JSONObject(avMessage.getContent());
            IMMessage msg = new IMMessage();
            // fromType and type are required: a missing or non-integer value throws JSONException,
            // and the whole message comes back as null.
            int fromType = json.getInt("fromType");
            // The optional fields use a null default, so an absent key gives null rather than an
            // empty string.
            msg.setUuid(json.optString("uuid", null));
            msg.setType(json.getInt("type"));
            msg.setFromType(fromType);
            msg.setContent(json.optString("content", null));
            msg.setFreeUse1(json.optString("freeUse1", null));
            msg.setFreeUse2(json.optString("freeUse2", null));
            msg.setFreeUse3(json.optString("freeUse3", null));
            msg.setOthersPeerId(avMessage.getFrom());
            // The group test comes first, so a group message always takes the conversation id.
            // Otherwise any fromType at or above FromTypeInteraction is filed under the fixed id
            // "100001", and a direct message under the sender's id.
            msg.setGroupId(fromType == IMMessage.FromTypeGroup ? convId
                    : fromType >= IMMessage.FromTypeInteraction ? "100001" : avMessage.getFrom());
            msg.setTimestamp(avMessage.getTimestamp());
            // Receipt time comes from the local clock, while timestamp comes from the cloud
            // message.
            msg.setReceiptTimestamp(System.currentTimeMillis());
            JSONObject attach = json.optJSONObject("attach");
            // The iterator is null when attach is absent, which ends the loop at once.
            for (Iterator<String> keys = attach != null ? attach.keys() : null; keys != null && keys.hasNext(); ) {
                String key = keys.next();
                msg.getAttachInfo().put(key, attach.get(key)); // 整数仍为Integer(见IMMessageManager.updateUserData)
            }
            return msg;
        } catch (JSONException e) {
            return null;
        }
    }

    public static int agreedGroupMessageType(int type) {
        // Invite maps to invite-agreed and apply to apply-agreed; every other type comes back
        // unchanged.
        return type == IMMessage.TypeGroupInteractionInvite ? IMMessage.TypeGroupInteractionInviteAgreed
                : type == IMMessage.TypeGroupInteractionApply ? IMMessage.TypeGroupInteractionApplyAgreed : type;
    }

    /** 用户/群信息到达: 填入对应的列表项(群按cloudId, 其他按对方用户id)并刷新 */
    public static void handlerChatInfoUpdated(RecyclerView.Adapter adapter, List<IMMessageGroup> items,
                                              List<? extends InfoManager.BaseInfo> infoList) {
        for (int i = 0; i < items.size(); i++) {
            IMMessage msg = items.get(i).getMessage();
            boolean group = msg.getFromType() == IMMessage.FromTypeGroup;
            for (InfoManager.BaseInfo info : infoList) {
                // instanceof binds tighter than ==, so info must be a GroupInfo exactly when the
                // row is a group chat. Groups match on groupId and other rows on the peer's
                // userId.
                if (info instanceof ChatInfo && info instanceof GroupInfo == group
                        && TextUtils.equals(info.getId(), group ? msg.getGroupId() : msg.getUserId())) {
                    items.get(i).setChatInfo((ChatInfo<?>) info);
                    // Each match refreshes only that row; if several infos match one row, the last
                    // one wins.
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    public static String getMessageFolderPath() {
        File dir = new File(sApp.getFilesDir(), "message");
        // Creating the folder on every call lets callers write into the returned path at once.
        dir.mkdirs();
        return dir.getPath();
    }

    public static CharSequence messageTimeStr(long time) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);
        String date = day.format(new Date(time));
        // Today's messages show only HH:mm, for example "09:05"; older ones get the date and a
        // space in front. Both parts use the device's time zone.
        return (date.equals(day.format(new Date())) ? "" : date) + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** 重设水平方向的相对位置; anchorId为-1(即RelativeLayout.TRUE)时verb为ALIGN_PARENT_* */
    public static void setRelationLayuotHorAlign(View view, int verb, int anchorId) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        for (int rule : new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.LEFT_OF, RelativeLayout.RIGHT_OF}) {
            // Adding a rule with anchor 0 clears it, so all four horizontal rules are reset before
            // the new one is set and no conflicting alignment remains.
            params.addRule(rule, 0);
        }
        params.addRule(verb, anchorId);
        // Reassigning the params makes the view lay out again under the new rule.
        view.setLayoutParams(params);
    }
}
