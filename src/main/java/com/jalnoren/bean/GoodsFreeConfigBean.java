package com.jalnoren.bean;

/**
 * The app-side copy of a goods item's limited-free configuration (period, user tag, free type).
 */
public class GoodsFreeConfigBean {

    private long endDate;
    private long startDate;
    private int userTag;
    private int freeType;
    private Object freeConfig;

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setUserTag(int userTag) {
        this.userTag = userTag;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public void setFreeConfig(Object freeConfig) {
        this.freeConfig = freeConfig;
    }
}
