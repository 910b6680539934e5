// Stand-in for LeanCloud's AVIMMessage: a chat message with text content, its sender, conversation and time.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    private String content;
    private String from;
    String conversationId;
    long timestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
