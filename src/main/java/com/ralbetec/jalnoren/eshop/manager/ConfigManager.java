package com.ralbetec.jalnoren.eshop.manager;

import com.ralbetec.jalnoren.eshop.bean.config.CommonConfigBean;
import com.ralbetec.jalnoren.eshop.bean.config.EshopVipConfigBean;
import com.ralbetec.jalnoren.eshop.bean.config.GoodsStyleConfigBean;
import com.ralbetec.jalnoren.eshop.bean.config.NavigationConfigBean;
import com.ralbetec.jalnoren.eshop.bean.config.ShopConfigBean;

/**
 * The shop's UI config, set from the served home page (an empty config until then).
 */
public class ConfigManager {
    public static final ConfigManager instance = new ConfigManager();

    private ShopConfigBean config = new ShopConfigBean();
    /** The style module of the navigation row on show. */
    private int styleModule;

    public static ConfigManager getInstance() {
        return instance;
    }

    public static ConfigManager get() {
        return instance;
    }

    public void setConfig(ShopConfigBean config) {
        this.config = config == null ? new ShopConfigBean() : config;
    }

    public ShopConfigBean getConfig() {
        return config;
    }

    public ShopConfigBean getConfigBean() {
        return config;
    }

    public EshopVipConfigBean.VipConfigBean getVipConfig() {
        return config.getVipConfig();
    }

    public EshopVipConfigBean.VipConfigBean getHomeVipConfig() {
        return config.getHomeVipConfig();
    }

    public ShopConfigBean.BaseConfig getBaseConfig() {
        return config.getBaseConfig();
    }

    public ShopConfigBean.VipButtonConfig getVipButtonConfig() {
        return config.getVipButtonConfig();
    }

    public ShopConfigBean.TabStyle getTabStyle() {
        return config.getTabStyle();
    }

    public ShopConfigBean.NavigatorConfig getNavigatorConfig() {
        return config.getNavigatorConfig();
    }

    public CommonConfigBean getCommonConfig() {
        return config.getCommonConfig();
    }

    /** The tile style of a module; the default look when the module has none. */
    public GoodsStyleConfigBean.ConfigBean getStyleConfig(int styleModule) {
        GoodsStyleConfigBean.ConfigBean bean = config.getStyleConfigs().get(String.valueOf(styleModule));
        return bean == null ? new GoodsStyleConfigBean.ConfigBean() : bean;
    }

    /** The navigation look of a style; the row's default when the style has none. */
    public NavigationConfigBean.ConfigBean getNavigationConfig(int styleType) {
        NavigationConfigBean.ConfigBean bean = config.getNavigationConfig().getStyleConfigs().get(String.valueOf(styleType));
        return bean == null ? config.getNavigationConfig().getConfigBean() : bean;
    }

    public int getStyleModule() {
        return styleModule;
    }

    public void setStyleModule(int styleModule) {
        this.styleModule = styleModule;
    }
}
