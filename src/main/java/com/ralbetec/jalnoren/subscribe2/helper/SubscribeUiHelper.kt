/*
 * Keeps a process-wide copy of the styling that an ISubscribeUi implementation supplies, and hands
 * out resources, colors, animators, views and dialogs to the subscription screens. bindSubscribeUi
 * has to run first: it copies each nested setting into a nullable field and builds the six default
 * welfare icons. The getters fall back to bundled resources while a field is null. Loading and
 * error views come from the bound implementation, with a built-in error layout when none is
 * returned. The two dialog helpers show nothing once the activity is finishing or destroyed.
 */
package com.ralbetec.jalnoren.subscribe2.helper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.subscribe2.R
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeErrorView
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeLoadingView
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeUi
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeBannerBean
import com.ralbetec.jalnoren.subscribe2.ui.dialog.SubscribeResultDialog
import com.ralbetec.jalnoren.subscribe2.ui.dialog.SubscribeSuccessDialog
import com.ralbetec.jalnoren.subscribe2.ui.widget.SubscribeErrorLayout
import com.superdo.magina.autolayout.AutoLayout

/**
 * 订阅UI辅助类，用于管理订阅UI相关的配置和状态
 */
object SubscribeUiHelper {

    /**
     * Null until bindSubscribeUi runs. While null, getLoadingView returns null and
     * getOrCreateErrorView always builds the built-in layout.
     */
    private var subscribeUi: ISubscribeUi? = null

    /** 背景 */
    private var background: Int? = null

    /** 商品选中背景 */
    private var productBgSelect: Int? = null

    /** 商品未选中背景 */
    private var productBgUnSelect: Int? = null

    /** 单个商品背景 */
    private var productBgOnlyOne: Int? = null

    /** 加载圈颜色 */
    private var productLoadingColor: String? = null

    /** 默认Banner */
    private var defaultBanner: List<SubscribeBannerBean>? = null

    /** Banner宽度 */
    private var bannerNormalWidth: Float? = null

    /** Banner宽度（宽屏） */
    private var bannerFullScreenWidth: Float? = null

    /** Banner内容宽度 */
    private var frameContentNormalWidth: Float? = null

    /** Banner内容宽度（宽屏） */
    private var frameContentFullScreenWidth: Float? = null

    /** Banner垂直间距 */
    private var frameVerticalSpacing: Float? = null

    /** Banner水平间距 */
    private var frameHorizontalSpacing: Float? = null

    /** Banner框图标 */
    private var frameIcon: Int? = null

    /** 权益背景 */
    private var welfareBg: Int? = null

    /** 确认按钮背景 */
    private var buttonBg: Int? = null

    /** 确认按钮背景（加高） */
    private var buttonBgHigher: Int? = null

    /** 主题背景色 */
    private var themeBackgroundColor: String? = null

    /** 标题文字颜色 */
    private var titleColor: String? = null

    /** 标题描边颜色 */
    private var titleStrokeColor: String? = null

    /** 内容文字颜色 */
    private var contentTextColor: String? = null

    /** 续费背景色 */
    private var renewalBgColor: String? = null

    /** 图标颜色 */
    private var iconColor: String? = null

    /** 下一步图标颜色 */
    private var nextIconColor: String? = null

    /** 权益图标列表 */
    private var welfareIconList: List<Int>? = null

    /** 默认权益图标列表 */
    private var defaultWelfareIcons: MutableList<Int>? = null

    /** 是否为超高屏幕（长宽比 > 16:9） */
    private val isTallScreen: Boolean =
        AutoLayout.getPhoneHeight() / AutoLayout.getPhoneWidth() > 16f / 9f

    /**
     * 绑定订阅UI实现
     * @param subscribeUiImpl 订阅UI接口实现
     */
    fun bindSubscribeUi(subscribeUiImpl: ISubscribeUi) {
        // Every call overwrites every field, so rebinding replaces old values rather than merging
        // them. A field whose section returns null is reset to null, not kept.
        subscribeUi = subscribeUiImpl

        // 初始化样式相关属性
        background = subscribeUiImpl.background()

        // 初始化商品相关属性
        productBgSelect = subscribeUiImpl.product()?.productBgSelect
        // The safe calls mean a missing product section leaves these fields null instead of
        // throwing, and the getters then use their fallbacks.
        productBgUnSelect = subscribeUiImpl.product()?.productBgUnSelect
        productBgOnlyOne = subscribeUiImpl.product()?.productBgOnlyOne
        productLoadingColor = subscribeUiImpl.product()?.productLoadingColor

        // 初始化Banner相关属性
        defaultBanner = subscribeUiImpl.banner()?.defaultBanner
        bannerNormalWidth = subscribeUiImpl.banner()?.normalWidth
        bannerFullScreenWidth = subscribeUiImpl.banner()?.fullScreenWidth

        // 初始化Banner框图相关属性
        frameContentNormalWidth = subscribeUiImpl.banner()?.frame?.contentNormalWidth
        // A null banner() and a null frame both end the chain, so either case leaves all four
        // frame values null.
        frameContentFullScreenWidth = subscribeUiImpl.banner()?.frame?.contentFullScreenWidth
        frameVerticalSpacing = subscribeUiImpl.banner()?.frame?.verticalSpacing
        frameHorizontalSpacing = subscribeUiImpl.banner()?.frame?.horizontalSpacing
        frameIcon = subscribeUiImpl.banner()?.frame?.frameIcon

        // 初始化权益相关属性
        welfareBg = subscribeUiImpl.welfare()?.welfareBg
        welfareIconList = subscribeUiImpl.welfare()?.welfareIconList

        // 初始化按钮相关属性
        buttonBg = subscribeUiImpl.confirm()?.buttonBg
        buttonBgHigher = subscribeUiImpl.confirm()?.buttonBgHigher

        // 初始化主题颜色相关属性
        themeBackgroundColor = subscribeUiImpl.theme()?.backgroundColor
        titleColor = subscribeUiImpl.theme()?.titleColor
        titleStrokeColor = subscribeUiImpl.theme()?.titleStrokeColor
        contentTextColor = subscribeUiImpl.theme()?.contentTextColor
        renewalBgColor = subscribeUiImpl.theme()?.renewalBgColor
        iconColor = subscribeUiImpl.theme()?.iconColor
        nextIconColor = subscribeUiImpl.theme()?.nextIconColor

        // 初始化默认权益图标
        defaultWelfareIcons = mutableListOf<Int>().also {
            // Six entries at indices 0 to 5. getWelfareIconRes falls back to this list, so any
            // index it receives on the fallback path must be in that range.
            it.add(R.drawable.union_subs_ic_welfare_1)
            it.add(R.drawable.union_subs_ic_welfare_2)
            it.add(R.drawable.union_subs_ic_welfare_3)
            it.add(R.drawable.union_subs_ic_welfare_4)
            it.add(R.drawable.union_subs_ic_welfare_5)
            it.add(R.drawable.union_subs_ic_welfare_6)
        }
    }

