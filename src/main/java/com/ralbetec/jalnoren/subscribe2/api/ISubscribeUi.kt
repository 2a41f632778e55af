/*
 * Each style class defaults every field to null, so a host can override single fields and leave
 * the rest to the module.
 */
package com.ralbetec.jalnoren.subscribe2.api

import android.view.ViewGroup
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeBannerBean

/**
 * The host's look of the page; a null style keeps the module's own.
 */
interface ISubscribeUi {
    fun background(): Int?

    fun product(): Product?

    fun banner(): Banner?

    fun welfare(): Welfare?

    fun confirm(): Confirm?

    fun theme(): Theme?

    fun bindLoadingView(viewGroup: ViewGroup): ISubscribeLoadingView?

    fun bindErrorView(viewGroup: ViewGroup): ISubscribeErrorView?

    class Product(
        val productBgSelect: Int? = null,
        val productBgUnSelect: Int? = null,
        val productBgOnlyOne: Int? = null,
        val productLoadingColor: String? = null
    )

    /**
     * defaultBanner holds SubscribeBannerBean entries; widths come in a normal and a full-screen
     * form, and frame nests the spacing and icon of a banner's frame.
     */
    class Banner(
        val defaultBanner: List<SubscribeBannerBean>? = null,
        val normalWidth: Float? = null,
        val fullScreenWidth: Float? = null,
        val frame: Frame? = null
    )

    /**
     * Frame sizes mirror Banner's normal and full-screen widths, plus vertical and horizontal
     * spacing.
     */
    class Frame(
        val contentNormalWidth: Float? = null,
        val contentFullScreenWidth: Float? = null,
        val verticalSpacing: Float? = null,
        val horizontalSpacing: Float? = null,
        val frameIcon: Int? = null
    )

    class Welfare(val welfareBg: Int? = null, val welfareIconList: List<Int>? = null)

    class Confirm(val buttonBg: Int? = null, val buttonBgHigher: Int? = null)

    /**
     * All seven theme colours are nullable strings, not Int values like the other styles'
     * backgrounds.
     */
    class Theme(
        val backgroundColor: String? = null,
        val titleColor: String? = null,
        val titleStrokeColor: String? = null,
        val contentTextColor: String? = null,
        val renewalBgColor: String? = null,
        val iconColor: String? = null,
        val nextIconColor: String? = null
    )
}
