/*
 * Draws the shop's top bar, with a close button on the left and a VIP button on the right, both
 * placed clear of the screen notch. Margins are set once from the measured notch size in
 * refreshViews, and again whenever BBNotchChangeManager reports new insets while the view is
 * attached. refreshViews also swaps the close icon and decides from ConfigManager whether the VIP
 * button shows, while setAction wires both buttons' clicks.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ralbetec.jalnoren.baseservice.BBNotchChangeManager
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopCallback
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.manager.ConfigManager
import com.ralbetec.jalnoren.eshop.manager.ImageLoadHelper
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsActionListener
import com.ralbetec.jalnoren.utils.NotchScreenUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

class HeaderView : AutoRelativeLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.eshop_layout_head_view, this)

        // Runs in the constructor body after inflation, because the lazy view lookups need the
        // inflated children.
        refreshViews()
    }

    private val closeButton by lazy { findViewById<ImageView>(R.id.button_close) }

    private val vipButton by lazy { findViewById<ImageView>(R.id.button_vip) }

    private val configManager by lazy { ConfigManager.get() }

    private val shopCallback: ShopCallback by lazy { ShopManager.callback }

    private var action: GoodsActionListener? = null

    // Only the left and right insets are passed on; top and bottom are ignored. The manager calls
    // listeners with left, right, top, bottom.
    private val notchListener = BBNotchChangeManager.NotchChangeListener { left, right, _, _ ->
        setButtonMargins(left, right)
    }

    // Listens only while attached, so the singleton manager lets go of a discarded header.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BBNotchChangeManager.getInstance().addListener(notchListener)
    }

    override fun onDetachedFromWindow() {
        BBNotchChangeManager.getInstance().removeListener(notchListener)
        super.onDetachedFromWindow()
    }

    fun refreshViews() {
        val notchSize = NotchScreenUtil.getNotchSize(context)
        setButtonMargins(notchSize.toInt(), 0)

        // The configured return image is loaded only when it is non-empty, with the bundled back
        // drawable passed to the loader as its fallback.
        ConfigManager.get().baseConfig.returnBtnImg?.takeIf { it.isNotEmpty() }?.let { icon ->
            ImageLoadHelper.load(closeButton, icon, R.drawable.eshop_header_back)
        }

        // 走了接入方的逻辑
        if (configManager.getVipButtonConfig().isShow) {
            // An international app without a subscription hides the VIP button even when the
            // config asks to show it.
            if (ShopManager.isInternationalApp() && !ShopManager.callback.haveSubscribe()) {
                vipButton.visibility = GONE
                return
            }
            val img = configManager.getVipButtonConfig().img
            vipButton.visibility = VISIBLE
            // With no configured image, the button stays visible with whatever image the layout
            // gives it.
            if (img.isNullOrEmpty()) {
                return
            }
            ImageLoadHelper.load(vipButton, img, R.drawable.eshop_vip_icon)
        } else {
            vipButton.visibility = GONE
        }
    }

    private fun setButtonMargins(left: Int, right: Int) {

        // Each outer edge gets at least 28 px, so a notch of 0 gives 28 and a notch of 80 gives
        // 80. Each button's inner edge takes the raw value instead.
        val leftMargin = maxOf(left, 28)

        // When layoutParams is null the margin update is skipped, and the cast requires
        // RelativeLayout params.
        closeButton.layoutParams?.let {
            val params = it as RelativeLayout.LayoutParams
            params.setMargins(leftMargin, 0, right, 0)
            closeButton.layoutParams = params
        }

        val rightMargin = maxOf(right, 28)

        vipButton.layoutParams?.let {
            val params = it as RelativeLayout.LayoutParams
            params.setMargins(left, 0, rightMargin, 0)
            vipButton.layoutParams = params
        }
    }

    fun setAction(action: GoodsActionListener?) {
        this.action = action
        // this.action is read at click time, so a later setAction call changes the close target.
        // The VIP click ignores action and always calls the shop callback.
        closeButton.setOnClickListener { this.action?.onCloseClick() }
        vipButton.setOnClickListener { shopCallback.openVipCenter() }
    }
}
