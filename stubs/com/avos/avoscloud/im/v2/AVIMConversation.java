// Stand-in for LeanCloud's AVIMConversation: a conversation on the in-process chat server, as seen by one client.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversation {
    static final Map<String, AVIMConversation> SERVER = new LinkedHashMap<>();

    final AVIMClient client;
    final String conversationId;
    final List<String> members;
    final Map<String, Object> attributes;

    AVIMConversation(AVIMClient client, String conversationId, List<String> members, Map<String, Object> attributes) {
        this.client = client;
        this.conversationId = conversationId;
        this.members = members;
        this.attributes = attributes;
    }

    AVIMConversation seenBy(AVIMClient other) {
        return new AVIMConversation(other, conversationId, members, attributes);
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        synchronized (SERVER) {
            return new ArrayList<>(members);
        }
    }

    public void addMembers(List<String> ids, final AVIMConversationCallback callback) {
        synchronized (SERVER) {
            for (String id : ids) if (!members.contains(id)) members.add(id);
        }
        if (callback != null) AVIMClient.post(() -> callback.done(null));
    }

    public void kickMembers(List<String> ids, final AVIMConversationCallback callback) {
        synchronized (SERVER) {
            members.removeAll(ids);
        }
        if (callback != null) AVIMClient.post(() -> callback.done(null));
    }

    public void quit(final AVIMConversationCallback callback) {
        synchronized (SERVER) {
            members.remove(client.getClientId());
        }
        if (callback != null) AVIMClient.post(() -> callback.done(null));
    }

    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        AVIMException error = null;
        List<AVIMClient> receivers = new ArrayList<>();
        synchronized (SERVER) {
            AVIMConversation stored = SERVER.get(conversationId);
            if (stored == null) {
                error = new AVIMException(4303, "conversation not found");
            } else if (!stored.members.contains(client.getClientId())) {
                error = new AVIMException(4401, "not a member of the conversation");
            } else {
                message.setFrom(client.getClientId());
                message.conversationId = conversationId;
                message.timestamp = System.currentTimeMillis();
                for (String member : stored.members) {
                    AVIMClient to = AVIMClient.openedClient(member);
                    if (to != null && to != client) receivers.add(to);
                }
            }
        }
        final AVIMException done = error;
        AVIMClient.post(() -> callback.done(done));
        for (final AVIMClient to : receivers) {
            AVIMClient.post(() -> {
                if (AVIMMessageManager.handler != null) AVIMMessageManager.handler.onMessage(message, seenBy(to), to);
            });
        }
    }
}
