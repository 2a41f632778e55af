/*
 * Serves the shop's account queries from two sources: module IDs pushed in through addModule and
 * kept in one shared list, and the purchases JalnorenPayManager reports for queryPurchases(true).
 * Both list getters build a fresh list on each call, copying the stored IDs first and then
 * appending either each purchase's SKU or its module IDs, so callers can modify the result without
 * touching the stored list. Membership answers come from AccountManager and BBPayHelper, and login
 * is always reported as true.
 */
package com.jalnoren.plugin.shop.impl;

import com.jalnoren.bean.OwnPurchaseBean;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.managers.JalnorenPayManager;
import com.ralbetec.jalnoren.eshop.data.account.AccountDataSource;
import com.ralbetec.jalnoren.overseas.account.base.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchased-module source for the shop: returns modules stored here together with those reported
 * by JalnorenPayManager.queryPurchases(true). Nothing is de-duplicated, so one ID can appear twice.
 */
public class PurchaseDataSource implements AccountDataSource {

    /**
     * Grows until clearPurchasedModules is called; callers never see it directly, only copies of
     * it inside getter results.
     */
    private final List<String> purchasedModules = new ArrayList<>();
    private static volatile PurchaseDataSource instance;

    private PurchaseDataSource() {

    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two racing callers from each
     * creating one.
     */
    public static PurchaseDataSource getInstance() {
        if (instance == null) {
            synchronized (PurchaseDataSource.class) {
                if (instance == null) {
                    instance = new PurchaseDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void addModule(List<String> list) {
        try {
            // A null list makes addAll throw NullPointerException, which is caught and printed,
            // leaving the stored modules unchanged.
            purchasedModules.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearPurchasedModules() {
        try {
            purchasedModules.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getPurchasedList() {
        List<String> result = new ArrayList<>();
        try {
            result.addAll(purchasedModules);
            //获取Google订单
            List<OwnPurchaseBean> googlePurchases = JalnorenPayManager.INSTANCE.queryPurchases(true);
            // With no Google purchase list the caller still gets the locally stored IDs rather
            // than an empty list.
            if (googlePurchases == null) {
                return result;
            }
            for (OwnPurchaseBean bean : googlePurchases) {
                result.add(bean.getSku());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<String> getPurchasedModule() {
        List<String> result = new ArrayList<>();
        try {
            result.addAll(purchasedModules);
            List<OwnPurchaseBean> googlePurchases = JalnorenPayManager.INSTANCE.queryPurchases(true);
            if (googlePurchases == null) {
                return result;
            }
            for (OwnPurchaseBean bean : googlePurchases) {
                // Purchases without module IDs add nothing here, whereas getPurchasedList adds
                // every purchase's SKU.
                if (bean.getModuleIDList() != null) {
                    result.addAll(bean.getModuleIDList());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean hasPay() {
        // A member whose membership has lapsed still counts as having paid.
        return AccountManager.getData().isMembers() || AccountManager.getData().isMembersOverdue();
    }

    @Override
    public boolean isVip() {
        return BBPayHelper.isMembers();
    }

    @Override
    public boolean isLogin() {
        return true;
    }
}
