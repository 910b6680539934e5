// Stand-in for LeanCloud's AVIMException: a chat error with its code (4303 conversation not found, 4401 not a member).
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    private final int code;

    public AVIMException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
