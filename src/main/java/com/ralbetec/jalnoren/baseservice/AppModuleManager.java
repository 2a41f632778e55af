package com.ralbetec.jalnoren.baseservice;

import android.app.Activity;
import android.os.Bundle;

import com.ralbetec.jalnoren.baseservice.module.BBAppModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's modules: each module adds itself when it is created (and registers its implementation
 * under its name unless it declines); the manager runs their start-up hooks and sends them the
 * home-page events.
 */
public class AppModuleManager {

    private static AppModuleManager instance = new AppModuleManager();

    private final List<BBAppModule> modules = new ArrayList<>();
    private final Map<String, Object> impls = new HashMap<>();

    public static AppModuleManager get() {
        return instance;
    }

    /** Starts an empty module list for a new application. */
    public static void init() {
        instance = new AppModuleManager();
    }

    public synchronized void addModule(BBAppModule module, Object impl) {
        modules.add(module);
        if (impl != null) {
            impls.put(module.getModuleName(), impl);
        }
    }

    /** The implementation registered under the module name, or null. */
    public synchronized Object getModuleImpl(String moduleName) {
        return impls.get(moduleName);
    }

    /** initSDK on every module, then afterSDKInit on every module. */
    public void initModules() {
        for (BBAppModule module : snapshot()) {
            module.initSDK();
        }
        for (BBAppModule module : snapshot()) {
            module.afterSDKInit();
        }
    }

    public void onHomePageCreate(Activity homeActivity, Bundle savedInstanceState) {
        for (BBAppModule module : snapshot()) {
            module.onHomePageCreate(homeActivity, savedInstanceState);
        }
    }

    public void onHomePageResume(Activity homeActivity) {
        for (BBAppModule module : snapshot()) {
            module.onHomePageResume(homeActivity);
        }
    }

    public void onHomePageBackPressed() {
        for (BBAppModule module : snapshot()) {
            module.onHomePageBackPressed();
        }
    }

    private synchronized List<BBAppModule> snapshot() {
        return new ArrayList<>(modules);
    }
}
