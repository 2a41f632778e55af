package com.ralbetec.jalnoren.baseservice.template;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.baseservice.net.BBDomain;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of a server's API: Retrofit services on the address of createDomain() (or of the
 * SERVER_BASE_URL setting), with JSON through Gson and calls as RxJava 2 observables.
 */
public abstract class BaseApiManager {

    private Retrofit retrofit;

    protected abstract BBDomain createDomain();

    public synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            // The manifest meta-data SERVER_BASE_URL, when set, sends every server call to that address.
            String url = App.getMetaData().getString("SERVER_BASE_URL", createDomain().getUrl());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
