/*
 * Plain holder for one conversation-list row. It bundles the last IMMessage, the unread count and
 * the peer's ChatInfo, has no logic of its own, and is filled through the setters.
 */
package gartanix.club.geton.module;

import gartanix.club.geton.module.base.ChatInfo;

/** 会话列表的一项: 最后一条消息, 未读数, 对方(用户或群)信息 */
public class IMMessageGroup {
    private IMMessage message;
    private int unread;
    /**
     * Starts null until user or group info is attached, so readers must cope with a row that has
     * no ChatInfo.
     */
    private ChatInfo<?> chatInfo;

    public IMMessage getMessage() {
        return message;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public ChatInfo<?> getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo<?> chatInfo) {
        this.chatInfo = chatInfo;
    }
}
