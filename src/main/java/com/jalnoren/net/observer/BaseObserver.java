package com.jalnoren.net.observer;

import rx.Observer;

/**
 * An observer that needs only onNext: the end of the stream is ignored and an error is printed.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