    /**
     * 获取权益背景资源ID
     * @return 权益背景资源ID
     */
    fun getWelfareBgResId(): Int {
        // For example, when welfare() returned null or had no welfareBg, the bundled intro
        // background is used.
        return welfareBg ?: R.drawable.union_subs_intro_bg
    }

    /**
     * 获取权益图标资源
     * @param index 索引
     * @return 权益图标资源ID
     */
    fun getWelfareIconRes(index: Int): Int {
        // Worked case: with a custom list of 3 icons, index 1 returns custom[1] and index 4
        // returns default[4]. If bind never ran, both lists are null and the header-subtitle
        // drawable is returned. A negative index, or a fallback index above 5, makes get throw.
        return when {
            welfareIconList.isNullOrEmpty() -> defaultWelfareIcons?.get(index)
            // The !! is only reached after the isNullOrEmpty branch failed, so the list is
            // non-null here.
            index >= welfareIconList!!.size -> defaultWelfareIcons?.get(index)
            else -> welfareIconList?.get(index)
        }
            ?: R.drawable.union_subs_ic_title_header_subtitle_default
    }

    /**
     * 获取权益文本颜色
     * @return 权益文本颜色
     */
    fun getWelfareTextColor() = if (contentTextColor != null) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // theme's contentTextColor must be a valid color string such as "#RRGGBB".
        Color.parseColor(contentTextColor!!)
    } else {
        // The color is resolved through the application context, not an activity, so no activity
        // theme applies to it.
        ContextCompat.getColor(
            BBHelper.getApplication().applicationContext,
            R.color.union_subs_color_txt_welfare
        )
    }

    /**
     * 创建缩放脉冲动画
     * @param view 目标视图
     * @return 动画集合
     */
    fun createScalePulseAnimator(view: View): AnimatorSet {
        // Each leg scales from 100% down to 90%. INFINITE with REVERSE makes the legs alternate
        // shrink and grow until the caller cancels the set, and the set is not started here.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        return AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            // Setting the duration on the set applies 1000 ms to both child animators, so each
            // shrink or grow leg lasts one second.
            duration = 1000L
        }
    }

    /**
     * 获取加载视图
     * @param viewGroup 父视图组
     * @return 加载视图
     */
    fun getLoadingView(viewGroup: ViewGroup): ISubscribeLoadingView? {
        // Returns null when no UI is bound or the implementation supplies no loading view, so
        // callers must cope without one.
        return subscribeUi?.bindLoadingView(viewGroup)
    }

    /**
     * 获取或创建错误视图
     * @param viewGroup 父视图组
     * @return 错误视图
     */
    fun getOrCreateErrorView(viewGroup: ViewGroup): ISubscribeErrorView {
        // When the bound implementation returns null, a new SubscribeErrorLayout is created and
        // added to viewGroup filling it. Each such call adds another layout, so callers should
        // keep the returned view.
        return subscribeUi?.bindErrorView(viewGroup) ?: SubscribeErrorLayout(viewGroup.context).also { view ->
            viewGroup.addView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * 显示结果对话框
     * @param activity Activity上下文
     * @param message 消息内容
     * @param type 结果类型
     * @param onConfirm 确认回调（可选）
     */
    fun showMessageDialog(
        activity: Activity, message: String,
        @SubscribeResultDialog.ResultType type: Int,
        onConfirm: (() -> Unit)? = null
    ) {
        // A finishing or destroyed activity can no longer host a window, so the dialog is skipped
        // and onConfirm is never called.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val dialog = SubscribeResultDialog(activity, message, type)
            onConfirm?.let {
                // The clicked view is ignored. Only the caller's callback runs, and only when one
                // was passed.
                dialog.setOnConfirmClickListener { view ->
                    onConfirm.invoke()
                }
            }
            dialog.show()
        }
    }

    /**
     * 显示结果对话框
     * @param activity Activity上下文
     * @param message 消息内容
     * @param type 结果类型
     * @param onConfirm 确认回调（可选）
     */
    fun showTypedMessageDialog(
        activity: Activity, message: String,
        type: Int,
        onConfirm: (() -> Unit)?
    ) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            // Note the argument order here is type before message, unlike SubscribeResultDialog.
            // onConfirm has no default, so callers pass null explicitly when they need no
            // callback.
            val dialog = SubscribeSuccessDialog(activity, type, message)
            onConfirm?.let {
                dialog.setClickListener { view ->
                    onConfirm.invoke()
                }
            }
            dialog.show()
        }
    }
}
