/*
 * Registers Google Play purchasing as an app module whose module implementation is the plugin
 * itself. pay turns the app's PayMethodInfo into PayMethodData and hands it, with the observer, to
 * GooglePlayPurchasesPao. Creating the home page also registers a debug page.
 */
package com.jalnoren.plugin.googleplaypurchases;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalnoren.base.AppModule;
import com.jalnoren.managers.paymethod.PayMethodInfo;
import com.jalnoren.plugins.interfaces.IPayPlugin;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;

import rx.Observer;

/**
 * 谷歌内购插件: the pay plugin, paying through Google Play purchases.
 */
public class PluginGooglePlayPurchases extends AppModule<IPayPlugin> implements IPayPlugin {

    /**
     * The key under which PayManager.getPayPlugin looks this module up.
     */
    public static final String NAME = "GooglePlayPurchases";

    public PluginGooglePlayPurchases(Context context) {
        super(context);
    }

    @Override
    protected IPayPlugin getModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return NAME;
    }

    @Override
    public String desc() {
        return "谷歌内购组件";
    }

    @Override
    public void onHomePageCreate(Activity homeActivity, Bundle savedInstanceState) {
        super.onHomePageCreate(homeActivity, savedInstanceState);
        GooglePlayPurchasesDebug.registerDebugPage();
    }

    @Override
    public void pay(PayMethodInfo payMethod, Observer<String> observer) {
        // PayMethodData carries the sku as its product id.
        GooglePlayPurchasesPao.INSTANCE.toPay(payMethod.toPayMethodData(), observer, false);
    }
}
