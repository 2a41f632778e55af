/*
 * Runs the startup windows as a chain driven by String events on one RxBus tag. Finishing the
 * Google update window starts the welcome interstitial, and finishing that starts the rate window.
 * Finishing the rate window, or breaking the interstitial, returns to the home page. Any step that
 * decides to skip posts its own finish event, so the chain moves on without showing anything. The
 * constructor subscribes to the events and release unregisters them; events are handled on the
 * main thread.
 */
package com.jalnoren.plugin.magicview.startwindowslinks;

import com.jalnoren.managers.GameBusinessConfigManager;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugins.ad.AdManager;
import com.jalnoren.plugins.pao.RatePao;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.config.ConfigManager;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.ralbetec.jalnoren.utils.RxBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 描述：串联启动界面
 */
public class StartWindowsLinks {
    /**
     * Event的Tag
     */
    public static final String EVENT_TAG = "StartWindowsLinksManger";

    /**
     * 日志标签
     */
    private static final String LOG_TAG = "StartWindowsLinksManger";
    /**
     * These values are the payloads posted under EVENT_TAG. WindowEventHandler reacts only to the
     * Google update, welcome insert, rate and break events.
     */
    public static final String FINISH_GOOGLE_UPDATE_EVENT = "finish_google_update_window";
    public static final String FINISH_WELCOME_INSERT_EVENT = "finish_welcome_insert_window";
    public static final String FINISH_UPDATE_EVENT = "finish_update_window";
    public static final String FINISH_INSUFFICIENT_SPACE_EVENT = "finish_insufficient_space_window";
    public static final String FINISH_RATE_EVENT = "finish_rate_window";
    public static final String FINISH_CAMPAIGN_EVENT = "finish_campaign_window";
    public static final String BREAK_WELCOME_INSERT_EVENT = "break_welcome_insert_window";
    /**
     * 默认频次设置
     */
    private static final int RATE_SHOW_LIMIT = 2;
    /**
     * 频次的key,标示已经累计的次数
     */
    private static final String RATE_SHOW_TIME_KEY = "rate_show_time_tag";

    /**
     * 管理器
     */
    private PluginMagicView magicView;

    /**
     * 事件订阅
     */
    private Observable<String> eventSubscription;

    public StartWindowsLinks(PluginMagicView magicView) {
        this.magicView = magicView;
        // Subscribing in the constructor lets events posted any time after construction drive the
        // chain.
        subscribeWindowEvents();
    }

    /**
     * 展示评分
     */
    private void showRateWindow() {
        // A missing config entry reads as false, which skips the rate window and finishes this
        // step.
        boolean isNeedShowRate = ConfigManager.getInstance().getConfig("matrix_Show_Rate_Dialog", "show", false);
        if (!isNeedShowRate) {
            RxBus.get().post(EVENT_TAG, FINISH_RATE_EVENT);
            return;
        }
        // The stored counter goes up on every call that passes the config check, before the limit
        // test. With a limit of 2, the first call stores 1 and finishes, the second stores 2 and
        // may show the dialog, and later calls store 3, 4 and so on and always finish.
        int rateTime = SpUtil.getInt(RATE_SHOW_TIME_KEY, 0);
        rateTime = rateTime + 1;
        SpUtil.putInt(RATE_SHOW_TIME_KEY, rateTime);
        if (rateTime != RATE_SHOW_LIMIT) {
            RxBus.get().post(EVENT_TAG, FINISH_RATE_EVENT);
            return;
        }

        // Even on the qualifying call, RatePao can still veto the dialog, which finishes the step
        // without showing it.
        if (!RatePao.canShowRate()) {
            RxBus.get().post(EVENT_TAG, FINISH_RATE_EVENT);
            return;
        }

        //来源：首页
        boolean shown = RatePao.showRateDialogInWindowLinks("主页");
        if (!shown) {
            SpUtil.putInt(RATE_SHOW_TIME_KEY, RATE_SHOW_LIMIT);
        }
    }


    /**
     * 展示欢迎插屏广告
     */
    private void startWelcomeInsertWindow() {
        BBLogUtil.e(LOG_TAG, "startWelcomeInsertWindow");
        // The game layer can turn off the welcome interstitial, and the chain then goes straight
        // on to the rate step.
        if (!GameBusinessConfigManager.INSTANCE.isSupportShowWelcomeInsert()) {
            BBLogUtil.e(LOG_TAG, "游戏层通知不展示欢迎页插屏");
            RxBus.get().post(EVENT_TAG, FINISH_WELCOME_INSERT_EVENT);
            return;
        }

        // No waiting happens here: an interstitial that has not finished loading is skipped for
        // this launch.
        if (!AdManager.welcomeInsert.isAdWelcomeInsertLoaded()) {
            BBLogUtil.e(LOG_TAG, "欢迎页插屏广告未加载完成");
            RxBus.get().post(EVENT_TAG, FINISH_WELCOME_INSERT_EVENT);
            return;
        }
        BBLogUtil.e(LOG_TAG, "startWelcomeInsertWindow:load");
        // This path posts no event itself, so the chain waits for a later finish or break event on
        // EVENT_TAG.
        AdManager.welcomeInsert.showWelcomeInsertActivity();
    }

    /**
     * 销毁启动
     */
    private void goBackToHome() {
        // The static timestamp is set just before the home page is requested.
        PluginMagicView.initMagicViewTime = System.currentTimeMillis();
        magicView.goBackToHomePage();
    }

    /**
     * 事件订阅
     */
    private void subscribeWindowEvents() {
        eventSubscription = RxBus.get().register(EVENT_TAG, String.class);
        // Events are moved to the main thread and dropped under backpressure. Errors are only
        // logged.
        eventSubscription.observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        BBLogUtil.e(throwable.getMessage());
                    }
                })
                .subscribe(new WindowEventHandler());
    }

    /**
     * 事件处理类
     */
    private class WindowEventHandler implements Action1<String> {
        @Override
        public void call(final String event) {
            // Posting a Runnable defers handling rather than running it inside the subscriber
            // callback.
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    BBLogUtil.e("startBabyInfoWindow:" + event);
                    if (FINISH_GOOGLE_UPDATE_EVENT.equals(event)) {
                        //取消了强制更新启动插屏
                        startWelcomeInsertWindow();
                    } else if (FINISH_WELCOME_INSERT_EVENT.equals(event)) {
                        //流程一：欢迎页插屏窗口已经关闭
                        showRateWindow();
                    } else if (FINISH_RATE_EVENT.equals(event)) {
                        //流程二：评分是最后流程。
                        goBackToHome();
                    } else if (BREAK_WELCOME_INSERT_EVENT.equals(event)) {
                        // A break skips the rate step and returns home directly.
                        goBackToHome();
                    }
                }
            });

        }
    }

    /**
     * 进行必要的销毁操作
     */
    public void release() {
        // The subscription is created in the constructor, so the null check only matters if
        // construction failed before it was assigned.
        if (eventSubscription != null) {
            RxBus.get().unregister(EVENT_TAG, eventSubscription);
        }
    }
}
