/*
 * Opens an ad link through a lazily created singleton. A click is ignored if it falls inside the
 * click-lock interval, and a toast is shown instead when the network is down. Web type "1" opens
 * the external browser, and any other value, null included, opens the in-app web view on the main
 * activity.
 */
package com.jalnoren.plugin.googlead.logic;

import com.jalnoren.activity.BaseUnifyWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.plugin.googlead.R;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;

public class AdLinkOpener {
    /**
     * 描述：跳转链接工具类，用单例使用方式
     */
    public synchronized static AdLinkOpener getInstance() {
        // The holder class creates the instance on first access to getInstance.
        return AdLinkOpener.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AdLinkOpener INSTANCE = new AdLinkOpener();
    }

    private AdLinkOpener() {
    }

    /**
     * The key is not read; every call returns the same value.
     */
    public String getEmptyText(String key) {
        return "";
    }

    public void openAdLink(String openTitle, String jumpUrl, String adId, String adPageName, String webType, boolean isShowOpenTitle, boolean isDefaultTitle, boolean isLandscape) {
        long timeMillis = System.currentTimeMillis();
        if (ApkUtil.clickLock(timeMillis)) {//点击间隔
            return;
        }
        // Storing this timestamp gives the next clickLock check a reference time.
        App.get().lastTime = timeMillis;//记录本次点击时间

        if (!NetUtil.isNetActive()) {
            ToastUtil.showToastShort(UIUtil.getString(R.string.bb_network_error));
            return;
        }

        // The comparison is written on the literal, so a null webType falls through to the web
        // view branch.
        if ("1".equals(webType)) {
            ApkUtil.openBrowser(jumpUrl, 0);
        } else {
            if (!isDefaultTitle) {
                // The caller's title is dropped unless the default title is requested.
                openTitle = "";
            }
            // The title-visibility flag is inverted here, so isShowOpenTitle true passes false.
            BaseUnifyWebViewActivity.toActivity(App.get().mainActivity, !isShowOpenTitle, jumpUrl, openTitle, isLandscape);
        }
    }
}
