package com.jalnoren.plugin.subscribe.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.plugin.subscribe.impl2.Subscribe2PayImpl;
import com.jalnoren.plugin.subscribe.impl2.Subscribe2SoundImpl;
import com.jalnoren.plugin.subscribe.impl2.Subscribe2UiImpl;
import com.jalnoren.plugin.subscribe.impl2.Subscribe2WebAgreementImpl;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.interfaces.IConfigManager;
import com.ralbetec.jalnoren.subscribe.base.bean.SubscribeSourceRouteBean;
import com.ralbetec.jalnoren.subscribe2.manager.SubscribeManager;

import java.util.ArrayList;

/**
 * Routes subscription calls to the subscribe2 manager, wired for style "B" or for any other style
 * (which also gets a reward-video implementation). The style comes from a remote A/B config.
 */
public class SubscribeManagerHelper {

    private volatile static SubscribeManagerHelper instance;
    private String style;

    private static final String abTestKey = "matrix_MemberCenter_ABTest";
    private static final String styleA = "A";
    private static final String styleB = "B";
    private static final String logTag = "SubScribeManagerHelper";

    public SubscribeManagerHelper() {
    }

    private void configureNewImpl() {
        SubscribeManager.INSTANCE
                .setBusinessImpl(new com.jalnoren.plugin.subscribe.impl2.Subscribe2BusinessImpl())
                .setPayImpl(new Subscribe2PayImpl())
                .setWebAgreementImpl(new Subscribe2WebAgreementImpl())
                .setUiImpl(new Subscribe2UiImpl())
                .setSoundImpl(new Subscribe2SoundImpl())
                .build();
    }

    private void configureLegacyImpl() {
        configureNewImpl();
        SubscribeManager.INSTANCE
                .setRewardVideoImpl(new com.jalnoren.plugin.subscribe.impl.SubscribeRewardVideoImpl());
    }

    /**
     * This registers a callback instead of reading the config now, so the style and the manager
     * wiring are set only once a config request reports back. The result flag is not checked, so
     * the default "A" applies whenever no style value is found.
     */
    public void loadStyleConfig() {
        ConfigManager.getInstance().addRequestCallback(new IConfigManager.RequestCallback() {
            @Override
            public void onResult(boolean success) {
                style = ConfigManager.getInstance().getConfig(abTestKey, "style", styleA);

                logStyle("请求到的样式是：" + style);

                // Only the exact string "B" takes the new wiring. Null, empty or any other value
                // takes the style "A" wiring, which also gets a reward-video implementation.
                if (TextUtils.equals(styleB, style)) {
                    configureNewImpl();
                } else {
                    configureLegacyImpl();
                }
            }
        });
    }

    /**
     * 记录日志
     *
     * @param msg 内容
     */
    private static void logStyle(String msg) {
        LogUtil.d(logTag,msg);
    }

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static SubscribeManagerHelper getInstance() {
        if (instance == null) {
            synchronized (SubscribeManagerHelper.class) {
                if (instance == null) {
                    instance = new SubscribeManagerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Until the config callback has run, style is null and calls take the style "A" path. Both
     * styles now open the same page, which takes neither configurePageAs nor isAuto.
     */
    public void subscribe(Activity activity, SubscribeSourceRouteBean sourceRouteBean, String source, ArrayList<String> configurePageAs, boolean isAuto) {
        if (TextUtils.equals(styleB, style)) {
            SubscribeManager.INSTANCE
                    .toSubscribe(activity, sourceRouteBean, source);
        } else {
            SubscribeManager.INSTANCE
                    .toSubscribe(activity, sourceRouteBean, source);
        }
    }

    /**
     * A null activity is ignored on both paths.
     */
    public void restorePurchases(Activity activity) {
        if (activity == null) return;

        if (TextUtils.equals(styleB, style)) {
            SubscribeManager.INSTANCE.restorePurchases(activity);
        } else {
            SubscribeManager.INSTANCE.restorePurchases(activity);
        }

    }

}
