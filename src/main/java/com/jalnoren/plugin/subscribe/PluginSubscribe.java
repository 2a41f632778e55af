package com.jalnoren.plugin.subscribe;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.plugin.subscribe.manager.SubscribeManagerHelper;
import com.ralbetec.jalnoren.base.BBHelper;

/**
 * The subscription module: registers the config keys of the subscription page and, once the SDKs
 * are up, the main process waits for the config to choose the page's style.
 */
public class PluginSubscribe extends AppModule<SubscribeManagerHelper> {
    public PluginSubscribe(Context context) {
        super(context);
    }

    @Override
    public void initSDK() {
        super.initSDK();
        ConfigManager.addMatrixConfigKey("matrix_Oversea_Vip_Product_Extra_Info_Union,matrix_Oversea_Vip_Bottom_Banner,"
                + "matrix_Oversea_Vip_Benefit_Introduction_Union,matrix_Oversea_Vip_Promotional_Image_Union,"
                + "matrix_Pay_Success_Dialog_Text,matrix_Oversea_Vip_Enter_Sound_Union,");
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
