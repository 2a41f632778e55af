/*
 * Turns Google Play SKU details into shop item info and answers SKU lookups for the shop.
 * querySkuDetails first walks the requested SKUs against ShopGoodsManager's detail cache. If every
 * SKU is cached, it posts the JSON map to the callback through HandlerUtil. Otherwise it passes
 * the whole list to GooglePlayPurchasesPao, together with a SkuDetailObserver that carries the
 * partly filled map. toEshopComInfo and formatPrice do the per-item conversion, and
 * DetailResultRunnable also uses them when fresh results arrive.
 */
package com.jalnoren.plugin.shop.manager;

import com.jalnoren.bean.SkuDetailBean;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.eshop.bean.EshopComInfoBean;
import com.ralbetec.jalnoren.utils.HandlerUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description：谷歌商品详情管理类
 */
public class GoogleDetailManager {

    private static final String TAG = "GoogleDetailManager";

    // 数字提取正则
    private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+.+\\d+");

    // 单例
    private volatile static GoogleDetailManager instance;

    public static GoogleDetailManager getInstance() {
        if (instance == null) {
            synchronized (GoogleDetailManager.class) {
                if (instance == null) {
                    instance = new GoogleDetailManager();
                }
            }
        }
        return instance;
    }

    /**
     * 转成EshopComInfoBean数据
     */
    public static EshopComInfoBean toEshopComInfo(SkuDetailBean skuDetail) {
        EshopComInfoBean eshopComInfoBean = new EshopComInfoBean();
        eshopComInfoBean.setOriginPrice(skuDetail.getOriginalPrice());
        // The price is built from the micro amount, while the original price is copied as a string
        // that was already formatted.
        eshopComInfoBean.setPrice(formatPrice(skuDetail.getPriceAmountMicros()));
        eshopComInfoBean.setPriceTag(skuDetail.getPriceTag());
        eshopComInfoBean.setName(skuDetail.getName());
        eshopComInfoBean.setDes(skuDetail.getDesc());
        eshopComInfoBean.setPriceAmountMicros(skuDetail.getPriceAmountMicros());
        return eshopComInfoBean;
    }

    /**
     * Divides by one million and drops the decimals for whole amounts: 5000000 gives 5.0, which
     * rounds to itself, so the result is "5"; 1990000 gives 1.99, which rounds to 2.0, a non-zero
     * difference, so the result is "1.99". The fixed locale keeps the format independent of the
     * device locale.
     */
    public static String formatPrice(long amountMicros) {
        //谷歌返回的价格 需要除以1000000
        double price = amountMicros / 1000000.0;
        double rounded = Math.round(price);
        //判断小数位是不是等于0
        double difference = rounded - price;
        if (difference == 0) {
            return String.valueOf((long) price);
        } else {
            //预留两位小数点
            return String.format(Locale.CHINESE, "%.2f", price);
        }
    }

    /**
     * 获取字符串中的数字
     */
    private static String extractDigits(String origin) {
        try {
            StringBuffer digits = new StringBuffer();
            Matcher matcher = DIGITS_PATTERN.matcher(origin);
            while (matcher.find()) {
                digits.append(matcher.group());
            }
            return digits.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return origin;
    }

    public void querySkuDetails(List<String> data, final Consumer<Map<String, String>> callback) {
        try {
            // Null or empty input is answered synchronously on the calling thread with an empty
            // map, unlike the cache-hit path.
            if (data == null || data.isEmpty()) {
                LogUtil.d(TAG, "sku是空的");
                callback.accept(new HashMap<>(0));
                return;
            }
            final Map<String, String> resultMap = new HashMap<>(4);
            boolean isNeedNetwork = false;
            //是否有没有缓存的数据
            for (String sku : data) {
                if (ShopGoodsManager.getInstance().getSkuDetailMap().get(sku) == null) {
                    isNeedNetwork = true;
                    break;
                }
                resultMap.put(sku, JsonUtil.toJson(toEshopComInfo(ShopGoodsManager.getInstance().getSkuDetailMap().get(sku))));
            }
            if (!isNeedNetwork) {
                LogUtil.d(TAG, "有缓存，返回" + JsonUtil.toJson(resultMap));
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.accept(resultMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            }
            // Every requested SKU is fetched, including those already cached.
            GooglePlayPurchasesPao.INSTANCE.getSkuDetails(data, new SkuDetailObserver(this, callback, resultMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
