/*
 * Declares what a graft implementation provides: lifecycle steps (init, prepare, release), process
 * and install checks, protocol handling, account state, per-type managers, banners and enable
 * flags. BBGraftManager implements it with inert defaults and routes its static helpers through
 * whichever instance is installed.
 */
package com.ralbetec.jalnoren.graft.template;

import android.app.Activity;
import android.app.Application;
import android.widget.RelativeLayout;

import java.util.Map;

/** 【GraftService接口】
 *  主要负责各个嫁接模块的管理，例如：根据类型，返回相应的GraftManager。
 */
public interface GraftService {
    boolean enable();
    boolean isAvailable(String processName);
    void init(Application app);
    boolean navigateTo(Activity context);
    boolean handleProtocol(String uri, Map<String, String> params);
    String dispatchProtocol(String url);
    void requestPermission(Activity activity, ResultCallback<Boolean> callback);
    void requestConsent(Activity activity, ResultCallback<Boolean> callback);
    boolean isInstalled();
    boolean isInitialized();
    Map<String, String> getExtras();
    boolean isLogin();
    void login();
    boolean isVip();
    boolean isSupported(String type);
    void prepare();
    boolean isReady();
    GraftLauncher createLauncher();
    void release();
    /**
     * BBGraftManager treats a null result as meaning there is no module for the type, and skips
     * opening.
     */
    GraftManager getManager(String type);
    void clearCache(String type);
    void showBanner(String type, RelativeLayout parent);
    void hideBanner(String type, RelativeLayout parent);
    long getTimestamp(String type);
    boolean isGraftEnabled(String type);
}
