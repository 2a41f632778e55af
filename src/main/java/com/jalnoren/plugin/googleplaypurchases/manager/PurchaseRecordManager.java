package com.jalnoren.plugin.googleplaypurchases.manager;

import com.ralbetec.jalnoren.overseas.account.base.bean.PurchasedBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local records of the purchases made through Google Play in this run. getPurchasedList
 * returns the records themselves, so clearing it clears them.
 */
public class PurchaseRecordManager {

    public static final PurchaseRecordManager instance = new PurchaseRecordManager();

    private final List<PurchasedBean> purchasedList = new CopyOnWriteArrayList<>();

    private PurchaseRecordManager() {
    }

    public void addPurchase(PurchasedBean purchase) {
        purchasedList.add(purchase);
    }

    public List<PurchasedBean> getPurchasedList() {
        return purchasedList;
    }
}
