/*
 * Shows a group of goods as a ViewPager whose pages stay in step with a tab strip above it and
 * with left and right arrow buttons. setData builds the pager adapter and wires the tab strip in
 * both directions. It then attaches the click handlers and loads arrow images for the style module
 * read from the group's fieldData. Arrow clicks first try to scroll inside the current page's view
 * and change pager page only when that view cannot move further. Whether each arrow is dimmed
 * depends on currentPage, set in onPageSelected, together with the page view's row position; it is
 * worked out again on each page selection and whenever a page view lays out or scrolls.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.bean.config.NavigationConfigBean
import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData
import com.ralbetec.jalnoren.eshop.manager.ConfigManager
import com.ralbetec.jalnoren.eshop.manager.ImageLoadHelper
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsActionListener
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsPagerAdapter
import com.ralbetec.jalnoren.utils.BBSoundUtil
import com.superdo.magina.autolayout.AutoLayoutHelper
import com.superdo.magina.autolayout.util.AutoLayoutUtil

class GoodsNavigationView : BaseGoodsGroupView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.eshop_layout_goods_navigation, this)
        // The pager is as tall as its cards: 561 design units (GoodsNavigationAdapter).
        viewPager.layoutParams.height = AutoLayoutUtil.scaler.scale(561f * AutoLayoutHelper.getScale(null))
    }

    @SuppressLint("SetTextI18n")
    constructor(context: Context, action: GoodsActionListener) : this(context) {
        // action must be set before setData, because setupPager passes it to the adapter and
        // initListeners passes it to the header.
        this.action = action
    }

    val tabView by lazy { findViewById<GoodsNavigationTabView>(R.id.header) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.view_pager) }
    private val leftButton by lazy { findViewById<ImageView>(R.id.iv_left_button) }
    private val rightButton by lazy { findViewById<ImageView>(R.id.iv_right_button) }
    private val headerView by lazy { findViewById<HeaderView>(R.id.head_view) }
    private var pagerAdapter: GoodsPagerAdapter? = null

    /**
     * A single listener instance is shared by every adapter that setupPager builds.
     */
    private val itemClickListener = ItemClickListener(this)

    var action: GoodsActionListener? = null

    /**
     * Counts as first only when the pager is on page 0 and that page's view reports its first row;
     * with no adapter yet it returns false.
     */
    private fun isFirstPage(): Boolean {
        if (currentPage != 0) return false
        val idx = viewPager.currentItem
        val adapter = pagerAdapter ?: return false
        return adapter.getPageView(idx).isFirstRow
    }

    private fun isLastPage(): Boolean {
        // The last index is count minus one, for example 2 with three pages. With no adapter the
        // comparison falls back to 0, but the adapter check below then returns false.
        if (currentPage != (pagerAdapter?.let { it.count - 1 } ?: 0)) return false
        val idx = viewPager.currentItem
        val adapter = pagerAdapter ?: return false
        return adapter.getPageView(idx).isLastRow
    }

    private fun initListeners() {
        rightButton.setOnClickListener { goToNextPage() }
        leftButton.setOnClickListener { goToPreviousPage() }

        headerView.setAction(action)
    }

    internal fun updateButtonStates() {
        // A disabled arrow is drawn at half opacity and stops taking clicks; the two arrows are
        // evaluated independently.
        if (isFirstPage()) {
            leftButton.alpha = 0.5f
            leftButton.isClickable = false
        } else {
            leftButton.alpha = 1.0f
            leftButton.isClickable = true
        }
        if (isLastPage()) {
            rightButton.alpha = 0.5f
            rightButton.isClickable = false
        } else {
            rightButton.alpha = 1.0f
            rightButton.isClickable = true
        }
    }

    private fun loadPageButtons(styleType: Int) {
        // An image is applied only when its config value is non-empty, so an empty value leaves
        // the image the layout already shows.
        val config: NavigationConfigBean.ConfigBean = ConfigManager.get().getNavigationConfig(styleType)
        if (!TextUtils.isEmpty(config.leftPageBtn)) {
            ImageLoadHelper.load(leftButton, config.leftPageBtn)
        }
        if (!TextUtils.isEmpty(config.rightPageBtn)) {
            ImageLoadHelper.load(rightButton, config.rightPageBtn)
        }
    }

    private var currentPage = 0

    private fun setupPager(data: GoodsGroupData) {
        pagerAdapter = GoodsPagerAdapter(data, action, itemClickListener)
        // The ViewPager keeps up to five pages on each side of the current one alive, so nearby
        // page views stay built.
        viewPager.offscreenPageLimit = 5
        viewPager.adapter = pagerAdapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Every page change, whether from a swipe, an arrow or a tab tap, passes through
                // here. It moves the tab highlight, records currentPage, refreshes the arrow
                // states and plays the click sound.
                tabView.selectTab(position)
                currentPage = position
                updateButtonStates()
                BBSoundUtil.get().playSound(R.raw.eshop_audio_click)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabView.data = data

        // A tab tap jumps straight to its page without animation, and the pager listener above
        // then updates the tab and the arrows.
        tabView.callback = { index: Int ->
            viewPager.setCurrentItem(index, false)
        }
    }

    override fun setData(data: GoodsGroupData) {
        // setupPager runs first, so the adapter exists before any arrow click can reach
        // goToNextPage or goToPreviousPage.
        setupPager(data)
        initListeners()

        val module = data.style.fieldData["styleModule"] as String?
        val styleModule = module?.toInt() ?: 0
        // The styleModule string is parsed as an Int, for example "2" gives 2 and a missing entry
        // gives 0. The result is stored on the shared ConfigManager and then used to pick which
        // navigation config supplies the arrow images.
        ConfigManager.get().styleModule = styleModule
        loadPageButtons(styleModule)
    }

    interface TabSelectCallback {
        fun onTabSelected(index: Int)
    }

    fun goToPreviousPage() {
        val idx = viewPager.currentItem
        val adapter = pagerAdapter ?: return
        // When scrollLeft(3) returns true, the current page view has moved inside itself and the
        // pager stays put. Otherwise the pager steps back one page, unless it is already at 0.
        if (adapter.getPageView(idx).scrollLeft(3)) return
        if (viewPager.currentItem > 0) {
            viewPager.setCurrentItem(idx - 1, false)
        }
    }

    fun goToNextPage() {
        val idx = viewPager.currentItem
        val adapter = pagerAdapter ?: return
        // Mirrors goToPreviousPage: the pager steps forward only when the page view cannot scroll
        // right and the pager is not on its last index.
        if (adapter.getPageView(idx).scrollRight(3)) return
        if (viewPager.currentItem < adapter.count - 1) {
            viewPager.setCurrentItem(idx + 1, false)
        }
    }

    /**
     * Reports this group to the base class as not selectable.
     */
    override fun isSelectableGroup(): Boolean {
        return false
    }
}
