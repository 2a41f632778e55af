package com.ralbetec.jalnoren.eshop.bean;

/**
 * The launch settings of the shop page: the props count and the free-try config JSON.
 */
public class EshopConfigBean {
    private int propsTotalNum;
    private String gameFreeConfig;

    public int getPropsTotalNum() { return propsTotalNum; }
    public void setPropsTotalNum(int propsTotalNum) { this.propsTotalNum = propsTotalNum; }
    public String getGameFreeConfig() { return gameFreeConfig; }
    public void setGameFreeConfig(String gameFreeConfig) { this.gameFreeConfig = gameFreeConfig; }
}
