/*
 * Inflates the VIP bar into itself; setData and setFrom only store values that the click handler,
 * canAnimateIn and refreshBottom read later.
 */
package com.ralbetec.jalnoren.eshop.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.analyse.EshopAioManager
import com.ralbetec.jalnoren.eshop.bean.config.EshopVipConfigBean

/**
 * The VIP bar at the bottom of the shop page; a tap opens the VIP centre.
 */
class VipBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var config: EshopVipConfigBean.VipConfigBean? = null
    private var from = ""

    init {
        inflate(context, R.layout.eshop_layout_vip_bottom, this)
        setOnClickListener {
            // from stays empty until setFrom runs; the click is reported before the VIP centre
            // opens.
            EshopAioManager.recordHomeItemClickFeedback(from, "会员")
            ShopManager.getCallback().openVipCenter()
        }
    }

    fun setData(config: EshopVipConfigBean.VipConfigBean?) {
        this.config = config
    }

    fun setFrom(from: String) {
        this.from = from
    }

    /**
     * False when config is null or its isShow is not 1.
     */
    fun canAnimateIn() = config?.isShow == 1

    fun refreshBottom() {
        val title = config?.title
        // A null or empty title falls back to the string resource; setData alone does not update
        // the text.
        findViewById<TextView>(R.id.vip_bottom_title).text =
            if (title.isNullOrEmpty()) context.getString(R.string.eshop_vip_bottom_title) else title
    }
}
