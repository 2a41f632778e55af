package com.ralbetec.jalnoren.eshop.bean.config;

/**
 * The VIP bar config: isShow 1 shows it; alwaysShow keeps it up at the top of the page.
 */
public class EshopVipConfigBean {
    public static class VipConfigBean {
        private int isShow;
        private boolean alwaysShow;
        private String title = "";
        private String img = "";

        public int getIsShow() { return isShow; }
        public void setIsShow(int isShow) { this.isShow = isShow; }
        public boolean isAlwaysShow() { return alwaysShow; }
        public void setAlwaysShow(boolean alwaysShow) { this.alwaysShow = alwaysShow; }
        public String getTitle() { return title; }
        public String getImg() { return img; }
    }
}
