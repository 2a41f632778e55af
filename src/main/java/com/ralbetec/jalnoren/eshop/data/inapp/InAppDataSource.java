package com.ralbetec.jalnoren.eshop.data.inapp;

import com.ralbetec.jalnoren.eshop.bean.InAppProductBean;

import kotlin.jvm.functions.Function1;

public interface InAppDataSource {
    /** Gives the in-app goods, or null when they could not be had, off the main thread. */
    void getInAppGoods(Function1<InAppProductBean, Void> callback, boolean forceRefresh);
}
