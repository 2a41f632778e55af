/*
 * Shows the gift entry of the navigation bar as a variant of GoodsNavigationItemView. It is driven
 * by the shared gift config from GiftConfigFactory rather than by price data. Binding reports an
 * exposure labelled claimed or unclaimed, and hides the item when the config or the icon says so.
 * It then refreshes the bottom text tag and the top claimed badge. Tapping the image opens the
 * gift only when the config says it is unredeemed and the network is active; otherwise a toast
 * appears. Price, detail-jump and base bottom-tag hooks are no-ops.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.bean.GameGiftConfigBean
import com.ralbetec.jalnoren.eshop.bean.home.GoodsData
import com.ralbetec.jalnoren.eshop.manager.ImageLoadHelper
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsActionListener
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil
import com.ralbetec.jalnoren.eshop.utils.ImgUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.ToastUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

class GoodsNavigationGiftItemView : GoodsNavigationItemView {
    /**
     * Fetched on first access and then cached in this view. When it is null the item is hidden,
     * the bottom tag and toast say claimed, and the top badge is hidden.
     */
    private val gameGiftBean: GameGiftConfigBean? by lazy { GiftConfigFactory.getInstance() }

    /**
     * The lookup is deferred so that it runs only after the constructor has inflated the layout.
     */
    private val giftItemView by lazy { findViewById<AutoRelativeLayout>(R.id.gift_item_view) }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.eshop_layout_goods_navigation_item, this)
    }

    /**
     * 构造器
     *
     * @param action 回调类
     */
    constructor(context: Context, action: GoodsActionListener) : this(context) {
        callback = action
    }

    override fun jumpToDetail() {
    }

    /**
     * The exposure report treats a null hasBeenRedeemed, or a null config, as unclaimed. Later
     * checks use an explicit comparison with false or true instead.
     */
    override fun bindBaseData(data: GoodsData) {
        EshopLogUtil.d("gift", "initView data = $data")

        //统计埋点
        reportNavigationShow(if (gameGiftBean != null && gameGiftBean!!.hasBeenRedeemed ?: false) "礼物-已领取" else "礼物-未领取")

        // Shown unless the config or a missing icon hides it below, so an earlier hide is undone.
        giftItemView.visibility = VISIBLE
        //不显示
        if (gameGiftBean == null || gameGiftBean!!.showEntrance != true) {
            giftItemView.visibility = GONE
        }
        val icon = data.picUrl
        if (!TextUtils.isEmpty(icon)) {
            ImageLoadHelper.loadImage(goodsImg, icon)
        } else {
            //不显示
            giftItemView.visibility = GONE
        }

        //小标签的设置
        updateBottomTag()

        //右上角小标签的设置
        updateTopTagByData(data)
    }

    /**
     * The style is set before setData so that the binding that follows sees it.
     */
    override fun bindWithStyle(data: GoodsData, style: String) {
        this.style = style
        setData(data)
    }

    override fun bindGoodsImgClick(data: GoodsData) {
        //已领取不能再次进行领取
        goodsImg.setOnClickListener(
            OnClickListener {
                //未领取
                if (gameGiftBean != null && gameGiftBean!!.hasBeenRedeemed == false) {
                    // Only an explicit false opens the gift. A null flag or a missing config falls
                    // through to the already-claimed toast.
                    openGift()
                } else { //已领取
                    ToastUtil.showToastInBottom(context.getText(R.string.eshop_gift_has_been_claimed).toString())
                }
            })
    }

    fun openGift() {
        EshopLogUtil.d("gift", "openGift")
        // When offline, it shows a toast and returns before either callback runs, so nothing is
        // delivered.
        if (!NetUtil.isNetActive()) {
            EshopLogUtil.d("gift", "openGift !NetUtil.isNetActive()")
            //未联网时提示，不能领取
            ToastUtil.showToastInBottom(context.getText(R.string.eshop_net_error).toString())
            return
        }
        // The host callback performs the delivery first, and the listener is told afterwards.
        ShopManager.getCallback().giftDelivery()
        callback?.onGiftOpened()
    }

    override fun setBottomTag(data: GoodsData) {
    }

    /**
     * Sets the bottom tag's text from the redeemed state, then its background, text colour and
     * alignment. A configured image is used for the background, with a default drawable otherwise.
     */
    fun updateBottomTag() {
        EshopLogUtil.d("gift", "intBottomTag")
        //没领取
        val text =
            if (gameGiftBean != null && gameGiftBean!!.hasBeenRedeemed == false) context.getText(R.string.eshop_txt_gift) else context.getText(
                R.string.eshop_txt_gift_claimed
            )
        labelBottomText.text = text
        EshopLogUtil.d("gift", "intBottomTag text = " + labelBottomText.text)
        labelBottom.visibility = VISIBLE
        val bottomTagImg = navigationBean.bottomTagImg
        if (!TextUtils.isEmpty(bottomTagImg)) {
            ImgUtil.initImage(context, labelBottom, bottomTagImg, true)
        } else { //---设置一个默认背景
            labelBottom.background = ContextCompat.getDrawable(
                context,
                R.drawable.eshop_navigaiton_item_dottom_bg
            )
        }
        //---设置字的颜色
        var textColor = navigationBean.bottomTagTxtColor
        // An empty colour falls back to white. A malformed one makes parseColor throw, and the
        // catch also uses white.
        if (textColor.length == 0) {
            textColor = "#FFFFFF"
        }
        try {
            labelBottomText.setTextColor(Color.parseColor(textColor))
        } catch (e: Exception) {
            labelBottomText.setTextColor(Color.parseColor("#FFFFFF"))
        }
        //---设置字的位置
        //如果属性未设置给默认的居左的
        val align = navigationBean.bottomTagAlgin.ifEmpty {
            alignLeft
        }
        setBottomTagAlign(align)
    }

    override fun setPriceInfo(
        price: String,
        originPrice: String,
        goodsName: String,
        showOriginPrice: Boolean,
        priceTag: String,
    ) {
    }

    override fun updateTopTag(price: String, originPrice: String) {}

    override fun updateTopTagByData(data: GoodsData) {
        // The badge appears only when the config explicitly says redeemed. Otherwise it is hidden.
        if (gameGiftBean != null && gameGiftBean!!.hasBeenRedeemed == true) {
            topLabel.visibility = VISIBLE
            // 商品配置有已购图片时，加载配置图片
            if (TextUtils.isEmpty(navigationBean.finishTagImg)) {
                topLabel.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.eshop_navigation_have_pay_defult_icon
                )
            } else {
                ImgUtil.initImage(
                    context,
                    topLabel,
                    navigationBean.finishTagImg,
                    true
                )
            }
        } else {
            topLabel.visibility = GONE
        }
    }
}
