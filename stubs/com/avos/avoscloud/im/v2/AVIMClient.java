// Stand-in for LeanCloud's AVIMClient (realtime chat): a client of a small in-process chat server, one per client id.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMClient {
    private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();
    private final String clientId;
    private boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        return CLIENTS.computeIfAbsent(clientId, AVIMClient::new);
    }

    static synchronized AVIMClient openedClient(String clientId) {
        AVIMClient client = CLIENTS.get(clientId);
        return client != null && client.opened ? client : null;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        synchronized (AVIMClient.class) {
            opened = true;
        }
        if (callback != null) post(() -> callback.done(this, null));
    }

    public void close(final AVIMClientCallback callback) {
        synchronized (AVIMClient.class) {
            opened = false;
        }
        if (callback != null) post(() -> callback.done(this, null));
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    public void createConversation(List<String> members, Map<String, Object> attributes,
                                   final AVIMConversationCreatedCallback callback) {
        List<String> all = new ArrayList<>(members);
        if (!all.contains(clientId)) all.add(clientId);
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        final AVIMConversation created = new AVIMConversation(this, id, all, new HashMap<>(attributes));
        synchronized (AVIMConversation.SERVER) {
            AVIMConversation.SERVER.put(id, created);
        }
        post(() -> callback.done(created, null));
    }
}
