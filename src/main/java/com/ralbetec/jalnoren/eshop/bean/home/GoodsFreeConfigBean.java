package com.ralbetec.jalnoren.eshop.bean.home;

/**
 * The limited-free window of one goods item (freeType 0 is limited free) and the users it is for.
 */
public class GoodsFreeConfigBean {
    private int freeType = -1;
    private long startDate;
    private long endDate;
    private int userTag;
    private String freeConfig = "";

    public int getFreeType() { return freeType; }
    public long getStartDate() { return startDate; }
    public long getEndDate() { return endDate; }
    public int getUserTag() { return userTag; }
    public String getFreeConfig() { return freeConfig; }
}
