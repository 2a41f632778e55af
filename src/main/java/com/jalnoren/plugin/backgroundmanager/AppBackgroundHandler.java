/*
 * Counts time in the background with one static RxJava interval subscription and exits the app
 * once the limit is reached. start replaces any running count with a fresh one from zero, and
 * cancel stops it. Both catch and print any exception instead of throwing.
 */
package com.jalnoren.plugin.backgroundmanager;

import com.jalnoren.app.App;
import com.jalnoren.net.observer.BaseObserver;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 退出后台管理类
 */
public class AppBackgroundHandler {

    private static final String TAG = "ExitAppWork";
    private static final String WORK_TAG = "EXIT_APP_WORK";
    /**
     * Counted in minutes. Interval ticks are numbered 0, 1, 2…, so tick + 1 is the minutes
     * elapsed. Tick 19 arrives at minute 20 and triggers the exit.
     */
    private static final Long WORK_DELAY_TIME = 20L;
    private static Subscription subscription = null;

    /**
     * 开启工作
     */
    static void start() {
        LogUtil.e(TAG, "startWork " + WORK_TAG);
        try {
            // Restarting means the count begins again from zero rather than continuing the earlier
            // one.
            if (subscription != null) {
                cancel();
            }
            subscription = Observable.interval(1, TimeUnit.MINUTES)
                    .observeOn(Schedulers.newThread())
                    .subscribe(new BaseObserver<Long>() {

                        @Override
                        public void onNext(Long tick) {
                            if ((tick+1) >= WORK_DELAY_TIME) {
                                exitApp();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消工作
     */
    static void cancel() {
        LogUtil.e(TAG, "cancelWork " + WORK_TAG);
        try {
            if (subscription != null) {
                subscription.unsubscribe();
                // Cleared so a later cancel does nothing and start knows no count is running.
                subscription = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void exitApp() {
        try {
            LogUtil.e(TAG, "doWork " + WORK_TAG);
            App.get().exitImmediately();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
