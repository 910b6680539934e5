// Stand-in for LeanCloud's AVIMConversationQuery: finds conversations on the in-process chat server
// by "objectId", members "m" and attributes "attr.<name>".
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class AVIMConversationQuery {
    private final AVIMClient client;
    private final List<Predicate<AVIMConversation>> conditions = new ArrayList<>();
    private int limit = 10;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    private static Object field(AVIMConversation c, String key) {
        if (key.equals("objectId")) return c.conversationId;
        if (key.equals("m")) return c.members;
        return key.startsWith("attr.") ? c.attributes.get(key.substring(5)) : null;
    }

    public AVIMConversationQuery limit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        conditions.add(c -> Objects.equals(field(c, key), value));
        return this;
    }

    public AVIMConversationQuery whereContains(String key, String substring) {
        conditions.add(c -> {
            Object f = field(c, key);
            for (Object v : f instanceof Collection ? (Collection<?>) f : Collections.singleton(f)) {
                if (v != null && v.toString().contains(substring)) return true;
            }
            return false;
        });
        return this;
    }

    public AVIMConversationQuery whereContainsAll(String key, Collection<?> values) {
        conditions.add(c -> field(c, key) instanceof Collection && ((Collection<?>) field(c, key)).containsAll(values));
        return this;
    }

    /**
     * Matching runs on the calling thread over the in-process map and never reports an error,
     * while LeanCloud's query goes to the server.
     */
    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final List<AVIMConversation> found = new ArrayList<>();
        synchronized (AVIMConversation.SERVER) {
            for (AVIMConversation c : AVIMConversation.SERVER.values()) {
                if (found.size() == limit) break;
                if (conditions.stream().allMatch(p -> p.test(c))) found.add(c.seenBy(client));
            }
        }
        AVIMClient.post(() -> callback.done(found, null));
    }
}
