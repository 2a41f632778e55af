package com.jalnoren.config;

import com.jalnoren.interfaces.IConfigManager;
import com.ralbetec.jalnoren.baseservice.template.BaseManagerTemplate;

import java.util.List;

/**
 * 描述：配置管理类
 */
public class ConfigManager extends BaseManagerTemplate<IConfigManager> implements IConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static IConfigManager getInstance() {
        // Returns the implementation chosen by the template for "BBConfig", which may or may not
        // be this instance.
        return INSTANCE.getImpl();
    }

    @Override
    protected IConfigManager getDefaultModule() {
        return this;
    }

    @Override
    protected String getModuleName() {
        return "BBConfig";
    }


    @Override
    public int getConfig(String fileName, String key, int defaultValue) {
        return 0;
    }

    @Override
    public float getConfig(String fileName, String key, float defaultValue) {
        return 0;
    }

    @Override
    public long getConfig(String fileName, String key, long defaultValue) {
        return 0;
    }

    @Override
    public boolean getConfig(String fileName, String key, boolean defaultValue) {
        return false;
    }

    @Override
    public String getConfig(String fileName, String key, String defaultValue) {
        return null;
    }

    @Override
    public <T> T getConfig(String fileName, String key, T defaultValue, Class<T> resultClazz) {
        return null;
    }

    @Override
    public long getEndTime(String activityName) {
        return 0;
    }

    @Override
    public boolean isEffectiveTime(String activityName, long systemCurTime) {
        return false;
    }

    @Override
    public <T> T getConfig(String fileName, T defaultValue, Class<T> resultClazz) {
        return null;
    }

    @Override
    public String getJsonConfig(String fileName, String globalName) {
        return null;
    }

    @Override
    public List<String> getAllJsonConfig(String fileName, String globalName) {
        return null;
    }

    @Override
    public <T> List<T> getAllConfig(String fileName, Class<T> resultClazz) {
        return null;
    }

    /**
     * Possible A/B values. getABValue in this class returns null, never one of these.
     */
    public static final String AB_VALUE_A = "A";

    public static final String AB_VALUE_B = "B";

    public static final String AB_VALUE_C = "C";

    @Override
    public String getABValue(String abKey) {
        return null;
    }

    /**
     * Callbacks are neither stored nor invoked here.
     */
    @Override
    public void addRequestCallback(RequestCallback callback) {

    }

    @Override
    public void removeRequestCallback(RequestCallback callback) {

    }

    @Override
    public boolean containKey(String fileName) {
        return false;
    }
}
