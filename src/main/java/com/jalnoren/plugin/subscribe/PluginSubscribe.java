package com.jalnoren.plugin.subscribe;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.plugin.subscribe.manager.SubscribeManagerHelper;
import com.ralbetec.jalnoren.base.BBHelper;

/**
 * The subscription module: once the SDKs are up, the main process waits for the config to choose
 * the page's style (the page's config keys are registered by PluginConfig).
 */
public class PluginSubscribe extends AppModule<SubscribeManagerHelper> {
    public PluginSubscribe(Context context) {
        super(context);
    }

    @Override
    public void afterSDKInit() {
        super.afterSDKInit();
        if (BBHelper.isMainProcess()) {
            SubscribeManagerHelper.getInstance().loadStyleConfig();
        }
    }

    @Override
    protected SubscribeManagerHelper getModuleImpl() {
        return SubscribeManagerHelper.getInstance();
    }

    @Override
    public String getModuleName() {
        return "Subscribe";
    }
}
