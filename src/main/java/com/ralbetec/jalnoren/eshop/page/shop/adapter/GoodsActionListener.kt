/*
 * GoodsCallback implements it for the home page. BannerPagerAdapter asks getTagStatus on each tap
 * and passes the result to onItemClick, while onButtonClick receives the state together with the
 * pay data for a buy.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.view.View
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean
import com.ralbetec.jalnoren.eshop.bean.home.GoodsData

/**
 * What the home page's rows and tiles ask of the page.
 */
interface GoodsActionListener {
    fun onButtonClick(
        rootView: View, tagStatus: Int, payData: EshopPayDataBean, moduleId: String,
        goodsData: GoodsData, buttonText: String, tagText: String
    )

    fun onItemClick(state: Int, moduleId: String, data: GoodsData, view: View)

    /** The tile's state: 5 version mismatch, else PayManager.resolvePayType's code. */
    fun getTagStatus(version: String, markTag: String, isLimitFree: Boolean, payData: EshopPayDataBean?): Int

    /**
     * GoodsCallback answers this the same as getTagStatus.
     */
    fun getItemState(version: String, markTag: String, isLimitFree: Boolean, payData: EshopPayDataBean?): Int

    fun onCloseClick()
    fun isAutoScrollPaused(): Boolean
    fun isShowContactUs(): Boolean
    fun isShowRestore(): Boolean
    /**
     * GoodsCallback turns this and the four footer calls after it into named footer actions.
     */
    fun onRefresh()
    fun onFeedback()
    fun onTransactionRecord()
    fun onPrivacyPolicy()
    fun onTermsOfService()
    fun onGiftOpened()
}
