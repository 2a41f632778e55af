/*
 * Holds the global configuration module. During initSDK it registers business config and hands
 * ConfigManager one comma-separated string of matrix config keys. After SDK init it requests
 * config data at once if the network is active. Otherwise it waits on a network-change listener,
 * which requests the data when connectivity returns and then unregisters itself. Automatic
 * registration happens only in the main process.
 */
package com.jalnoren.plugin.config;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalnoren.utils.NetUtil;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.manager.NetChangeManager;
import com.ralbetec.jalnoren.baseservice.business.AppBusinessHelper;
import com.jalnoren.config.ConfigManager;
import com.ralbetec.jalnoren.baseservice.module.BBAppModule;

/**
 * 描述：全局配置组件入口类
 */
public class PluginConfig extends BBAppModule {

    /**
     * 日志标签
     */
    public static final String TAG = "ConfigManager";

    public PluginConfig(Context context) {
        super(context);
    }

    @Override
    public void afterSDKInit() {
        super.afterSDKInit();
        // Requesting while offline would be wasted, so the first request is deferred until a
        // network change reports an active connection.
        if (!NetUtil.isNetActive()) {
            NetChangeManager.getInstance().addListener(new NetChangeManager.NetWorkChangeListener() {
                @Override
                public void onNetChange(Context context, Intent intent, int netState) {
                    Log.d(TAG, "onNetChange() called with: context = [" + context + "], intent = [" + intent + "], state = [" + netState + "]");
                    // Change events can arrive while still offline; those are ignored and the
                    // listener stays registered.
                    if (NetUtil.isNetActive()) {
                        ConfigManager.getInstance().requestData();
                        // Removing the listener after the request keeps later network changes from
                        // triggering further requests.
                        NetChangeManager.getInstance().removeListener(this);
                    }
                }
            });
        } else {
            ConfigManager.getInstance().requestData();
        }
    }

    @Override
    protected boolean autoRegister() {
        // Outside the main process this returns false, so the module is not registered
        // automatically there.
        return BBHelper.isMainProcess();
    }

    /**
     * 添加依赖模块的初始化代码
     */
    @Override
    public void initSDK() {
        super.initSDK();
        AppBusinessHelper.registerConfig();

        // Every key, including the last, is followed by a comma, so the string is a plain
        // comma-joined list with a trailing separator.
        String matrixConfigFeatureSumKeys = "Matrix_Game_Purchase_VipIcon,"  +
                "Matrix_Overseas_Reward_Config,"
                + "Matrix_GP_9Logo_bg,"
                + "Matrix_WelcomeScene_Push_Icon,"
                + "Matrix_Overseas_Recommend_Config,"
                + "Matrix_Bus_Box_Url,"
                + "Matrix_GP_PC_activity,"
                + "Matrix_GP_PC_contact,"
                + "Matrix_InAppShop_Common,"
                + "Matrix_VIP_GoodsUnlockConfig,"
                + "matrix_Show_Rate_Dialog,"
                + "matrix_MemberCenter_ABTest,"
                + "Matrix_Home_Webcar_Icon_Overseas"
                + ",";
        // The keys are added during initSDK, before afterSDKInit issues requestData.
        ConfigManager.addMatrixConfigKey(matrixConfigFeatureSumKeys);
    }

    @Override
    protected Object getModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return "BBConfig";
    }

    @Override
    public String desc() {
        return "全局配置组件";
    }
}
