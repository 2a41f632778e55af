package com.ralbetec.jalnoren.eshop.bean;

/**
 * The gift entrance state: whether it shows and whether the gift was claimed.
 */
public class GameGiftConfigBean {
    private Boolean showEntrance;
    private Boolean hasBeenRedeemed;

    public Boolean getShowEntrance() { return showEntrance; }
    public void setShowEntrance(Boolean showEntrance) { this.showEntrance = showEntrance; }
    public Boolean getHasBeenRedeemed() { return hasBeenRedeemed; }
    public void setHasBeenRedeemed(Boolean hasBeenRedeemed) { this.hasBeenRedeemed = hasBeenRedeemed; }
}
