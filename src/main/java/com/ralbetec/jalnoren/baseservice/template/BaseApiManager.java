package com.ralbetec.jalnoren.baseservice.template;

import com.ralbetec.jalnoren.baseservice.net.BBDomain;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of a server's API: Retrofit services on the address of createDomain(), with JSON through
 * Gson and calls as RxJava 2 observables.
 */
public abstract class BaseApiManager {

    private Retrofit retrofit;

    protected abstract BBDomain createDomain();

    public synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            String url = createDomain().getUrl();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
