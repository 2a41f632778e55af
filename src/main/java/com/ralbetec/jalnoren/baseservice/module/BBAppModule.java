package com.ralbetec.jalnoren.baseservice.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralbetec.jalnoren.baseservice.AppModuleManager;

/**
 * A module of the app. Creating it adds it to AppModuleManager, with its implementation registered
 * under getModuleName() when autoRegister() allows; the manager then calls initSDK, afterSDKInit
 * and the home-page hooks.
 *
 * @param <T> the type of the implementation that the module's Pao looks up
 */
public abstract class BBAppModule<T> {

    protected final Context context;

    public BBAppModule(Context context) {
        this.context = context;
        AppModuleManager.get().addModule(this, autoRegister() ? getModuleImpl() : null);
    }

    public void initSDK() {
    }

    public void afterSDKInit() {
    }

    protected boolean autoRegister() {
        return true;
    }

    protected abstract T getModuleImpl();

    public abstract String getModuleName();

    public String desc() {
        return "";
    }

    public void onHomePageCreate(Activity homeActivity, Bundle savedInstanceState) {
    }

    public void onHomePageResume(Activity homeActivity) {
    }

    public void onHomePageBackPressed() {
    }
}
