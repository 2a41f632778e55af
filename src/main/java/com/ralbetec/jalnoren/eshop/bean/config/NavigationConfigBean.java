/*
 * Describes the navigation row's look as a default ConfigBean plus a map of per-style ConfigBeans
 * keyed by string. The nested bean carries page-button images, bottom and finish tag settings, and
 * the discount, limited-free, trial, new and hot tag images. Every field defaults to an empty
 * string and has a getter only.
 */
package com.ralbetec.jalnoren.eshop.bean.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The navigation row's look: the default configBean and per-style overrides.
 */
public class NavigationConfigBean {
    /**
     * Created eagerly, so getConfigBean is not null on a freshly built bean.
     */
    private ConfigBean configBean = new ConfigBean();
    /**
     * Starts as an empty map; a style key that is absent gives null, which leaves configBean as
     * the value to fall back on.
     */
    private Map<String, ConfigBean> styleConfigs = new HashMap<>();

    public ConfigBean getConfigBean() { return configBean; }
    public Map<String, ConfigBean> getStyleConfigs() { return styleConfigs; }

    public static class ConfigBean {
        private String leftPageBtn = "";
        private String rightPageBtn = "";
        private String bottomTagImg = "";
        private String bottomTagTxtColor = "";
        private String bottomTagAlgin = "";
        private String finishTagImg = "";
        private String discountTagTextColor = "";
        private String discountTagImg = "";
        private String limitFreeTagImg = "";
        private String trialTagImg = "";
        private String newTagImg = "";
        private String hotTagImg = "";

        public String getLeftPageBtn() { return leftPageBtn; }
        public String getRightPageBtn() { return rightPageBtn; }
        public String getBottomTagImg() { return bottomTagImg; }
        public String getBottomTagTxtColor() { return bottomTagTxtColor; }
        public String getBottomTagAlgin() { return bottomTagAlgin; }
        public String getFinishTagImg() { return finishTagImg; }
        public String getDiscountTagTextColor() { return discountTagTextColor; }
        public String getDiscountTagImg() { return discountTagImg; }
        public String getLimitFreeTagImg() { return limitFreeTagImg; }
        public String getTrialTagImg() { return trialTagImg; }
        public String getNewTagImg() { return newTagImg; }
        public String getHotTagImg() { return hotTagImg; }
    }
}
