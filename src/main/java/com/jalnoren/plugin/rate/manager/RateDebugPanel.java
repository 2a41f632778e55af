/*
 * Registers a debug page with three buttons in the debug system so the rating flows can be
 * triggered by hand. The first button opens the rate dialog through RatePao, but only when
 * RatePao.canShowRate() allows it and the network is active. The second asks GoogleReviewHelper
 * for a review on the current activity. The third submits an internal review with fixed text.
 * Every outcome is only written to the log under one tag, and nothing appears until
 * registerDebugPage is called.
 */
package com.jalnoren.plugin.rate.manager;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugins.pao.RatePao;
import com.jalnoren.utils.NetUtil;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;
import com.ralbetec.jalnoren.ds.base.DebugSystemManager;
import com.ralbetec.jalnoren.ds.base.page.PageWidgetGroup;
import com.ralbetec.jalnoren.ds.base.widget.WidgetButton;

import retrofit2.Response;

/**
 * 评价调试页面注册类。
 * */
public class RateDebugPanel {

    /**
     * Tag shared by every log line this panel writes.
     */
    private static final String TAG = "DebugManager";

    private static void log(String text) {
        LogUtil.d(TAG, text);
    }

    /**
     * Each call adds a new page to the DebugSystemManager singleton, and the page's buttons are
     * added in its init override.
     */
    public static void registerDebugPage() {
        DebugSystemManager mgr = DebugSystemManager.getInstance();
        mgr.addPage(new PageWidgetGroup("评价", "评价调试入口") {
            @Override
            public void init() {
                addWidget(new WidgetButton("打开弹窗") {
                    @Override
                    public void onClick() {
                        // The rate flag is checked before the network, so a guide that is already
                        // switched off logs that message even when offline.
                        if (!RatePao.canShowRate()) {
                            log("已经操作过了，不再展示");
                            return;
                        }
                        // Offline, the dialog is skipped and only a log line is written; when
                        // online, "debug" is passed as the action.
                        if (NetUtil.isNetActive()) {
                            RatePao.showRateDialog("debug");
                        } else {
                            log("无网络，不展示");
                        }
                    }
                });
                addWidget(new WidgetButton("开启谷歌评论弹窗") {
                    @Override
                    public void onClick() {
                        // A new helper is built on each click, and the callback logs completion
                        // whether or not the review UI actually appeared.
                        new GoogleReviewHelper().requestReview(BBHelper.getCurActivity(),
                                () -> {
                                    log("展示完成，但是有可能因为谷歌的原因没有展示");
                                    return null;
                                });
                    }
                });
                addWidget(new WidgetButton("提交内部评论") {
                    @Override
                    public void onClick() {
                        // Each override calls super first so the base observer's handling still
                        // runs, then adds a log line for that outcome.
                        new GoogleReviewHelper().submitInternalReview("debug test", new BBResponseObserver<BaseRespBean<?>>() {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                log("提交内部评完成");
                            }

                            @Override
                            public void onFail(Response<BaseRespBean<?>> response, Throwable e) {
                                super.onFail(response, e);
                                log("提交内部评论失败 error is " + e);
                            }

                            @Override
                            public void onSuccess(Response<BaseRespBean<?>> response) {
                                super.onSuccess(response);
                                log("提交内部评论成功 response " + response.message());
                            }
                        });
                    }

                });
            }
        });
    }
}
