// Stand-in for LeanCloud's AVIMMessageHandler: receives messages for an open client.
package com.avos.avoscloud.im.v2;

public abstract class AVIMMessageHandler {
    public abstract void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);
}
