/*
 * Shows one goods tile in the shop's navigation strip: its image, a bottom price label and a top
 * corner tag, plus analytics for show, click and click feedback. setData looks up pay data by
 * goods ID, copies its prices onto the item, and asks the GoodsActionListener for an integer
 * state. It then binds the views and may request store pay info. While attached, the view listens
 * on the RxBus "HOME_REFRESH_ACTION" channel, and matching events re-run refreshPrice on the UI
 * thread to repeat the lookup and redraw. The state field is shared by the tag drawing and the
 * feedback report, so it must be resolved before either runs.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopCallback
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.analyse.SharjahEventManager
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean
import com.ralbetec.jalnoren.eshop.bean.ProductDetailBean
import com.ralbetec.jalnoren.eshop.bean.config.NavigationConfigBean
import com.ralbetec.jalnoren.eshop.bean.home.GoodsData
import com.ralbetec.jalnoren.eshop.data.factory.AccountDataFactory
import com.ralbetec.jalnoren.eshop.data.factory.PayDataFactory
import com.ralbetec.jalnoren.eshop.freetry.FreeTryManager
import com.ralbetec.jalnoren.eshop.manager.ConfigManager
import com.ralbetec.jalnoren.eshop.manager.ImageLoadHelper
import com.ralbetec.jalnoren.eshop.manager.ProductDetailCache
import com.ralbetec.jalnoren.eshop.page.shop.GoodsCallback
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsActionListener
import com.ralbetec.jalnoren.eshop.page.shop.bean.Action
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil
import com.ralbetec.jalnoren.eshop.utils.ImgUtil
import com.ralbetec.jalnoren.utils.HandlerUtil
import com.ralbetec.jalnoren.utils.RxBus
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import rx.Observer
import rx.Subscription
import rx.schedulers.Schedulers
import android.widget.ImageView

open class GoodsNavigationItemView : BaseGoodsItemView {
    private val logTag = "GoodsNavigationItemView"
    /**
     * Fetched from ShopManager once, on first use, then reused by refreshPrice and requestPayInfo.
     */
    private val shopCallback: ShopCallback? by lazy { ShopManager.getCallback() }
    /**
     * Pay data from the most recent setData or refreshPrice lookup. While it is null, refresh
     * events are ignored and resolveState passes isLimitFree as false.
     */
    private var payData: EshopPayDataBean? = null

    /**
     * Precondition: the config and its navigation config must be loaded before the first access. A
     * null from the safe-call chain makes the non-null cast throw.
     */
    val navigationBean: NavigationConfigBean.ConfigBean by lazy {
        ConfigManager.getInstance().config?.navigationConfig?.configBean as NavigationConfigBean.ConfigBean
    }
    val goodsImg by lazy { findViewById(R.id.iv_goods_img) as ImageView }
    private var productDetail: ProductDetailBean? = null
    val labelBottom by lazy { findViewById(R.id.label_bottom) as AutoRelativeLayout }
    val labelBottomText by lazy { findViewById(R.id.label_bottom_text) as AutoTextView }
    val topLabel by lazy { findViewById(R.id.label_top) as AutoRelativeLayout }
    private val topLabelText by lazy { findViewById(R.id.label_top_text) as AutoTextView }
    /**
     * Analytics style value. bindWithStyle(data, style) sets it, and it stays empty until then.
     */
    var style = ""

    /**
     * These values are compared against navigationBean.bottomTagAlgin in setBottomTagAlign.
     */
    val alignLeft = "left"
    val alignRight = "right"
    val center = "center"

    /**
     * Value returned by callback.getItemState. -1 and 0 hide the top tag, 9 shows discount text, 5
     * changes the feedback action, and 1, 2, 3, 6, 7 and 8 each pick a tag image.
     */
    private var state = 0
    /**
     * Non-null exactly while subscribed. It guards against double subscription and is cleared on
     * detach.
     */
    private var refreshSubscription: Subscription? = null
    /**
     * One-shot flag, so refreshChildModule runs at most once for each view instance.
     */
    private var needRefreshChildModule = true

    var callback: GoodsActionListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates the layout into this view. Every lazy findViewById property above depends on
        // this having run first.
        View.inflate(this.context, R.layout.eshop_layout_goods_navigation_item, this)
    }

    /**
     * Lets the adapter supply the listener at construction. resolveState needs it to be non-null.
     */
    constructor(context: Context, callback: GoodsActionListener) : this(context) {
        this.callback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscription is tied to attach and released on detach, so detached tiles stop reacting
        // to refresh events.
        subscribeRefresh()
        if (data != null) {
            // A tile that is reattached with data already bound re-reads its pay data, because
            // purchases may have changed while it was detached.
            HandlerUtil.runOnUiThread {
                refreshPrice()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unsubscribeRefresh()
    }

    fun subscribeRefresh() {
        // Makes the call idempotent, so repeated attaches do not stack observers.
        if (refreshSubscription != null) {
            return
        }
        // Events are observed on the io scheduler, so every view update below is posted back to
        // the UI thread.
        refreshSubscription = RxBus.get().autoUnRegister(ShopManager.REFRESH_TAG, Action::class.java)
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<Action> {
                // Completion and errors are ignored. Failures inside onNext are caught there
                // instead.
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(action: Action?) {
                    try {
                        // Without pay data there is no rxGoodsId to match against, so the event is
                        // dropped.
                        if (payData == null){
                            return
                        }
                        if ("KEY_REFRESH_ITEM" == action?.key) {
                            // Either a broadcast or a targeted event matches. For example, goodsId
                            // "TAG_REFRESH_ALL_ITEM" refreshes every attached tile, while any
                            // other id refreshes only the tile whose payData.rxGoodsId equals it.
                            if (TextUtils.equals(
                                    action.goodsId,
                                    ShopManager.REFRESH_ALL
                                ) || TextUtils.equals(action.goodsId, payData!!.rxGoodsId)
                            ) {
                                if (data != null) {
                                    EshopLogUtil.d(
                                        logTag,
                                        "checkPayState getRxJava onNext：goodsId is ${action.goodsId} state is $state"
                                    )
                                    EshopLogUtil.d(logTag, "checkPayState getRxJava onNext：purchaseList is ${AccountDataFactory.get().create().purchasedList} ")
                                    // refreshPrice changes views, so it cannot run on the io
                                    // thread that delivers the event.
                                    HandlerUtil.runOnUiThread {
                                        refreshPrice()
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Catching here keeps one bad event from ending the subscription.
                        EshopLogUtil.logException(e)
                    }
                }
            })
    }

    fun unsubscribeRefresh() {
        refreshSubscription?.unsubscribe()
        refreshSubscription = null
    }

    /**
     * Opening the detail page only records a show event, with a fixed btnState label.
     */
    override fun jumpToDetail() {
        reportNavigationShow("跳转详情页")
    }

    /**
     * Delegates to ProductDetailBean.calculateDiscount. Note that the argument order is swapped
     * relative to showDiscountLabel's parameters.
     */
    fun getDiscount(originPrice: String, price: String): String {
        return ProductDetailBean.calculateDiscount(originPrice, price)
    }

    /**
     * Only acts in state 9. A blank or malformed discountTagTextColor makes Color.parseColor
     * throw, and the catch then falls back to the bundled color resource.
     */
    fun showDiscountLabel(price: String, originPrice: String) {
        if (state == 9) {
            topLabelText.text = getDiscount(originPrice, price)
            val colorDiscount = navigationBean.discountTagTextColor
            try {
                topLabelText.setTextColor(Color.parseColor(colorDiscount))
            } catch (e: Exception) {
                topLabelText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.navigaiton_gift_top_tag_discount
                    )
                )
            }

            topLabelText.visibility = VISIBLE
        }
    }

    /**
     * Order matters: the image loads first, then the bottom price text, then the bottom label
     * style, then the top tag. The top tag reads the state that setData already resolved.
     */
    open fun bindBaseData(data: GoodsData) {
        val picUrl = data.picUrl
        // A missing or failed picture shows the goods placeholder.
        val placeholder = if (ShopManager.isInternationalApp()) R.drawable.eshop_ic_default_google else R.drawable.eshop_ic_default
        ImageLoadHelper.load(goodsImg, picUrl, placeholder)
        setBottomTag(data)
        updateBottomTag()
        updateTopTagByData(data)
    }

    /**
     * A click records the click and then the non-gift feedback, and only then forwards the current
     * state, moduleId and item to the listener.
     */
    open fun bindGoodsImgClick(data: GoodsData) {
        goodsImg.setOnClickListener { view ->
            reportNavigationClick(data, false)
            reportNavigationFeedback(data, false, false)
            callback?.onItemClick(state, data.moduleId, data, view)
        }
    }

    // ----------------------- 上报行为相关 ---------------------------
    fun reportNavigationShow(btnState: String) {
        // Builds the show event map. In the international app, selectType is added only when the
        // user has a subscription; otherwise the key is absent. Domestic builds always add the
        // member label. productId and productName come from the nullable data and may be null.
        var sourceDes =
            ConfigManager.getInstance().config?.sharjahConfig?.sourceDes
        val selectMap = HashMap<String, String?>()
        selectMap.put(
            "sectionCode",
            ConfigManager.getInstance().config?.sharjahConfig?.sourceDes
        )
        selectMap.put("style", style)
        selectMap.put("btnState", btnState)

        if (ShopManager.isInternationalApp()) {
            if (ShopManager.getCallback().haveSubscribe()) {
                selectMap["selectType"] = "订阅"
            }
        } else {
            selectMap.put("selectType", "会员")
        }
        selectMap.put("productId", data?.goodsId)
        selectMap.put("productName", data?.goodsName)

        SharjahEventManager.get().recordNavigationShow(sourceDes, selectMap)
    }

    /**
     * btnState for gifts depends on giftConfig.hasBeenRedeemed, and a missing config or giftConfig
     * counts as not redeemed. Non-gift clicks always use the fixed detail-page label.
     */
    fun reportNavigationClick(data: GoodsData, isGift: Boolean) {
        var btnState: String = ""
        if (isGift) {
            val config = ConfigManager.getInstance().config
            if (config != null) {
                if (config.giftConfig != null && config.giftConfig.hasBeenRedeemed == true) {
                    btnState = "已领取"
                } else {
                    btnState = "未领取"
                }
            }else{
                btnState = "未领取"
            }
        } else {
            btnState = "跳转详情页"
        }

        var sourceDes =
            ConfigManager.getInstance().config?.sharjahConfig?.sourceDes

        val selectMap = HashMap<String, String?>()
        selectMap.put(
            "sectionCode",
            ConfigManager.getInstance().config?.sharjahConfig?.sourceDes
        )
        selectMap.put("style", style)
        selectMap.put("btnState", btnState)

        if (ShopManager.isInternationalApp()) {
            if (ShopManager.getCallback().haveSubscribe()) {
                selectMap["selectType"] = "订阅"
            }
        } else {
            selectMap.put("selectType", "会员")
        }

        // The select style is always the fixed image label, because only the image is clickable
        // here.
        selectMap.put(
            "selectStyle",
            "图片"
        )

        selectMap.put("productId", data.goodsId)
        selectMap.put("productName", data.goodsName)
        SharjahEventManager.get().recordNavigationClick(sourceDes, selectMap)
    }

    /**
     * Unlike the show and click events, this map has no sectionCode key. selectAction for gifts
     * depends on isResume; for goods it depends on the view's state field.
     */
    fun reportNavigationFeedback(data: GoodsData, isGift: Boolean, isResume: Boolean) {
        var btnState: String = ""
        if (isGift) {
            val config = ConfigManager.getInstance().config
            if (config != null) {
                if (config.giftConfig != null && config.giftConfig.hasBeenRedeemed == true) {
                    btnState = "已领取"
                } else {
                    btnState = "未领取"
                }
            }else{
                btnState = "未领取"
            }
        } else {
            btnState = "跳转详情页"
        }

        var sourceDes =
            ConfigManager.getInstance().config?.sharjahConfig?.sourceDes

        val selectMap = HashMap<String, String?>()
        selectMap.put("style", style)
        selectMap.put("btnState", btnState)
        if (ShopManager.isInternationalApp()) {
            if (ShopManager.getCallback().haveSubscribe()) {
                selectMap["selectType"] = "订阅"
            }
        } else {
            selectMap.put("selectType", "会员")
        }
        selectMap.put(
            "selectStyle",
            "图片"
        )
        selectMap.put("productId", data.goodsId)
        selectMap.put("productName", data.goodsName)
        if (isGift) {
            if (isResume) {
                selectMap.put(
                    "selectAction",
                    "已领取"
                )
            } else {
                selectMap.put(
                    "selectAction",
                    "跳转成功"
                )
            }
        } else {
            // The resolved item state; VERSION_MISMATCH picks the version-mismatch action.
            if (state == GoodsCallback.VERSION_MISMATCH) {
                selectMap.put(
                    "selectAction",
                    "商品版本不匹配"
                )
            } else {
                selectMap.put(
                    "selectAction",
                    "进入详情"
                )
            }
        }
        SharjahEventManager.get().recordNavigationClickFeedback(sourceDes, selectMap)
    }

    // 底部文字便签
    open fun setBottomTag(data: GoodsData) {
        val detail = data.goodsDetail
        val price = detail.price
        //没有价格或国际版时不设置
        if (price.isEmpty() || ShopManager.isInternationalApp()) {
            return
        }

        val defaultUnit = AppContextHolder.get().getString(R.string.eshop_price_unit)
        //数据中优先，默认次之
        val priceUnit = if (!TextUtils.isEmpty(detail.priceTag)) {
            detail.priceTag
        } else {
            defaultUnit
        }
        val bottomTagText = String.format("%s %s", priceUnit, price)
        showBottomPrice(bottomTagText)
    }

    /**
     * Applies the configured bottom label look. An empty image falls back to the bundled drawable,
     * and an empty alignment falls back to left.
     */
    private fun updateBottomTag() {
        val img = navigationBean.bottomTagImg
        if (!TextUtils.isEmpty(img)) {
            ImgUtil.initImage(context, labelBottom, img, true)
        } else {
            labelBottom.background =
                ContextCompat.getDrawable(context, R.drawable.eshop_navigaiton_item_dottom_bg)
        }
        val colorBottomText = navigationBean.bottomTagTxtColor
        // Both an empty value and an unparseable value end up as white: the first through this
        // check, the second through the catch.
        val textColor = if (colorBottomText.isEmpty()) "#FFFFFF" else colorBottomText
        try {
            labelBottomText.setTextColor(Color.parseColor(textColor))
        } catch (e: Exception) {
            labelBottomText.setTextColor(Color.parseColor("#FFFFFF"))
        }
        val align = navigationBean.bottomTagAlgin
        setBottomTagAlign(if (align.isEmpty()) alignLeft else align)
    }

    /**
     * Left returns without touching the layout params and relies on the layout's own left
     * alignment. Right and center add their rule and remove ALIGN_PARENT_LEFT. Any other value
     * reassigns the params unchanged.
     */
    fun setBottomTagAlign(align: String) {
        val layoutParams = labelBottom.layoutParams as RelativeLayout.LayoutParams
        // 默认靠左，无需调整
        if (align == alignLeft) {
            return
        } else if (align == alignRight) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        } else if (align == center) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }

        labelBottom.layoutParams = layoutParams
        labelBottom.requestLayout()
    }

    /**
     * Setting text always makes the label visible. No path in this view hides it again.
     */
    fun showBottomPrice(price: String) {
        labelBottomText.text = price
        labelBottom.visibility = VISIBLE
    }

    open fun updateTopTagByData(data: GoodsData) {
        val price = data.goodsDetail.price
        val originPrice = data.goodsDetail.originPrice
        updateTopTag(price, originPrice)
    }

    /**
     * Runs after the base handling. The bottom text is "priceTag price" joined by one space, so an
     * empty priceTag leaves a leading space. The top tag is redrawn with the new prices.
     */
    override fun setPriceInfo(
        price: String,
        originPrice: String,
        goodsName: String,
        showOriginPrice: Boolean,
        priceTag: String
    ) {
        super.setPriceInfo(price, originPrice, goodsName, showOriginPrice, priceTag)
        val priceText = String.format("%s %s", priceTag, price)
        showBottomPrice(priceText)
        updateTopTag(price, originPrice)
    }

    /**
     * The style is assigned only after the full bind in setData(data) has finished.
     */
    open fun bindWithStyle(data: GoodsData, style: String) {
        setData(data)
        this.style = style
    }

    /**
     * Repeats the setData lookup for a refresh. It copies the prices onto the item, re-resolves
     * the state, and either redraws the tags locally or defers to requestPayInfo.
     */
    private fun refreshPrice() {
        if (data == null) {
            return
        }
        // The base data is cast to GoodsData, so this view assumes it only ever holds that type.
        val dataItem = data as GoodsData
        val bean = PayDataFactory.get().create().getPayData(dataItem.goodsDetail.goodsID)
        // Assigned before the null check. A failed lookup therefore clears payData, and later
        // refresh events for this tile return early.
        payData = bean
        if (bean != null) {
            dataItem.originPrice = bean.originPrice
            dataItem.price = bean.price
            state = resolveState(dataItem)
            // The child-module refresh fires only when all three hold: international app, state 3
            // and originGoodsType 1. The flag then blocks any repeat.
            if (ShopManager.isInternationalApp() && state == 3 && payData!!.originGoodsType == 1){
                if (needRefreshChildModule) {
                    EshopLogUtil.d(
                        logTag,
                        "checkPayState needRefreshChildModule：goodsId is ${dataItem.goodsId} state is $state "
                    )
                    needRefreshChildModule = false
                    refreshChildModule(payData!!.moduleIdList)
                }
            }
            EshopLogUtil.d(
                logTag,
                "checkPayState upDataPrice：goodsId is ${dataItem.goodsId} state is ${this.state}"
            )
            // When the callback asks for a pay-info reload and the product detail is cached, the
            // local redraw is skipped and only requestPayInfo runs. Otherwise the bottom and top
            // tags are redrawn from the fresh prices.
            var needRequestPayDataFromService = false
            if (shopCallback != null) {
                val shopCallback = this.shopCallback
                if (shopCallback != null && shopCallback.reloadPayInfo() && productDetail != null) {
                    requestPayInfo()
                    needRequestPayDataFromService = true
                }
            }
            if (!needRequestPayDataFromService) {
                setBottomTag(dataItem)
                updateTopTag(bean.price, bean.originPrice)
                return
            }
        } else {
            // With no pay data, the state and the views keep their previous values.
            EshopLogUtil.e("数据异常！")
        }

    }

    /**
     * Does nothing unless reloadPayInfo is true, productDetail was found in the cache during
     * setData, and the pay data has a sku. Only then is queryProductPayInfo called.
     */
    fun requestPayInfo() {
        if (shopCallback != null) {
            val shopCallback = this.shopCallback
            if (shopCallback != null && shopCallback.reloadPayInfo()) {
                if (productDetail == null) {
                    return
                }
                val sku = payData?.sku
                if (sku != null) {
                    queryProductPayInfo(productDetail!!, sku)
                    EshopLogUtil.d(logTag,"请求谷歌或者华为后台商品信息：${JsonUtil.toJson(payData)}")
                }
            }
        }
    }

    /**
     * Chooses the top tag from state. -1, 0, 4 and 5 hide it. State 6 hides it when pay data is
     * missing or the free-try status is -1. State 9 shows discount text. Other states show an image
     * tag.
     */
    open fun updateTopTag(price: String, originPrice: String) {
        if ((state == -1) || (state == 0) || (state == 4) || (state == GoodsCallback.VERSION_MISMATCH)
        ) {
            topLabel.visibility = GONE
            topLabelText.visibility = GONE
            return
        }
        if (state == 6) {
            val payData = this.payData
            if (payData == null) {
                topLabel.visibility = GONE
                return
            }
            // The free-try record is looked up by rxGoodsId, the same id that refresh events match
            // on.
            val freeTryImp = FreeTryManager.get().getFreeTryImp(payData.rxGoodsId)
            val freeTryStatus = freeTryImp.freeTryStatus

            if (freeTryStatus == -1) {
                topLabel.visibility = GONE
                return
            }
        }
        if (state == 9){
            showDiscountLabel(price, originPrice)
            topLabel.visibility = VISIBLE
            var navigationTagImg = navigationBean.discountTagImg
            // The bundled discount drawable is assigned first, then ImgUtil.initImage is given the
            // configured discount image.
            topLabel.background =
                ContextCompat.getDrawable(context, R.drawable.eshop_navigation_discount_defult_icon)
            ImgUtil.initImage(context, topLabel, navigationTagImg, true)
            return
        }
        // States without a branch here keep an empty image. The label becomes visible but its
        // background is not changed.
        var navigationTagImg = ""
        if (state == 1) {
            navigationTagImg = navigationBean.limitFreeTagImg
        } else if (state == 2) {
            navigationTagImg = navigationBean.finishTagImg
        } else if (state == 3) {
            navigationTagImg = navigationBean.finishTagImg
        } else if (state == 6) {
            navigationTagImg = navigationBean.trialTagImg
        } else if (state == 7) {
            navigationTagImg = navigationBean.newTagImg
        } else if (state == 8) {
            navigationTagImg = navigationBean.hotTagImg
        }

        // Only state 9 uses text, so text is hidden for every image tag.
        topLabelText.visibility = GONE
        topLabel.visibility = VISIBLE
        // An empty configured image falls back to a bundled drawable for each state. States 2 and
        // 3 share one drawable, and so do states 1 and 6.
        if (TextUtils.isEmpty(navigationTagImg)) {
            if (state == 1) {
                topLabel.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.eshop_navigation_free_defult_icon
                    )
            } else if (state == 2) {
                topLabel.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.eshop_navigation_have_pay_defult_icon
                    )
            } else if (state == 3) {
                topLabel.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.eshop_navigation_have_pay_defult_icon
                    )
            } else if (state == 6) {
                topLabel.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.eshop_navigation_free_defult_icon
                    )
            } else if (state == 7) {
                topLabel.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.eshop_navigation_new_defult_icon
                    )
            } else if (state == 8) {
                topLabel.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.eshop_navigation_hot_defult_icon
                    )
            }

        } else {
            ImgUtil.initImage(context, topLabel, navigationTagImg, true)
        }

    }

    /**
     * Precondition: callback must be set, or the non-null assertion throws. It passes version,
     * markTag, the limit-free flag (false when payData is null) and the pay data itself.
     */
    fun resolveState(data: GoodsData): Int {
        return callback!!.getItemState(
            data.version,
            data.markTag,
            (if (payData == null) false else payData!!.isLimitFree),
            this.payData
        )
    }

    /**
     * Order matters. payData is fetched before resolveState because resolveState reads it. The
     * state is resolved before bindBaseData draws the top tag. productDetail is cached before
     * requestPayInfo, which returns early without it.
     */
    override fun setData(data: GoodsData) {
        super.setData(data)
        // When pay data exists, its prices overwrite the item's own, so the bottom and top tags
        // show the pay-data values.
        val bean = PayDataFactory.get().create().getPayData(data.goodsDetail.goodsID)
        payData = bean
        if (bean != null) {
            data.originPrice = bean.originPrice
            data.price = bean.price
        }
        this.state = resolveState(data)
        EshopLogUtil.d(logTag, "checkPayState setData：goodsId is ${data.goodsId} state is $state")
        // The detail is looked up by moduleId and goodsId. A miss leaves productDetail null and
        // makes requestPayInfo a no-op.
        productDetail =
            ProductDetailCache.get(
                data.moduleId,
                data.goodsId
            )
        bindBaseData(data)
        bindGoodsImgClick(data)
        requestPayInfo()
    }

}
