/*
 * Supplies the goods cards of one area tab. A GoodsData whose id contains the gift route gets a
 * gift card, and every other item gets a normal card. Binding writes the tab's id and name onto
 * the item. It then either collapses a gift card, when the gift config does not enable the
 * entrance, or sizes the card with wider margins on the first and last cards. All sizes are design
 * units turned into pixels by the auto layout scale and scaler, and each card gets the tab's
 * headerTitle as its style.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.eshop.bean.config.EshopGiftConfigBean
import com.ralbetec.jalnoren.eshop.bean.home.GoodsAreaTab
import com.ralbetec.jalnoren.eshop.bean.home.GoodsData
import com.ralbetec.jalnoren.eshop.manager.ConfigManager
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationGiftItemView
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationItemView
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil
import com.superdo.magina.autolayout.AutoLayoutHelper
import com.superdo.magina.autolayout.util.AutoLayoutUtil

/**
 * 导航列表
 */
class GoodsNavigationAdapter(private val areaTab: GoodsAreaTab, private val actionListener: GoodsActionListener) :
    RecyclerView.Adapter<GoodsNavigationAdapter.NavigationItemViewHolder>() {

    private val goodsViewType: Int = 1
    private val giftViewType: Int = 2

    /**
     * ConfigManager is read on every call, so a config that arrives later takes effect at the next
     * bind. A missing config or giftConfig means hidden, and only showEntrance equal to true shows
     * the entrance.
     */
    fun isGiftEntranceShown(): Boolean {
        if (ConfigManager.getInstance().configBean == null) {
            EshopLogUtil.d(
                "gift",
                "isShowGift = false configBean is null"
            )
            return false
        } else if (ConfigManager.getInstance().configBean?.giftConfig == null) {
            EshopLogUtil.d(
                "gift",
                "isShowGift = false configBean.getGiftConfig() is null"
            )
            return false
        }
        EshopLogUtil.d(
            "gift", "showEntrance is  " + ConfigManager.getInstance().configBean
                ?.giftConfig?.showEntrance
        )
        EshopLogUtil.d(
            "gift",
            "isShowGift = " + (ConfigManager.getInstance().configBean?.giftConfig?.showEntrance == true)
        )
        return (ConfigManager.getInstance().configBean
            ?.giftConfig?.showEntrance == true)
    }

    fun getGoodsData(position: Int): GoodsData {
        return areaTab.data[position]
    }

    /**
     * This is a substring match, so any id containing the route counts as a gift item.
     */
    fun isGiftItem(data: GoodsData): Boolean {
        return data.id.contains(EshopGiftConfigBean.route)
    }

    /***
     * 设置view宽高
     */
    fun applyLayoutParams(
        view: View,
        width: Float,
        height: Float,
        marginLeft: Float,
        marginTop: Float,
        marginRight: Float,
        marginBottom: Float
    ) {
        // Existing params are reused, so values a recycled view already had stay unless
        // overwritten below; a view without params starts at 0 by 0.
        val lp = if (view.layoutParams == null) RecyclerView.LayoutParams(
            0, 0
        ) else view.layoutParams as RecyclerView.LayoutParams
        // Each design value is multiplied by this scale and then passed through the scaler, so a
        // 214 margin becomes scaler.scale(214 * scale).
        val scale = AutoLayoutHelper.getScale(null)
        // A 0 width or height leaves that size as it was, while all four margins are always
        // rewritten, zeros included.
        if (width != 0f) {
            lp.width = AutoLayoutUtil.scaler.scale(width * scale)
        }
        if (height != 0f) {
            lp.height = AutoLayoutUtil.scaler.scale(height * scale)
        }
        lp.setMargins(
            AutoLayoutUtil.scaler.scale(marginLeft * scale),
            AutoLayoutUtil.scaler.scale(marginTop * scale),
            AutoLayoutUtil.scaler.scale(marginRight * scale),
            AutoLayoutUtil.scaler.scale(marginBottom * scale)
        )
        view.layoutParams = lp
    }

    override fun getItemCount(): Int {
        return areaTab.data.size
    }

    /**
     * Returns 2 for gift items and 1 otherwise, the same values onCreateViewHolder checks.
     */
    override fun getItemViewType(position: Int): Int {
        EshopLogUtil.d(
            "gift",
            "position is " + position + " " + getGoodsData(position).goodsId + " type is gift " + isGiftItem(
                getGoodsData(position)
            )
                    + " id os " + getGoodsData(position)
                .id
        )
        return if (isGiftItem(getGoodsData(position))) {
            giftViewType
        } else {
            goodsViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): NavigationItemViewHolder {
        EshopLogUtil.d("gift", "onCreateViewHolder type = " + if (type == giftViewType) "gift" else "goods")
        return if (type == giftViewType) {
            NavigationItemViewHolder(GoodsNavigationGiftItemView(parent.context, actionListener))
        } else {
            NavigationItemViewHolder(GoodsNavigationItemView(parent.context, actionListener))
        }
    }


    /**
     * 设置边距、宽高
     */
    fun applyItemMargins(vh: NavigationItemViewHolder) {
        // Every card is 673 by 561 design units; the first card gets a 214 left margin and the
        // last a 214 right margin, so the ends of the row are padded.
        val index = vh.adapterPosition
        if (index == 0) {
            /** 第一个 */
            applyLayoutParams(
                vh.navigationItem,
                673f,
                561f,
                214f,
                0f,
                0f,
                0f
            )
        } else if (index == itemCount - 1) {
            /** 最后一个 */
            applyLayoutParams(
                vh.navigationItem,
                673f,
                561f,
                0f,
                0f,
                214f,
                0f
            )
        } else {
            /** 中间 */
            applyLayoutParams(
                vh.navigationItem,
                673f,
                561f,
                0f,
                0f,
                0f,
                0f
            )
        }
    }

    override fun onBindViewHolder(vh: NavigationItemViewHolder, index: Int) {
        /** 绑定数据,按照 style 样式显示 */
        val data = getGoodsData(index)
        // These writes change the GoodsData object held in areaTab.data itself: it gets its tab's
        // id and name, is marked not a banner and gets an empty local place.
        data.groupId = areaTab.areaTabID
        data.groupName = areaTab.areaTabName
        data.setBanner(false)
        data.setLocalProductPlace("")
        // The gift card type is a GoodsNavigationItemView subtype, so this check picks out gift
        // cards.
        if (!isGiftEntranceShown() && vh.navigationItem is GoodsNavigationGiftItemView) {
            /** 隐藏商品方式 */
            vh.navigationItem.setVisibility(View.GONE)
            // Width 0.1 rather than 0, because applyLayoutParams skips a zero width and would keep
            // a recycled card's old width. The end margins still apply, so edge spacing matches
            // the visible cards.
            val marginLeft = if (vh.adapterPosition == 0) 214f else 0f
            val marginRight = if (vh.adapterPosition == itemCount - 1) 214f else 0f
            applyLayoutParams(vh.navigationItem, 0.1f, 561f, marginLeft, 0f, marginRight, 0f)
        } else {
            // Visibility is set on every bind because a recycled gift holder may have been hidden
            // before.
            vh.navigationItem.setVisibility(View.VISIBLE)
            /** 显示商品方式 */
            applyItemMargins(vh)
        }

        vh.bindData(data, areaTab.style.headerTitle)
    }

    inner class NavigationItemViewHolder(val navigationItem: GoodsNavigationItemView) :
        RecyclerView.ViewHolder(navigationItem) {
        fun bindData(data: GoodsData, style: String) {
            navigationItem.bindWithStyle(data, style)
        }
    }
}
