package com.ralbetec.jalnoren.graft.template;

/**
 * Receives the answer of an asynchronous GraftService request, such as a permission or consent.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
