/*
 * Declares access to app settings kept per file name: typed getters that take a default, JSON
 * reads, an A/B value lookup, time checks for a named activity, and a request cycle whose end is
 * reported to registered RequestCallbacks.
 */
package com.jalnoren.interfaces;

import java.util.List;

/**
 * 描述：配置管理接口
 */
public interface IConfigManager {

    /**
     * Told when a config request ends; success is false when it failed.
     */
    interface RequestCallback {
        void onResult(boolean success);
    }

    int getConfig(String fileName, String key, int defaultValue);

    float getConfig(String fileName, String key, float defaultValue);

    long getConfig(String fileName, String key, long defaultValue);

    boolean getConfig(String fileName, String key, boolean defaultValue);

    String getConfig(String fileName, String key, String defaultValue);

    <T> T getConfig(String fileName, String key, T defaultValue, Class<T> resultClazz);

    long getEndTime(String activityName);

    /**
     * The caller supplies the current time instead of the method reading a clock.
     */
    boolean isEffectiveTime(String activityName, long systemCurTime);

    <T> T getConfig(String fileName, T defaultValue, Class<T> resultClazz);

    String getJsonConfig(String fileName, String globalName);

    List<String> getAllJsonConfig(String fileName, String globalName);

    <T> List<T> getAllConfig(String fileName, Class<T> resultClazz);

    String getABValue(String abKey);

    /**
     * Pair each add with removeRequestCallback using the same callback instance.
     */
    void addRequestCallback(RequestCallback callback);

    void removeRequestCallback(RequestCallback callback);

    boolean containKey(String fileName);

    /**
     * Sends the config request for the registered keys.
     */
    void requestData();
}
