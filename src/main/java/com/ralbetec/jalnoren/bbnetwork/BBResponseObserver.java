package com.ralbetec.jalnoren.bbnetwork;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Result observer of a server call. It takes the result either as an RxJava 2 observer of the
 * response body or as the Retrofit callback of a call; subclasses override the hooks they need.
 */
public class BBResponseObserver<T> implements Observer<T>, Callback<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(Throwable e) {
        Response<T> response = e instanceof HttpException ? (Response<T>) ((HttpException) e).response() : null;
        onFail(response, e);
    }

    @Override
    public void onComplete() {
        onCompleted();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response);
        } else {
            onFail(response, new HttpException(response));
        }
        onCompleted();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(null, t);
        onCompleted();
    }

    /** A successful response body. */
    public void onSuccess(T t) {
    }

    /** A successful HTTP response; hands its body on to {@link #onSuccess(Object)}. */
    public void onSuccess(Response<T> response) {
        onSuccess(response.body());
    }

    /** A failed call: the HTTP response when the server answered, else null. */
    public void onFail(Response<T> response, Throwable e) {
    }

    /** The call has ended, after success or failure. */
    public void onCompleted() {
    }
}
