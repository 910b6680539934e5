// Stand-in for LeanCloud's AVIMMessageManager: holds the handler the in-process chat server delivers messages to.
package com.avos.avoscloud.im.v2;

public class AVIMMessageManager {
    static volatile AVIMMessageHandler handler;

    public static void registerDefaultMessageHandler(AVIMMessageHandler messageHandler) {
        handler = messageHandler;
    }
}
