/*
 * Exposes static entry points for a set of graft modules, each addressed by a GraftTypes key, and
 * forwards every call to whatever GraftService getInstance returns. Until setImpl installs an
 * implementation, that service is the built-in INSTANCE, whose methods are inert: flags are false,
 * lookups return null or empty values, and permission and consent callbacks are granted at once.
 * Because getManager yields null by default, the open helpers do nothing until a real service is
 * set. openGraftMainProcess is routed through the IPCIntercept aspect using a join point that the
 * static initialiser prepares once.
 */
package com.ralbetec.jalnoren.graft;

import static com.ralbetec.jalnoren.graft.constants.GraftTypes.ABC_TYPE;
import static com.ralbetec.jalnoren.graft.constants.GraftTypes.HQY_TYPE;
import static com.ralbetec.jalnoren.graft.constants.GraftTypes.JIGSAW_TYPE;
import static com.ralbetec.jalnoren.graft.constants.GraftTypes.MATH_TYPE;
import static com.ralbetec.jalnoren.graft.constants.GraftTypes.PRINCESS_TYPE;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralbetec.android.ipc.annotation.RunInProcess;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.graft.template.GraftLauncher;
import com.ralbetec.jalnoren.graft.template.GraftManager;
import com.ralbetec.jalnoren.graft.template.GraftService;
import com.ralbetec.jalnoren.graft.template.ResultCallback;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BBGraftManager implements GraftService {

    /**
     * Installed implementation; while it is null, getInstance falls back to INSTANCE. It is set
     * only through setImpl, and a later call replaces an earlier one.
     */
    private static GraftService impl;
    /**
     * Fallback service whose methods all return default values, so getInstance never hands callers
     * a null service.
     */
    private static final GraftService INSTANCE = new BBGraftManager();
    /**
     * Static join point describing openGraftMainProcess. initJoinPoints fills it from the static
     * block during class initialisation, which finishes before any static method here can run, so
     * openGraftMainProcess never sees it null.
     */
    private static JoinPoint.StaticPart graftMainPoint;

    public static boolean abcEnable() {
        return getInstance().isGraftEnabled(ABC_TYPE);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BBGraftManager.java", BBGraftManager.class);
        // The signature records openGraftMainProcess as a no-argument void method of this class,
        // so the aspect can identify the call.
        graftMainPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "openGraftMainProcess", "com.ralbetec.jalnoren.graft.BBGraftManager", "", "", "", "void"), 250);
    }

    /**
     * Holds the work of openGraftMainProcess, which only logs the current process name under the
     * BBGraft tag.
     */
    static final void openGraftMainProcess_aroundBody0(JoinPoint joinPoint) {
        LogUtil.e("BBGraft", "***************** openGraftMainProcess ******************* :" + AppContextHolder.getProcessName());
    }

    @Override
    public boolean enable() {
        return false;
    }

    @Override
    public boolean isAvailable(String processName) {
        return false;
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public boolean navigateTo(Activity activity) {
        return false;
    }

    @Override
    public boolean handleProtocol(String uri, Map<String, String> params) {
        return false;
    }

    @Override
    public String dispatchProtocol(String uri) {
        return "";
    }

    @Override
    public void requestPermission(Activity activity, ResultCallback<Boolean> callback) {
        // Grants at once: the callback receives true without anything being shown, and a null
        // callback is skipped.
        if(callback != null) callback.onResult(true);
    }

    @Override
    public void requestConsent(Activity activity, ResultCallback<Boolean> callback) {
        if(callback != null) callback.onResult(true);
    }

    @Override
    public boolean isInstalled() {
        return false;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public Map<String, String> getExtras() {
        // Returns null rather than an empty map, so callers must check the result before reading
        // extras.
        return null;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public boolean isSupported(String type) {
        return false;
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public GraftLauncher createLauncher() {
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public GraftManager getManager(String type) {
        // The default has no modules, so every typed getter and open helper receives null here.
        return null;
    }

    @Override
    public void clearCache(String type) {
    }

    @Override
    public void showBanner(String type, RelativeLayout parent) {
    }

    @Override
    public void hideBanner(String type, RelativeLayout parent) {
    }

    @Override
    public long getTimestamp(String type) {
        return 0;
    }

    @Override
    public boolean isGraftEnabled(String type) {
        return false;
    }

    /**
     * Generic form of the typed open helpers; for example, open(ctx, MATH_TYPE, b) behaves the
     * same as openMath(ctx, b). Nothing happens when no manager exists for the type.
     */
    public static void open(Context context, String type, Bundle params){
        GraftManager manager = getInstance().getManager(type);
        if(manager != null){
            manager.open(context, params);
        }
    }

    public static GraftService getInstance() {
        // Reads impl on every call, so a setImpl made later is picked up by all the static
        // helpers.
        return impl != null ? impl : INSTANCE;
    }

    public static GraftManager getABCManager() {
        return getInstance().getManager(ABC_TYPE);
    }

    public static GraftManager getHqyManager() {
        return getInstance().getManager(HQY_TYPE);
    }

    public static GraftManager getJigsawManager() {
        return getInstance().getManager(JIGSAW_TYPE);
    }

    public static GraftManager getMathManager() {
        return getInstance().getManager(MATH_TYPE);
    }

    public static GraftManager getPrincessManager() {
        return getInstance().getManager(PRINCESS_TYPE);
    }

    public static boolean hqyEnable() {
        return getInstance().isGraftEnabled(HQY_TYPE);
    }

    public static boolean isAvailableProcess() {
        // Passes a null process name, which leaves the choice of process to check to the
        // implementation.
        return getInstance().isAvailable(null);
    }

    public static boolean jigsawEnable() {
        return getInstance().isGraftEnabled(JIGSAW_TYPE);
    }

    public static boolean mathEnable() {
        return getInstance().isGraftEnabled(MATH_TYPE);
    }

    public static void openABC(Context context, Bundle bundle) {
        GraftManager manager = getABCManager();
        if(manager != null){
            manager.open(context, bundle);
        }
    }

    @RunInProcess(
            processTag = "GraftMain",
            async = true
    )
    public static void openGraftMainProcess() {
        // Builds a join point with no this or target object and hands it, wrapped in a closure, to
        // IPCIntercept's around advice instead of running the logging body directly. The
        // @RunInProcess tag names the GraftMain process and asks for async execution.
        IPCIntercept.aspectOf().around(new AjcClosure1(new Object[]{Factory.makeJP(graftMainPoint, null, null)}).linkClosureAndJoinPoint(65536));
    }

    public static void openHqy(Context context, Bundle bundle) {
        GraftManager manager = getHqyManager();
        if(manager != null){
            manager.open(context, bundle);
        }
    }

    public static void openJigsaw(Context context, Bundle bundle) {
        GraftManager manager = getJigsawManager();
        if(manager != null){
            manager.open(context, bundle);
        }
    }

    public static void openMath(Context context, Bundle bundle) {
        GraftManager manager = getMathManager();
        if(manager != null){
            manager.open(context, bundle);
        }
    }

    public static void openPrincess(Context context, Bundle bundle) {
        GraftManager manager = getPrincessManager();
        if(manager != null){
            manager.open(context, bundle);
        }
    }

    public static boolean princessEnable() {
        return getInstance().isGraftEnabled(PRINCESS_TYPE);
    }

    /**
     * Protected, so only subclasses or this package can replace the service; passing null restores
     * the inert default.
     */
    protected static void setImpl(GraftService instance) {
        impl = instance;
    }

    static {
        initJoinPoints();
    }
}
