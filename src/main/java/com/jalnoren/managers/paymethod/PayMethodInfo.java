package com.jalnoren.managers.paymethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's side of one purchase: the goods it buys (name, id, price, sku, product type) and the
 * module ids it unlocks; pluginPay tells whether it is paid through the pay plugin.
 */
public class PayMethodInfo {

    private final String goodsName;
    private final String desc;
    private final String goodsId;
    private final String price;
    private final String sku;
    private final int productType;
    private final List<String> moduleIds;
    private boolean pluginPay;

    private PayMethodInfo(String goodsName, String desc, String goodsId, String price, String sku,
                          int productType, List<String> moduleIds) {
        this.goodsName = goodsName;
        this.desc = desc;
        this.goodsId = goodsId;
        this.price = price;
        this.sku = sku;
        this.productType = productType;
        this.moduleIds = moduleIds == null ? new ArrayList<>() : new ArrayList<>(moduleIds);
    }

    public static PayMethodInfo create(String goodsName, String desc, String goodsId, String price,
                                       String sku, int productType, List<String> moduleIds) {
        return new PayMethodInfo(goodsName, desc, goodsId, price, sku, productType, moduleIds);
    }

    /**
     * A method for a module sold as its own product: the module id is the sku. Null for an empty id.
     */
    public static PayMethodInfo fromModuleId(String moduleId) {
        if (moduleId == null || moduleId.isEmpty()) {
            return null;
        }
        return new PayMethodInfo("", "", "", "", moduleId, 1, Collections.singletonList(moduleId));
    }

    /**
     * The billing side's data for this purchase.
     */
    public PayMethodData toPayMethodData() {
        return new PayMethodData(sku, productType, moduleIds);
    }

    public void setPluginPay(boolean pluginPay) {
        this.pluginPay = pluginPay;
    }

    public String getSku() {
        return sku;
    }

    public List<String> getModuleIds() {
        return moduleIds;
    }
}
