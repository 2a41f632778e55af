package com.ralbetec.jalnoren.baseservice.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.jalnoren.utils.NetUtil;
import com.ralbetec.jalnoren.base.BBHelper;

/**
 * Opens agreement pages in {@link AgreementActivity}: {@code showAgreementByUrl(url)} starts a
 * request whose options are chained, and {@code show(activity)} opens it. The page is the URL when
 * the network is active, else the bundled path when one is set.
 */
public class AgreementManager {

    private static final AgreementManager instance = new AgreementManager();

    public static AgreementManager get() {
        return instance;
    }

    public Request showAgreementByUrl(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;
        private String title = "";
        private int titleBackground = -1;
        private int titleColor = -1;
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        private int viewType;
        private String path;
        private boolean cache;
        private boolean jumpLinkBySystemBrowser = true;
        private boolean useWideViewPort = true;

        Request(String url) {
            this.url = url;
        }

        public Request asTitleView(String title) {
            this.title = title;
            return this;
        }

        /**
         * -1 leaves the title bar's background or text colour as it is.
         */
        public Request asTitleView(String title, int titleBackground, int titleColor) {
            this.title = title;
            this.titleBackground = titleBackground;
            this.titleColor = titleColor;
            return this;
        }

        public Request setScreenLandscape() {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            return this;
        }

        public Request setScreenAuto() {
            orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return this;
        }

        public Request setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        /**
         * The bundled page shown when the network is not active.
         */
        public Request setPath(String path) {
            this.path = path;
            return this;
        }

        public Request setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Request setJumpLinkBySystemBrowser(boolean jumpLinkBySystemBrowser) {
            this.jumpLinkBySystemBrowser = jumpLinkBySystemBrowser;
            return this;
        }

        public Request setUseWideViewPort(boolean useWideViewPort) {
            this.useWideViewPort = useWideViewPort;
            return this;
        }

        /**
         * Starts the page from the activity, or from the application as a new task when it is
         * null. False when there is no page to show.
         */
        public boolean show(Activity activity) {
            String page = NetUtil.isNetActive() || TextUtils.isEmpty(path) ? url : path;
            if (TextUtils.isEmpty(page)) {
                return false;
            }
            Context context = activity != null ? activity : BBHelper.getAppContext();
            Intent intent = new Intent(context, AgreementActivity.class)
                    .putExtra(AgreementActivity.EXTRA_URL, page)
                    .putExtra(AgreementActivity.EXTRA_TITLE, title)
                    .putExtra(AgreementActivity.EXTRA_TITLE_BACKGROUND, titleBackground)
                    .putExtra(AgreementActivity.EXTRA_TITLE_COLOR, titleColor)
                    .putExtra(AgreementActivity.EXTRA_ORIENTATION, orientation)
                    .putExtra(AgreementActivity.EXTRA_CACHE, cache)
                    .putExtra(AgreementActivity.EXTRA_JUMP_BY_BROWSER, jumpLinkBySystemBrowser)
                    .putExtra(AgreementActivity.EXTRA_WIDE_VIEW_PORT, useWideViewPort);
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
