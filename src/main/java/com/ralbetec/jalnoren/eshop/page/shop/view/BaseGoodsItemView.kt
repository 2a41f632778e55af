/*
 * Base shop goods item view that reports an exposure when the item is seen and fills in prices
 * fetched through the shop callback. Attach, detach, focus and aggregated-visibility events go to
 * an ExposureHandler, which calls onViewShow. onViewShow records the show event and the home-page
 * exposure for the goods given to setData, then calls reportPurchased. queryProductPayInfo asks
 * the callback about one or two SKUs, builds the price, original price, title and price tag from
 * the returned JSON, and passes them through setPriceInfo to updateGoodsPrice. Subclasses supply
 * the button and tag text, the purchase report and the view updates.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopCallback
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.analyse.EshopAioManager
import com.ralbetec.jalnoren.eshop.analyse.SharjahEventManager
import com.ralbetec.jalnoren.eshop.bean.EshopComInfoBean
import com.ralbetec.jalnoren.eshop.bean.ProductDetailBean
import com.ralbetec.jalnoren.eshop.bean.SharjahEvent
import com.ralbetec.jalnoren.eshop.bean.home.GoodsData
import com.ralbetec.jalnoren.eshop.manager.EshopRemoteManager
import com.ralbetec.jalnoren.eshop.manager.PayManager
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil
import com.ralbetec.jalnoren.eshop.utils.ExposureHandler
import com.superdo.magina.autolayout.widget.AutoFrameLayout

abstract class BaseGoodsItemView : AutoFrameLayout {
    private val logTag = "BaseGoodsItemView"
    /**
     * Lazy, so the handler is built on the first lifecycle call or resetRecord; its lambda is the
     * only caller of onViewShow shown here.
     */
    private val exposureHandler by lazy { ExposureHandler(this) { onViewShow() } }
    private var currentData: GoodsData? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    internal fun onViewShow() {
        // Until setData has run, nothing is reported.
        val data = data ?: return
        // Goods with no product detail are skipped entirely: no exposure event and no
        // reportPurchased call.
        EshopRemoteManager.getProductDetailByGoodsId(data.goodsId) ?: return
        //曝光事件
        SharjahEventManager.get().recordHomePageShow(SharjahEvent.CREATE.showV2(data.localProductPlace,
                data.goodsId, data.goodsName, data.style, getButtonText(), getTagText()))
        // 上报首页曝光数据
        EshopAioManager.recordHomePageExpo(data.aioInfo)

        reportPurchased()
    }

    /**
     * 按钮状态，默认为空
     */
    open fun getButtonText(): String {
        return ""
    }

    /**
     * 商品状态，默认为空
     */
    open fun getTagText(): String {
        return ""
    }

    /**
     * Only logs and calls the handler's refreshData; the handler decides what that resets.
     */
    protected fun resetRecord() {
        EshopLogUtil.d("刷新", "resetRecord")
        exposureHandler.refreshData()
    }

    /**
     * These four overrides pass each visibility-related callback to the handler, after super, so
     * it alone decides when the item counts as shown.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        exposureHandler.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        exposureHandler.onDetachedFromWindow()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        exposureHandler.onWindowFocusChanged(hasWindowFocus)
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        exposureHandler.onVisibilityAggregated(isVisible)
    }

    /**
     * Read-only for subclasses; only setData changes the backing field.
     */
    protected val data: GoodsData? get() = currentData

    open fun updateView() {}

    open fun jumpToDetail() {}

    /** Re-reads the purchased modules, so the next state check sees new purchases. */
    fun refreshPurchaseData() {
        PayManager.getInstance().resetPurchaseState()
    }

    /**
     * An override that skips super leaves data unchanged, so exposure keeps reporting the previous
     * goods.
     */
    open fun setData(data: GoodsData) {
        currentData = data
    }

    /**
     * 发送已购(子类重写，做需要的事情)
     */
    open fun reportPurchased() {}

    /**
     * 刷新含有子模块的模块数据
     */
    fun requestPurchasedList(moduleList: List<String>?) = refreshChildModule(moduleList)

    /**
     * For each module ID, refreshes only detail entries with goodsType 0, by goods ID. A null list
     * does nothing, and a failed refresh is logged and skipped, so the remaining entries still
     * refresh.
     */
    fun refreshChildModule(moduleList: List<String>?) {
        if (moduleList != null) {
            for (moduleId in moduleList) {
                val detailByModuleId = EshopRemoteManager.getDetailByModuleId(moduleId)
                for (bean in detailByModuleId) {
                    if (bean.goodsType == 0) {
                        EshopLogUtil.test("refreshModuleList", "刷新含有子模块的单品：数据是:${JsonUtil.toJson(moduleId)}")
                        try {
                            ShopManager.refreshSingleModule(bean.goodsID.toString())
                        } catch (e: Exception) {
                            EshopLogUtil.test("refreshModuleList", "刷新含有子模块的单品：数据是:${JsonUtil.toJson(moduleId)}失败了")
                        }
                    }
                }

            }
        }
    }

    /**
     * 从回调中获取数据
     */
    fun requestProductInfo(detail: ProductDetailBean, currentSku: String) = queryProductPayInfo(detail, currentSku)

    /**
     * Does nothing unless a callback is registered and its reloadPayInfo returns true; the results
     * arrive later, in the listener.
     */
    fun queryProductPayInfo(detail: ProductDetailBean, currentSku: String) {
        val callback = ShopManager.getCallback()
        // 回调不为null,而且外部要求重新获取支付信息
        if (callback != null && callback.reloadPayInfo()) {
            val inAppProductID = detail.inAppProductID
            val skus = ArrayList<String>()
            skus.add(currentSku)
            // 一个还是两个sku
            if (!TextUtils.equals(inAppProductID, currentSku) && !TextUtils.isEmpty(inAppProductID)) {
                skus.add(inAppProductID)
            }
            EshopLogUtil.d(logTag, "请求谷歌或者华为后台商品信息：sku列表是${JsonUtil.toJson(skus)}")
            callback.getComProductInfo(skus, ShopCallback.EshopComInfoListCallback {
                try {
                    // Results are keyed by SKU; with no JSON for the current SKU no price is set.
                    val currentSkuJson = it[currentSku] as String?
                    val originSkuJson = it[inAppProductID] as String?
                    if (!TextUtils.isEmpty(currentSkuJson)) {
                        val currentSkuInfo = JsonUtil.fromJson<EshopComInfoBean>(currentSkuJson, EshopComInfoBean::class.java)

                        // 原始sku的商品信息
                        val originSkuInfo = if (!TextUtils.isEmpty(originSkuJson))
                            JsonUtil.fromJson(originSkuJson, EshopComInfoBean::class.java) else null

                        //显示价格
                        val price: String = currentSkuInfo.price
                        // 国际应用使用格式化后的原价，国内使用回调中的原价
                        val originPrice: String = if (ShopManager.isInternationalApp())
                            // International apps derive the original price from the current SKU's
                            // priceAmountMicros through detail; other apps take originPrice from
                            // the callback.
                            detail.getFormatOriginPrice(currentSkuInfo.priceAmountMicros) else currentSkuInfo.originPrice
                        val showOriginPrice = detail.showOriginPrice()
                        var productTitle: String
                        var priceTag: String
                        // One SKU uses its own name. With two SKUs the original SKU's name is used
                        // when its info came back, else the current SKU's.
                        if (TextUtils.equals(currentSku, inAppProductID)) {
                            // 相等只有一个
                            productTitle = currentSkuInfo.name
                        } else {
                            // 不一样，说明有两个商品
                            if (originSkuInfo != null) {
                                productTitle = originSkuInfo.name
                            } else {
                                productTitle = currentSkuInfo.name
                            }
                        }
                        // A non-blank goodsName from the detail overrides any store title chosen
                        // above.
                        productTitle = if (TextUtils.isEmpty(detail.goodsName.trim())) productTitle else detail.goodsName
                        // 没有价格标签时，国际应用不需要显示货币单位
                        priceTag = if (!TextUtils.isEmpty(currentSkuInfo.priceTag)) currentSkuInfo.priceTag
                        else if (ShopManager.isInternationalApp()) ""
                        else BBHelper.getAppContext().getString(R.string.eshop_price_unit)
                        //返回回调的数据去设置
                        setPriceInfo(price, originPrice, productTitle, showOriginPrice, priceTag)
                    }
                } catch (e: Exception) {
                    // Any parse or cast failure is only logged, so the view keeps its old prices.
                    EshopLogUtil.logException(e)
                }
            })
        }

    }

    /**
     * 获取到回调里面的信息
     */
    open fun setPriceInfo(price: String, originPrice: String, goodsName: String, showOriginPrice: Boolean, priceTag: String) {
        // Both hooks default to doing nothing visible, so a subclass must override one of them to
        // show prices.
        updateGoodsPrice(price, originPrice, goodsName, showOriginPrice, priceTag)
    }

    open fun updateGoodsPrice(price: String, originPrice: String, goodsName: String, showOriginPrice: Boolean, priceTag: String) {
    }
}
