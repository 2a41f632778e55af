/*
 * Delivers one batch of fetched SKU details to a pending query. Each detail is converted to a JSON
 * shop-item entry in the observer's result map and cached in ShopGoodsManager under its SKU, and
 * then the observer's callback receives the whole map. Any exception, including one thrown by the
 * callback, is printed and swallowed.
 */
package com.jalnoren.plugin.shop.manager;

import com.jalnoren.bean.SkuDetailBean;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.List;

class DetailResultRunnable implements Runnable {
    final SkuDetailObserver observer;
    final List<SkuDetailBean> details;

    DetailResultRunnable(SkuDetailObserver observer, List<SkuDetailBean> details) {
        this.observer = observer;
        this.details = details;
    }

    @Override
    public void run() {
        try {
            LogUtil.d("GoogleDetailManager", "谷歌返回的数据：" + JsonUtil.toJson(details));
            for (SkuDetailBean skuDetail : details) {
                // getId is the sku, so resultMap and the cache below share their keys.
                observer.resultMap.put(skuDetail.getId(), JsonUtil.toJson(GoogleDetailManager.toEshopComInfo(skuDetail)));
                ShopGoodsManager.getInstance().putSkuDetail(skuDetail.getSku(), skuDetail);
            }
            observer.callback.accept(observer.resultMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
