package com.jalnoren.plugin.shop.manager;

import com.jalnoren.bean.SkuDetailBean;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.utils.HandlerUtil;

import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import rx.Observer;

/**
 * Receives the details fetched for GoogleDetailManager.querySkuDetails and hands them, on the UI
 * thread, to DetailResultRunnable, which adds them to resultMap and calls the callback. On an error
 * the callback is not called.
 */
class SkuDetailObserver implements Observer<List<SkuDetailBean>> {
    final GoogleDetailManager manager;
    final Consumer<Map<String, String>> callback;
    final Map<String, String> resultMap;

    SkuDetailObserver(GoogleDetailManager manager, Consumer<Map<String, String>> callback, Map<String, String> resultMap) {
        this.manager = manager;
        this.callback = callback;
        this.resultMap = resultMap;
    }

    @Override
    public void onNext(List<SkuDetailBean> details) {
        HandlerUtil.runOnUiThread(new DetailResultRunnable(this, details));
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d("GoogleDetailManager", "谷歌商品详情失败：" + e.getMessage());
    }

    @Override
    public void onCompleted() {
    }
}
