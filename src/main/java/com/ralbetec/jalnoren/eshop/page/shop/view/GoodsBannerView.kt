/*
 * Shows a group of goods as an auto-scrolling banner. setData sizes the pager from the widest
 * image aspect ratio, installs a BannerPagerAdapter, centres the pager and builds one indicator
 * dot per real item. A page listener maps each pager position back to a real index with a modulo,
 * highlights that dot and records an exposure event the first time each goodsId is seen. A Timer
 * moves the pager forward every four seconds on the UI thread. The timer starts on attach, on
 * becoming visible and on finger release, and stops on detach, on hiding and while the pager is
 * touched or dragged.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.analyse.SharjahEventManager
import com.ralbetec.jalnoren.eshop.bean.SharjahEvent
import com.ralbetec.jalnoren.eshop.bean.home.GoodsData
import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData
import com.ralbetec.jalnoren.eshop.manager.ConfigManager
import com.ralbetec.jalnoren.eshop.page.shop.adapter.BannerPagerAdapter
import com.ralbetec.jalnoren.eshop.page.shop.adapter.FixedSpeedScroller
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsActionListener
import com.ralbetec.jalnoren.eshop.page.shop.bean.BannerItemBean
import com.ralbetec.jalnoren.eshop.utils.ScreenUtil
import com.ralbetec.jalnoren.eshop.utils.UIUtils
import com.superdo.magina.autolayout.AutoLayoutHelper
import com.superdo.magina.autolayout.util.AutoLayoutUtil
import java.util.Timer
import java.util.TimerTask

class GoodsBannerView : BaseGoodsGroupView {
    //banner里面的图片容器
    private val viewPager: ViewPager

    //底下的指示器
    private val indicatorLayout: LinearLayout

    //指示器切换的定时器
    private var autoScrollTimer: Timer? = null
    /**
     * Kept beside the Timer so that stopAutoScroll can cancel both. Every startAutoScroll replaces
     * it.
     */
    private var autoScrollTask: TimerTask? = null
    /**
     * Set only in setData and read by the page listener. Before setData the listener's non-null
     * assertion throws, and its catch absorbs that.
     */
    private var goodsGroup: GoodsGroupData? = null

    //由于无限循环的效果，真实的商品数量
    private var goodsCount = 0

    //banner上面的文字
    /**
     * Created on first access, which happens when setData calls setAction on it.
     */
    private val headerView by lazy { HeaderView(context) }

    //头部与banner的间隔线
    /**
     * Created on first access, when setData gives it the navigator span colour.
     */
    private val splitView by lazy { View(context) }

    // 图片最大值
    private var maxBannerHeight = 887f

    // 图片最小值
    private var minBannerHeight = 160f

    //已曝光的商品id
    private var shownGoodsIds: MutableList<String>? = null

    //商品操作的回调
    private var callback: GoodsActionListener? = null
    /**
     * Used both as the indicator count and as the divisor that turns an adapter position into a
     * real item index.
     */
    private val realCount: Int
        /**
         * banner的实际数量
         * 如果大于一个，需要进行循环
         * @return
         */
        get() = goodsCount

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
        // The layout must be inflated before the findViewById calls, because the two non-null vals
        // are assigned from it here.
        View.inflate(
            context,
            R.layout.layout_goods_banner,
            this
        )
        viewPager = findViewById(R.id.banner_image)
        indicatorLayout = findViewById(R.id.banner_indicator)
        shownGoodsIds = arrayListOf()
        // These three steps all act on viewPager, so they must run after it has been looked up.
        setupTouchListener()
        replaceScroller()
        bindPageListener()
    }

    /**
     * The callback goes to the adapter and the header only in setData. This constructor must
     * therefore be used for clicks and pausing to work. With the other constructors the callback
     * stays null and nextPage never pauses.
     */
    constructor(context: Context, action: GoodsActionListener) : this(context) {
        callback = action
    }

    /**
     * Rebuilds the dots from scratch, so calling setData again never adds extra ones. Each dot is
     * a square of scale*18 with corner radius half its height, which makes a circle. Every dot
     * except the last has a right margin of scale*22. For example, a scale of 1.5 gives 27px dots
     * with 33px gaps. Dot 0 is then highlighted.
     */
    fun buildIndicators() {
        if (indicatorLayout.childCount > 0) {
            indicatorLayout.removeAllViews()
        }
        // 生成指示器
        for (i in 0 until realCount) {
            //AutoRoundLinearLayout的添加，避免在xml中写gravity在循环的时候不生效的问题
            val view = AutoRoundLinearLayout(context)
            val height = AutoLayoutHelper.getScale() * 18
            val layoutParams = LinearLayout.LayoutParams(
                height.toInt(),
                height.toInt()
            )
            //设置右边的距离
            if (i != realCount - 1) {
                layoutParams.rightMargin = (AutoLayoutHelper.getScale() * 22).toInt()
            }
            view.init(context, null)
            view.setRound(height / 2)
            view.setBackgroundColor(0x22000000)
            view.layoutParams = layoutParams
            indicatorLayout.addView(view)
        }
        //加上高亮效果
        highlightIndicator(0)
    }

    /**
     * 绑定pager的滚动监听器
     */
    fun bindPageListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Example: with 3 goods and the pager at position 1000, dot 1 is highlighted.
                highlightIndicator(position % realCount)

                // 曝光
                try {
                    // Uses the list size, which equals goodsCount once setData has run.
                    val pos: Int = position % (goodsGroup!!.goodsData.size)
                    val goods: GoodsData = goodsGroup!!.goodsData[pos]
                    if (shownGoodsIds != null) {
                        // Each goodsId is reported at most once per view instance. The list is
                        // shared with the exposure step in setData.
                        if (shownGoodsIds!!.indexOf(goods.goodsId) == -1) {
                            //流量曝光埋点
                            val show = SharjahEvent
                                .CREATE
                                .showV2(
                                    goods.localProductPlace,
                                    goods.goodsId,
                                    goods.goodsName,
                                    goods
                                        .style, "", ""
                                )
                            if (shownGoodsIds != null) {
                                shownGoodsIds!!.add(goods.goodsId)
                            }
                            //科技曝光埋点
                            SharjahEventManager.get().recordHomePageShow(show)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    // 多于一个时进行循环
    override fun isLoopable(): Boolean {
        return realCount > 1
    }

    /**
     * Can be called many times in a row. The fields are nulled because a cancelled java.util.Timer
     * can't schedule again, so startAutoScroll always builds a fresh one.
     */
    fun stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer!!.cancel()
            autoScrollTimer = null
        }
        if (autoScrollTask != null) {
            autoScrollTask!!.cancel()
            autoScrollTask = null
        }
    }

    /**
     * 创建banner的图片
     * @param goodsGroupData
     * @return
     */
    fun buildBannerItems(goodsGroupData: GoodsGroupData): List<BannerItemBean> {
        // Skips goods with an empty detail image. The result can therefore be shorter than
        // goodsData, and its indices need not match the goods.
        val result: MutableList<BannerItemBean> = ArrayList()
        //进行图片的处理
        for (goods in goodsGroupData.goodsData) {
            val img = goods.goodsDetail.img
            if (img.length > 0) {
                result.add(BannerItemBean.fromUrl(img))
            }
        }
        return result
    }

    /**
     * 开始自动切换的指示器
     */
    fun startAutoScroll() {
        // Stopping first means repeated starts (attach, visibility and touch-up) never leave two
        // timers running.
        stopAutoScroll()
        autoScrollTimer = Timer()
        val task = (object : TimerTask() {

            override fun run() {
                // TimerTask.run executes on the Timer's background thread. post hands nextPage to
                // the view's UI thread, where the pager may be changed.
                post { nextPage() }
            }
        }

                )
        autoScrollTask = task
        // The first tick comes after 4000 ms, then one every 4000 ms.
        autoScrollTimer?.schedule(task, 4000, 4000)
    }

    /**
     * 高亮目前的指示器
     * @param position
     */
    @SuppressLint("Recycle")
    fun highlightIndicator(position: Int) {
        // The selected dot is stretched into a scale*38 by scale*18 pill in the highlight colour.
        // Every other dot is reset to scale*18 square with the default colour. A position outside
        // 0 until childCount leaves all dots unselected.
        val childCount = indicatorLayout.childCount
        for (i in 0 until childCount) {
            val indicatorView = indicatorLayout.getChildAt(i)
            if (i == position) {
                UIUtils.setViewWidthAndHeight(
                    indicatorView,
                    (AutoLayoutHelper.getScale() * 38).toInt(),
                    (AutoLayoutHelper.getScale() * 18).toInt()
                )
                indicatorView.setBackgroundColor(Color.parseColor("#CCFF5403"))
            } else {
                UIUtils.setViewWidthAndHeight(
                    indicatorView,
                    (AutoLayoutHelper.getScale() * 18).toInt(),
                    (AutoLayoutHelper.getScale() * 18).toInt()
                )
                indicatorView.setBackgroundColor(0x22000000)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

    /**
     * goodsGroup and goodsCount must be set before buildIndicators and the page listener run,
     * since both read them.
     */
    override fun setData(data: GoodsGroupData) {
        headerView.setAction(callback)

        //进行banner的高度的设置
        adjustHeight(data)

        //ViewPager已经实现了重用
        val adapter = BannerPagerAdapter(data, callback)
        goodsGroup = data
        goodsCount = data.goodsData.size
        viewPager.adapter = adapter
        // Starts at the middle of the adapter's range; for example, a count of 1000 puts the pager
        // at 500. With one page or none, no indicators are built.
        if (adapter.count > 1) {
            viewPager.currentItem = adapter.count / 2
            buildIndicators()
        }
        //曝光埋点
        try {
            // The first good's exposure is recorded directly here. If goodsData is empty, the
            // index throws and the catch absorbs it.
            val good = goodsGroup!!.goodsData[0]
            if (shownGoodsIds != null) {
                if (shownGoodsIds!!.indexOf(good.goodsId) == -1) {
                    //流量曝光埋点
                    val show = SharjahEvent.CREATE.showV2(
                        good.localProductPlace,
                        good.goodsId,
                        good.goodsName, good.style, "", ""
                    )
                    if (shownGoodsIds != null) {
                        shownGoodsIds!!.add(good.goodsId)
                    }
                    //科技曝光埋点
                    SharjahEventManager.get().recordHomePageShow(show)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty or malformed colour string makes parseColor throw. The catch leaves the
        // divider's background unchanged.
        val color = ConfigManager.instance.navigatorConfig.navigatorSpanColor
        try {
            splitView.setBackgroundColor(Color.parseColor(color))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupTouchListener() {
        // Down and move stop the timer and up restarts it. Cancel leaves it stopped until the next
        // up, attach or visibility change. Returning false lets the ViewPager still handle the
        // event for swiping.
        viewPager.setOnTouchListener({ _, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    //按下状态停止轮询
                    stopAutoScroll()
                }
                //取消状态不做处理
                MotionEvent.ACTION_CANCEL -> {}
                MotionEvent.ACTION_UP -> {
                    //松手状态，开启轮询
                    startAutoScroll()
                }
                MotionEvent.ACTION_MOVE -> {
                    stopAutoScroll()
                }
            }
            false
        })
    }

    /**
     * 进行高度的调整，根据所有图片的最大长宽比
     * @param goodsGroupData
     */
    fun adjustHeight(goodsGroupData: GoodsGroupData) {
        // Uses the largest aspect ratio among the banner images, times the screen width, clamped
        // to 160..887. Example: a width of 1000 with ratio 0.5 gives a height of 500. Ratio 1.2
        // gives 1200, which is clamped to 887. With no images, or all ratios 0, the current size
        // is kept.
        var maxAspectRatio = 0.0
        val bannerItems = buildBannerItems(goodsGroupData)
        for (bannerItem in bannerItems) {
            if (bannerItem.aspectRatio > maxAspectRatio) {
                maxAspectRatio = bannerItem.aspectRatio
            }
        }
        //如果长宽比为0，则保持默认的高度
        if (maxAspectRatio == 0.0) {
            return
        }
        var height = (ScreenUtil.SCREEN_WIDTH_AUTO * maxAspectRatio).toFloat()
        if (height > maxBannerHeight) {
            height = maxBannerHeight
        } else if (height < minBannerHeight) {
            height = minBannerHeight
        }
        AutoLayoutUtil.setViewSize(
            viewPager,
            ScreenUtil.SCREEN_WIDTH_AUTO,
            height
        )
    }

    /**
     * viewPager页面的切换
     */
    fun nextPage() {
        // The host can pause auto-advance through the callback without stopping the timer. Ticks
        // during a pause are simply skipped.
        if (callback != null && callback!!.isAutoScrollPaused()) {
            return
        }
        // Advances one page with a smooth scroll, whose duration comes from the scroller that
        // replaceScroller installed.
        viewPager.setCurrentItem(viewPager.currentItem + 1)
    }

    fun replaceScroller() {
        //ViewPager切换速度的控制
        val scroller = FixedSpeedScroller(context)
        try {
            // Swaps ViewPager's private mScroller field for a FixedSpeedScroller through
            // reflection. If the field is missing or can't be accessed, the exception is printed
            // and the default scroller stays.
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val sInterpolator = ViewPager::class.java.getDeclaredField("sInterpolator")
            sInterpolator.isAccessible = true
            mScroller[viewPager] = scroller
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
}
