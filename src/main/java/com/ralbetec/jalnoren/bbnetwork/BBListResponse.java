package com.ralbetec.jalnoren.bbnetwork;

/**
 * A server response body: whether the call succeeded, and the server's message.
 */
public class BBListResponse<T> {
    private boolean success;
    private String resultMessage;

    public boolean isSuccess() {
        return success;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
