/*
 * Renders one navigation tab as two stacked layouts, a selected one and an unselected one, and
 * switches between them by visibility instead of restyling a single view. Data arrives through
 * setData, either from the data constructor or from a caller. setData hands the data to the base
 * class, then bindData fills both texts and both icons and sets the selected-state colours.
 * Selected colours come first from the tab's fieldData, then from the shared ConfigManager tab
 * style, then from a hard-coded hex default. Every showClicked call also records a navigation-show
 * event.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.analyse.SharjahEventManager
import com.ralbetec.jalnoren.eshop.bean.home.GoodsAreaTab
import com.ralbetec.jalnoren.eshop.manager.ConfigManager
import com.ralbetec.jalnoren.eshop.manager.ImageLoadHelper
import com.ralbetec.jalnoren.eshop.utils.ColorUtils
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

class GoodsNavigationTabItemView : BaseGoodsTabView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // Inflating attaches the layout's children to this view, and the lazy findViewById lookups
        // below depend on that, so they must not be read before this runs.
        View.inflate(context, R.layout.eshop_layout_goods_navigation_tab_item, this)
    }

    constructor(context: Context, data: GoodsAreaTab) : super(context) {
        View.inflate(context, R.layout.eshop_layout_goods_navigation_tab_item, this)
        // This runs after the property initializers, so clickedBackground and the lazy lookups
        // already exist when bindData touches them.
        setData(data)
    }

    private val unClickedIcon by lazy { findViewById<ImageView>(R.id.un_clicked_icon) }
    private val unClickedText by lazy { findViewById<AutoTextView>(R.id.un_clicked_text) }

    private val clickedIcon by lazy { findViewById<ImageView>(R.id.clicked_icon) }
    private val clickedText by lazy { findViewById<AutoTextView>(R.id.clicked_text) }
    private val clickedLayout by lazy { findViewById<AutoRelativeLayout>(R.id.clicked_layout) }
    private val unClickLayout by lazy { findViewById<AutoRelativeLayout>(R.id.un_clicked_layout) }

    /**
     * One drawable is reused for every bind: setColor and cornerRadii change it in place, and it
     * is assigned again as the selected layout's background each time.
     */
    private var clickedBackground = GradientDrawable()

    private fun setClickedBackgroundColor(color: Int) {
        EshopLogUtil.test("setClickedBackgroundColor ")
        clickedBackground.setColor(color)
        EshopLogUtil.test("setClickedBackgroundDrawable ")
        refreshClickedBackground()
    }

    private fun setText(text: String) {
        clickedText.text = text
        unClickedText.text = text
    }

    /**
     * GradientDrawable takes x/y radius pairs in top-left, top-right, bottom-right, bottom-left
     * order, so the top corners stay square and the bottom two are rounded by 50 px.
     */
    private fun refreshClickedBackground(){
        clickedBackground.cornerRadii = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 50.0f, 50.0f, 50.0f, 50.0f)
        clickedLayout.background = clickedBackground
    }

    /**
     * Reports this tab to the base class as not selectable; the visual selected state is switched
     * only through showClicked and showUnclicked.
     */
    override fun isSelectable(): Boolean {
        return false
    }

    fun showUnclicked() {
        clickedLayout.visibility = View.GONE
        unClickLayout.visibility = View.VISIBLE
    }

    /**
     * The event map always carries sectionCode and style, and selectType is added in only two
     * cases. An international app whose callback reports a subscription gets one fixed label, and
     * a non-international app always gets the other. An international app without a subscription
     * sends no selectType.
     */
    fun trackNavigationShow(style: String?) {
        val sectionCode = ConfigManager.get().config?.sharjahConfig?.sourceDes
        val map = hashMapOf<String, String?>()
        map["sectionCode"] = ConfigManager.get().config?.sharjahConfig?.sourceDes
        map["style"] = style
        if (ShopManager.isInternationalApp()) {
            if (ShopManager.callback.haveSubscribe()){
                map["selectType"] = "订阅"
            }
        } else {
            map["selectType"] = "会员"
        }
        SharjahEventManager.get().recordNavigationShow(sectionCode, map)
    }


    fun bindIcons(data: GoodsAreaTab) {
        val unSelectIcon = data.style.headerIco
        // A missing selectedIcon entry becomes an empty string, which is passed to the loader
        // unchanged.
        val selectedIcon = data.style.fieldData["selectedIcon"] as String? ?: ""

        ImageLoadHelper.load(unClickedIcon,unSelectIcon)
        ImageLoadHelper.load(clickedIcon, selectedIcon)
    }

    fun showClicked() {
        clickedLayout.visibility = View.VISIBLE
        unClickLayout.visibility = View.GONE
        // The style value is the header title of the inherited data, and the event is recorded on
        // every switch into the selected state, not just the first.
        trackNavigationShow(data?.style?.headerTitle)
    }

    /**
     * The base setData runs first, so the inherited data that showClicked reads is updated before
     * the views are bound again.
     */
    override fun setData(data: GoodsAreaTab) {
        super.setData(data)
        bindData(data)
    }

    fun bindData(data: GoodsAreaTab) {
        val text = data.style.headerTitle
        setText(text)
        bindIcons(data)
        //点击背景颜色
        // 需要根据配置的返回数据决定背景色，默认#FF82A8
        var bgColor = data.style.fieldData["selectedBgColor"] as String?
        if (bgColor.isNullOrEmpty()){
            // The fallback order is fieldData selectedBgColor, then the config tab style's
            // selectedBgColor, then #FF82A8. For example, an empty fieldData value and an empty
            // config value end at #FF82A8.
            bgColor = ConfigManager.get().tabStyle.selectedBgColor.ifEmpty { "#FF82A8" }
        }
        val clickedIntColor = bgColor?.let { ColorUtils.getIntColor(it, "#FF82A8") }!!
        EshopLogUtil.test("selectedBgColor is " + bgColor + " intColor is " + clickedIntColor)
        //点击背景样式
        try {
            // Kept inside a try, so a failure while styling the background is only logged and the
            // text colours below are still applied.
            setClickedBackgroundColor(clickedIntColor)
        }catch (e:Exception){
            EshopLogUtil.test("setClickedBackgroundColor error Exception is " + e)
        }
        //点击文字颜色
        var clickedTxtColor = data.style.fieldData["selectedTxtColor"] as String?
        if (clickedTxtColor.isNullOrEmpty()){
            // The selected text colour follows the same three-step fallback order, ending at
            // #FFFFFFFF.
            clickedTxtColor = ConfigManager.get().tabStyle.selectedTxtColor.ifEmpty { "#FFFFFFFF" }
        }
        clickedText.setTextColor(ColorUtils.getIntColor(clickedTxtColor!!, "#FFFFFFFF"))
        //未点击文字颜色
        val unClickedTxtColor = ConfigManager.get().tabStyle.unselectTextColor.ifEmpty { "#FF677976" }
        // The unselected text colour has no per-tab override and comes only from the shared tab
        // style, so every tab gets the same value.
        unClickedText.setTextColor(ColorUtils.getIntColor(unClickedTxtColor, "#FF677976"))
    }
}
