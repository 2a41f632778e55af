package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.plugin.config.PluginConfig;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.marketII.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the one source of the application context and of the current activity (BBHelper,
 * AppContextHolder and ContextProvider read it), the app's settings read by the main activity, and
 * the creation of the app's modules.
 */
public class App extends Application {

    private static App instance;

    /** Application meta-data of the manifest; never null. */
    public Bundle METADATA = new Bundle();
    public String packName;
    public boolean u3d;
    public boolean isScreenVertical;
    public boolean isCurScreenVertical;
    public boolean isLockGameBackPress;
    /** Package whose uninstall was requested; the main activity reports the result to the game. */
    public String uninstallApk;
    /** Time of the last accepted ad click (ApkUtil.clickLock). */
    public long lastTime;
    /** The activity in front, kept by the activity lifecycle callbacks. */
    public Activity curActivity;
    /** The game main activity (the home page). */
    public Activity mainActivity;

    private String processName;
    private boolean initialized;
    /** The process's first activity came back from a saved state (the system restored the app). */
    private boolean restoredStart;
    private boolean firstActivityCreated;
    private final List<Activity> activities = new ArrayList<>();

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        packName = getPackageName();
        processName = Application.getProcessName();
        if (processName == null) {
            processName = packName;
        }
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                METADATA = info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        registerActivityLifecycleCallbacks(new ActivityTracker());
        registerActivityLifecycleCallbacks(new com.jalnoren.plugin.backgroundmanager.AppForegroundTracker());
        createModules();
        initialized = true;
    }

    /**
     * Creates the app's modules (each registers itself with AppModuleManager), then runs initSDK on
     * all of them and afterSDKInit on all of them.
     */
    private void createModules() {
        AppModuleManager.init();
        // The app's modules, one line each; a module joins here when its files join the build.
        new PluginConfig(this);
        new com.jalnoren.plugin.rate.PluginRate(this);
        new com.jalnoren.plugin.googleplaypurchases.PluginGooglePlayPurchases(this);
        new com.jalnoren.plugin.subscribe.PluginSubscribe(this);
        new com.jalnoren.plugin.shop.PluginShop(this);
        new com.jalnoren.plugin.magicview.PluginMagicView(this);
        AppModuleManager.get().initModules();
    }

    /** True once onCreate has run to the end. */
    public boolean isInitialized() {
        return initialized;
    }

    /** True when the system restored the app into a new process instead of starting it afresh. */
    public boolean isRestoredStart() {
        return restoredStart;
    }

    public Context getContext() {
        return this;
    }

    public String getProcessNameOfApp() {
        return processName;
    }

    /** The current activity under the name Kotlin callers use (curAct). */
    public Activity getCurAct() {
        return curActivity;
    }

    public static Bundle getMetaData() {
        return get().METADATA;
    }

    public static PhoneConf getPhoneConf() {
        return new PhoneConf(get().getResources().getDisplayMetrics(), get().isScreenVertical);
    }

    public static GameConf getGameConf() {
        return GameConf.INSTANCE;
    }

    /** Starts the app again from its launcher activity in a fresh task. */
    public void restart() {
        restoredStart = false;
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** Covers the activity's content with the splash view until the game starts. */
    public void addSplashView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.findViewById(R.id.app_splash_view) != null) {
            return;
        }
        View splash = activity.getLayoutInflater().inflate(R.layout.app_splash, content, false);
        ((TextView) splash.findViewById(R.id.app_splash_title)).setText(R.string.app_name);
        content.addView(splash);
    }

    /** Removes the splash view from the activity, if it has one. */
    public void removeSplashView(Activity activity) {
        if (activity == null) {
            return;
        }
        View splash = activity.findViewById(R.id.app_splash_view);
        if (splash != null && splash.getParent() instanceof ViewGroup) {
            ((ViewGroup) splash.getParent()).removeView(splash);
        }
    }

    /** Finishes every activity and ends the process. */
    public void exitImmediately() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    /** Screen size in the game's orientation: the longer side is the width unless the game is vertical. */
    public static class PhoneConf {
        private final int width;
        private final int height;

        PhoneConf(DisplayMetrics metrics, boolean vertical) {
            int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
            width = vertical ? shortSide : longSide;
            height = vertical ? longSide : shortSide;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** The game's settings: rotation is closed (the orientation stays locked) unless the game opens it. */
    public static class GameConf {
        static final GameConf INSTANCE = new GameConf();
        public boolean closeRotate = true;

        public boolean isCloseRotate() {
            return closeRotate;
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (!firstActivityCreated) {
                firstActivityCreated = true;
                restoredStart = savedInstanceState != null;
            }
            activities.add(activity);
            curActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            curActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            if (curActivity == activity) {
                curActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            }
            if (mainActivity == activity) {
                mainActivity = null;
            }
        }
    }
}
