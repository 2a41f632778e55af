package com.jalnoren.base;

import android.content.Context;

import com.ralbetec.jalnoren.baseservice.module.BBAppModule;

/**
 * A module of the app whose implementation is a T (see BBAppModule).
 */
public abstract class AppModule<T> extends BBAppModule<T> {

    public AppModule(Context context) {
        super(context);
    }

    @Override
    protected abstract T getModuleImpl();
}
