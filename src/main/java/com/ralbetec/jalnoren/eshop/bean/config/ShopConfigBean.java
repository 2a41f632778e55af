/*
 * Holds the shop's UI config: page background, source text, gift entrance, navigation look, base
 * switches, VIP button and bars, per-style tile looks, shared tag icons, tab colours and navigator
 * colour. Most parts are created eagerly with empty-string or false defaults, so their getters
 * return a usable object even when a part is never filled. giftConfig and vipConfig are the
 * exceptions and stay null until set. Only getters exist, and the nested beans are small read-only
 * holders grouped by screen area.
 */
package com.ralbetec.jalnoren.eshop.bean.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The shop's UI config as served with the home page; ConfigManager hands out its parts.
 */
public class ShopConfigBean {
    private IndexConfig indexConfig = new IndexConfig();
    private SharjahConfig sharjahConfig = new SharjahConfig();
    /**
     * No default, unlike most parts here: getGiftConfig returns null until a value is set.
     */
    private EshopGiftConfigBean giftConfig;
    private NavigationConfigBean navigationConfig = new NavigationConfigBean();
    private BaseConfig baseConfig = new BaseConfig();
    private VipButtonConfig vipButtonConfig = new VipButtonConfig();
    /**
     * Starts as an empty VipConfigBean, so isShow reads 0 and alwaysShow reads false.
     */
    private EshopVipConfigBean.VipConfigBean homeVipConfig = new EshopVipConfigBean.VipConfigBean();
    /**
     * Left null, unlike homeVipConfig.
     */
    private EshopVipConfigBean.VipConfigBean vipConfig;
    /**
     * Keyed by a style string; an absent key gives null, and no default entry is kept here.
     */
    private Map<String, GoodsStyleConfigBean.ConfigBean> styleConfigs = new HashMap<>();
    private CommonConfigBean commonConfig = new CommonConfigBean();
    private TabStyle tabStyle = new TabStyle();
    private NavigatorConfig navigatorConfig = new NavigatorConfig();

    public IndexConfig getIndexConfig() { return indexConfig; }
    public SharjahConfig getSharjahConfig() { return sharjahConfig; }
    public EshopGiftConfigBean getGiftConfig() { return giftConfig; }
    public NavigationConfigBean getNavigationConfig() { return navigationConfig; }
    public BaseConfig getBaseConfig() { return baseConfig; }
    public VipButtonConfig getVipButtonConfig() { return vipButtonConfig; }
    public EshopVipConfigBean.VipConfigBean getHomeVipConfig() { return homeVipConfig; }
    public EshopVipConfigBean.VipConfigBean getVipConfig() { return vipConfig; }
    public Map<String, GoodsStyleConfigBean.ConfigBean> getStyleConfigs() { return styleConfigs; }
    public CommonConfigBean getCommonConfig() { return commonConfig; }
    public TabStyle getTabStyle() { return tabStyle; }
    public NavigatorConfig getNavigatorConfig() { return navigatorConfig; }

    public static class IndexConfig {
        private String bgImg = "";
        private String bgColor = "";

        public String getBgImg() { return bgImg; }
        public String getBgColor() { return bgColor; }
    }

    public static class SharjahConfig {
        private String sourceDes = "";

        public String getSourceDes() { return sourceDes; }
    }

    /**
     * Both flags default to false when absent.
     */
    public static class BaseConfig {
        private String returnBtnImg = "";
        private boolean showContactUs;
        private boolean showRestore;

        public String getReturnBtnImg() { return returnBtnImg; }
        public boolean isShowContactUs() { return showContactUs; }
        public boolean isShowRestore() { return showRestore; }
    }

    /**
     * show defaults to false, and img defaults to an empty string.
     */
    public static class VipButtonConfig {
        private boolean show;
        private String img = "";

        public boolean isShow() { return show; }
        public String getImg() { return img; }
    }

    public static class TabStyle {
        private String selectedBgColor = "";
        private String selectedTxtColor = "";
        private String unselectTextColor = "";

        public String getSelectedBgColor() { return selectedBgColor; }
        public String getSelectedTxtColor() { return selectedTxtColor; }
        public String getUnselectTextColor() { return unselectTextColor; }
    }

    public static class NavigatorConfig {
        private String navigatorSpanColor = "";

        public String getNavigatorSpanColor() { return navigatorSpanColor; }
    }
}
