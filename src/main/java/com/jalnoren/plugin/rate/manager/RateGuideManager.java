/*
 * Process-wide singleton that decides whether the rate guide dialog may show and records what
 * happened to it. showRateDialog stores the page and entry used for reporting, then either starts
 * RateGuideActivity or reports the reason and calls finishRateWindow. A shared-preference flag,
 * true when never written, gates display, and disableRateGuide and closeRateGuide clear it and
 * hide the rate button. reportRateEvent sends nothing unless an entry target is stored, so flows
 * started through showRateDialogSimple, whose target is empty, report no events. After a launch
 * from a link, finishRateWindow posts one finish event on RxBus.
 */
package com.jalnoren.plugin.rate.manager;

import com.jalnoren.plugin.magicview.startwindowslinks.StartWindowsLinks;
import com.jalnoren.plugin.rate.R;
import com.jalnoren.plugin.rate.game.RateGameReporter;
import com.jalnoren.plugin.rate.ui.RateGuideActivity;
import com.jalnoren.plugins.pao.MagicViewPao;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.utils.RxBus;

/**
 * @desc: 评分活动管理类（纯 Java 实现）
 */
public class RateGuideManager {

    /** TAG信息 */
    public static final String TAG = "评分活动_TAG";
    /** sp信息 */
    public static final String RATE_GUIDE_ACTIVATE_KEY = "SP_GOOGLE_RATE_GUIDE_ACTIVATE";

    /**
     * Created lazily by getInstance. The page and entry fields persist between calls, so events
     * the dialog reports later use the values from the most recent showRateDialog.
     */
    private static RateGuideManager instance;
    private String ratePage = "";
    private String rateEntry = "";
    /**
     * Set by showRateDialogFromLink and cleared only in finishRateWindow, so the finish event is
     * posted at most once per link launch.
     */
    private boolean launchedFromLink = false;

    private RateGuideManager() {
    }

    public static RateGuideManager getInstance() {
        if (instance == null) {
            instance = new RateGuideManager();
        }
        return instance;
    }

    public void init() {
        // 空实现
    }

    public void log(String msg) {
        LogUtil.d(TAG, msg);
    }

    public void disableRateGuide() {
        log("selectOnce: cant show any more");
        SpUtil.putBoolean(RATE_GUIDE_ACTIVATE_KEY, false);
        MagicViewPao.hideRateButton();
    }

    /**
     * Same as disableRateGuide except that it first reports operate "2", which it must do while
     * the stored entry is still set.
     */
    public void closeRateGuide() {
        log("closeOnce: cant show any more");
        reportRateEvent("2", "click_close");
        SpUtil.putBoolean(RATE_GUIDE_ACTIVATE_KEY, false);
        MagicViewPao.hideRateButton();
    }

    public Boolean showRateDialogSimple(String action) {
        return showRateDialog(action, "", "", false);
    }

    /**
     * Source and target are stored before any check so the failure reports carry them. The network
     * is checked first, and forceShow skips only the flag: offline with forceShow true still shows
     * a toast, reports "-1" and returns false.
     */
    public Boolean showRateDialog(String action, String source, String target, boolean forceShow) {
        ratePage = source;
        rateEntry = target;
        if (!NetUtil.isNetActive()) {
            log("showRateDialog: no network");
            ToastUtil.showToastShort(UIUtil.getString(R.string.common_no_network_call_parent_tips));
            reportRateEvent("-1", "net_error");
            finishRateWindow();
            return false;
        } else if (forceShow || canShowRate()) {
            RateGuideActivity.start(BBHelper.getCurActivity());
            return true;
        } else {
            reportRateEvent("0", "already_show");
            finishRateWindow();
            return false;
        }
    }

    public Boolean showRateDialogFromLink(String action) {
        launchedFromLink = true;
        return showRateDialogSimple(action);
    }

    /**
     * Safe to call repeatedly; without a link launch it does nothing.
     */
    public void finishRateWindow() {
        if (launchedFromLink) {
            RxBus.get().post(StartWindowsLinks.EVENT_TAG, StartWindowsLinks.FINISH_RATE_EVENT);
            launchedFromLink = false;
        }
    }

    /**
     * A missing key reads as true, so the guide can show until one of the disable paths writes
     * false.
     */
    public Boolean canShowRate() {
        log("canShowRate: " + SpUtil.getBoolean(RATE_GUIDE_ACTIVATE_KEY, true));
        return SpUtil.getBoolean(RATE_GUIDE_ACTIVATE_KEY, true);
    }

    /**
     * A null or empty entry means no event is built or sent.
     */
    public void reportRateEvent(String operate, String option) {
        if (rateEntry != null && !rateEntry.isEmpty()) {
            String params = RateGameReporter.INSTANCE.buildEventParams(operate, option);
            RateGameReporter.INSTANCE.sendEvent(ratePage, rateEntry, params);
        }
    }
}
