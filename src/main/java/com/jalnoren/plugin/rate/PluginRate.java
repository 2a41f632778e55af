/*
 * Provides the rating module behind IRate by delegating to RateGuideManager for the rate dialogs
 * and to GoogleReviewHelper for in-app review and feedback. In the main process, RateGuideManager
 * is initialized only after a ConfigManager request completes. A rate debug page is registered
 * whenever the home page is created.
 */
package com.jalnoren.plugin.rate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.plugin.rate.manager.GoogleReviewHelper;
import com.jalnoren.plugin.rate.manager.RateDebugPanel;
import com.jalnoren.plugin.rate.manager.RateGuideManager;
import com.jalnoren.plugins.interfaces.IRate;
import com.ralbetec.jalnoren.base.BBHelper;
import com.jalnoren.config.ConfigManager;

/**
 * 评价插件
 */
public class PluginRate extends AppModule<IRate> implements IRate {
    public PluginRate(Context context) {
        super(context);
    }

    @Override
    public void afterSDKInit() {
        super.afterSDKInit();
        // Other processes never initialize RateGuideManager.
        if (BBHelper.isMainProcess()) {
            // The callback ignores the success flag, so initialization runs after both a failed
            // and a successful config request.
            ConfigManager.getInstance().addRequestCallback(success -> {
                //等config请求完毕后再进行初始化
                RateGuideManager.getInstance().init();
            });
        }
    }

    @Override
    protected IRate getModuleImpl() {
        // The module serves as its own IRate implementation.
        return this;
    }

    @Override
    public String getModuleName() {
        return "Rate";
    }

    @Override
    public String desc() {
        return "评分组件";
    }

    /**
     * 是否可以展示评价
     */
    @Override
    public boolean canShowRateDialog() {
        return RateGuideManager.getInstance().canShowRate();
    }

    @Override
    public void googleRateInApp(String source, String page) {
        // A new helper is made on every call and given the activity current at that moment, which
        // may be null if none is set.
        new GoogleReviewHelper().showInAppReview(source, page, App.get().curActivity);
    }

    @Override
    public void onHomePageCreate(Activity homeActivity, Bundle savedInstanceState) {
        super.onHomePageCreate(homeActivity, savedInstanceState);
        // Registration happens on every home page creation, not just once.
        RateDebugPanel.registerDebugPage();

    }

    @Override
    public void onHomePageResume(Activity homeActivity) {
        super.onHomePageResume(homeActivity);

    }

    @Override
    public void postFeedback(String source, String page, String content) {
        // As with in-app review, each feedback call uses a new helper.
        new GoogleReviewHelper().sendFeedback(source, page, content);
    }

    /**
     * 展示简单的评价弹窗
     *
     * @param fromType  来源
     */
    @Override
    public boolean showRateDialog(String fromType) {
        // The simple, link and full dialog variants each forward to a different RateGuideManager
        // method and return its result unchanged.
        return RateGuideManager.getInstance().showRateDialogSimple(fromType);
    }

    /**
     * 串联启动界面展示评分
     *
     * @param page 来源标记
     * @return true 展示评价弹窗
     */
    @Override
    public boolean showRateDialogInWindowLinks(String page) {
        return RateGuideManager.getInstance().showRateDialogFromLink(page);
    }

    /**
     * 显示评价弹窗
     *
     * @param source  来源标记
     * @return true 展示评价弹窗
     */
    @Override
    public boolean showRateDialog(String action, String source, String target, boolean forceShow) {
        return RateGuideManager.getInstance().showRateDialog(action, source, target, forceShow);
    }
}
