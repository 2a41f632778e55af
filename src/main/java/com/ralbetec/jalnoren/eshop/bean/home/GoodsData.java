/*
 * Describes one goods tile as served. The price values live only in the nested goodsDetail, and
 * the tile's price getters and setters read and write those fields directly. As a result, the tile
 * and goodsDetail always show the same price, origin price and price tag. All string fields
 * default to empty and the numeric ones to 0. Only some fields have setters; the rest are
 * read-only once filled.
 */
package com.ralbetec.jalnoren.eshop.bean.home;

/**
 * One goods tile. Its prices also live in goodsDetail, which the navigation tags read, so the
 * price setters write both.
 */
public class GoodsData {
    private String id = "";
    /**
     * Separate from id; only goodsId has a setter.
     */
    private String goodsId = "";
    private String goodsName = "";
    private String moduleId = "";
    private String groupId = "";
    private String groupName = "";
    /**
     * Defaults to 0 when absent.
     */
    private int styleModule;
    private boolean banner;
    private String localProductPlace = "";
    private String style = "";
    private String aioInfo = "";
    private String picUrl = "";
    private String goodsImg = "";
    private String tagImg = "";
    private boolean showOriginPrice;
    private String version = "";
    private String markTag = "";
    /** 2 is the big tile. */
    private int goodImageType;
    /**
     * Created eagerly and never replaced, since there is no setter, so the price methods below can
     * dereference it without a null check.
     */
    private GoodsDetail goodsDetail = new GoodsDetail();

    public String getId() { return id; }
    public String getGoodsId() { return goodsId; }
    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
    public String getGoodsName() { return goodsName; }
    public String getModuleId() { return moduleId; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public int getStyleModule() { return styleModule; }
    public void setStyleModule(int styleModule) { this.styleModule = styleModule; }
    public boolean isBanner() { return banner; }
    public void setBanner(boolean banner) { this.banner = banner; }
    public String getLocalProductPlace() { return localProductPlace; }
    public void setLocalProductPlace(String localProductPlace) { this.localProductPlace = localProductPlace; }
    public String getStyle() { return style; }
    public String getAioInfo() { return aioInfo; }
    public String getPicUrl() { return picUrl; }
    public String getGoodsImg() { return goodsImg; }
    public String getTagImg() { return tagImg; }
    public boolean isShowOriginPrice() { return showOriginPrice; }
    public String getVersion() { return version; }
    public String getMarkTag() { return markTag; }
    public int getGoodImageType() { return goodImageType; }
    public GoodsDetail getGoodsDetail() { return goodsDetail; }

    public String getPriceTag() { return goodsDetail.priceTag; }
    /**
     * Writes goodsDetail.priceTag directly, which the outer class may do because GoodsDetail is
     * nested; getPriceTag and goodsDetail.getPriceTag therefore read this same value.
     */
    public void setLocalPriceTag(String priceTag) { goodsDetail.priceTag = priceTag; }
    public String getPrice() { return goodsDetail.price; }
    /**
     * Like setOriginPrice below, it stores into goodsDetail rather than into a field of the tile,
     * so there is only one copy.
     */
    public void setPrice(String price) { goodsDetail.price = price; }
    public String getOriginPrice() { return goodsDetail.originPrice; }
    public void setOriginPrice(String originPrice) { goodsDetail.originPrice = originPrice; }

    public static class GoodsDetail {
        /**
         * Its own id field, which is not kept in step with the tile's goodsId.
         */
        private String goodsID = "";
        private String img = "";
        private String goodsIcon = "";
        private String price = "";
        private String originPrice = "";
        private String priceTag = "";

        public String getGoodsID() { return goodsID; }
        public String getImg() { return img; }
        public String getGoodsIcon() { return goodsIcon; }
        public String getPrice() { return price; }
        public String getOriginPrice() { return originPrice; }
        public String getPriceTag() { return priceTag; }
    }
}
