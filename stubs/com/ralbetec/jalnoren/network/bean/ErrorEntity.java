/*
 * Stand-in for the network SDK's error bean, as the order-center stand-in reports it: a code (the
 * HTTP status, or -1 when no answer came) and a message.
 */
package com.ralbetec.jalnoren.network.bean;

public class ErrorEntity {
    private final int code;
    private final String message;

    public ErrorEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
