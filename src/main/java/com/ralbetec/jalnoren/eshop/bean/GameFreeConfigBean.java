package com.ralbetec.jalnoren.eshop.bean;

/**
 * The free-try config of the game: freeType -1 means no free try. The first try is free; later
 * tries cost propsNum props; after endTime (0: none) no try is left.
 */
public class GameFreeConfigBean {
    private int freeType = -1;
    private int propsNum;
    private long endTime;

    public int getFreeType() { return freeType; }
    public void setFreeType(int freeType) { this.freeType = freeType; }
    public int getPropsNum() { return propsNum; }
    public long getEndTime() { return endTime; }
}
