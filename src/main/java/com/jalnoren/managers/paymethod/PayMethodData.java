package com.jalnoren.managers.paymethod;

import java.util.ArrayList;
import java.util.List;

/**
 * What the billing side needs to buy one product: its product id, whether it is an in-app product
 * (1) or a subscription (2), and the module ids the purchase unlocks.
 */
public class PayMethodData {

    private final String productId;
    private final int productType;
    private final List<String> moduleIds;

    public PayMethodData(String productId, int productType, List<String> moduleIds) {
        this.productId = productId;
        this.productType = productType;
        this.moduleIds = moduleIds == null ? new ArrayList<>() : moduleIds;
    }

    /**
     * An in-app purchase of the product alone, with no module ids.
     */
    public static PayMethodData createPurchasingData(String productId) {
        return new PayMethodData(productId, 1, null);
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public List<String> getModuleIds() {
        return moduleIds;
    }
}
