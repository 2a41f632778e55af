package com.jalnoren.managers;

import com.jalnoren.plugin.googleplaypurchases.common.PurchaseConsumer;
import com.jalnoren.plugin.googleplaypurchases.manager.PurchaseRecordManager;

/**
 * Test code alone sets the billing stand-in to paid: a store that completes every purchase flow.
 */
public final class TestBilling {

    private static final JalnorenPayManager.Store UNPAID = JalnorenPayManager.store;

    private TestBilling() {
    }

    public static void setPaid() {
        JalnorenPayManager.store = data -> new JalnorenPayManager.FlowResult(JalnorenPayManager.RESPONSE_OK, "");
    }

    /** Back to the unpaid store, with no owned in-app purchase and no purchase record. */
    public static void reset() {
        JalnorenPayManager.store = UNPAID;
        PurchaseConsumer.instance.consumeAllPurchases().toBlocking().single();
        PurchaseRecordManager.instance.getPurchasedList().clear();
    }
}
