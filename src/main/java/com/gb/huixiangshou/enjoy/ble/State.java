/*
 * Lists the connection states, each with a display message and an integer code; getCode(int) finds
 * the message for a code, for example getCode(4) returns "连接成功", and an unknown code returns null.
 */
package com.gb.huixiangshou.enjoy.ble;

public enum State {
    DISCONNECT("断开", 0), CONNECT_PROCESS("连接中...", 1), CONNECT_TIMEOUT("连接超时",
            2), CONNECT_FAILURE("连接失败", 3), CONNECT_SUCCESS("连接成功", 4);

    private String message;
    private int code;

    private State(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public static String getCode(int state) {
        for (State temp : State.values()) {
            if (temp.getCode() == state) {
                return temp.getMessage();
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
