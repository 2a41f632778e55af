/*
 * Hosts the shop home screen: it loads the goods page through ProductDetailCache, builds a
 * RecyclerView of goods areas, and manages the loading, error, VIP bottom bar, to-top button and
 * gesture hints around that list. onCreate wires listeners, the goods callback and a local
 * broadcast receiver, then starts initData. initData passes a callback to requestData or
 * requestInternationalData, and a successful load ends in setData on the UI thread. Broadcasts
 * from MonitorManager drive the gesture hint on timeout and touch. finish and onDestroy undo the
 * shared ShopManager, MonitorManager and FreeTryManager state and report how the page was closed.
 */
package com.ralbetec.jalnoren.eshop.page.shop

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalnoren.utils.SpUtil
import com.ralbetec.jalnoren.base.manager.CheckNetUtil
import com.ralbetec.jalnoren.base.manager.NetChangeManager
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.baseservice.template.BaseActivity
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.analyse.EshopAioManager
import com.ralbetec.jalnoren.eshop.analyse.SharjahEventManager
import com.ralbetec.jalnoren.eshop.bean.EshopConfigBean
import com.ralbetec.jalnoren.eshop.bean.SharjahEvent
import com.ralbetec.jalnoren.eshop.bean.config.EshopVipConfigBean
import com.ralbetec.jalnoren.eshop.bean.home.GoodsPageData
import com.ralbetec.jalnoren.eshop.databinding.ActivityEshopBinding
import com.ralbetec.jalnoren.eshop.detail.ui.GestureGuide
import com.ralbetec.jalnoren.eshop.interfaces.IEshopErrorLayout
import com.ralbetec.jalnoren.eshop.interfaces.IEshopLoading
import com.ralbetec.jalnoren.eshop.manager.ProductDetailCache
import com.ralbetec.jalnoren.eshop.manager.ShopStateManager
import com.ralbetec.jalnoren.eshop.manager.EshopLayoutFactory
import com.ralbetec.jalnoren.eshop.page.shop.adapter.FixGoodsAdapter
import com.ralbetec.jalnoren.eshop.page.shop.monitor.MonitorManager
import com.ralbetec.jalnoren.eshop.page.shop.view.BaseGoodsGroupView
import com.ralbetec.jalnoren.eshop.page.shop.view.CommonGoodsView
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsBannerView
import com.ralbetec.jalnoren.eshop.utils.CommonUtil
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil
import com.ralbetec.jalnoren.eshop.utils.RvUtil
import com.ralbetec.jalnoren.eshop.utils.UIUtils
import com.ralbetec.jalnoren.eshop.widget.GoodsSnapHelper
import com.ralbetec.jalnoren.eshop.freetry.FreeTryManager
import com.ralbetec.jalnoren.eshop.manager.ConfigManager
import com.ralbetec.jalnoren.utils.HandlerUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.ToastUtil
import com.superdo.magina.autolayout.AutoLayoutHelper
import kotlin.math.max

class EshopActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initListeners. Shown by the request methods and hidden after a load ends or
     * fails.
     */
    private var loadingView: IEshopLoading? = null

    private var binding: ActivityEshopBinding? = null

    /**
     * 监测广播是否已注册
     */
    private var receiverRegistered = false

    /**
     * Created in initListeners alongside loadingView; retry clicks route to onClick and close
     * clicks finish the page.
     */
    private var errorLayout: IEshopErrorLayout? = null

    /**
     * Timeout broadcasts start the hint animation and touch broadcasts stop it. The receiver is
     * registered in onCreate and unregistered in finish, or in onDestroy without a finish.
     */
    private val monitorReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "monitor_timeout" -> showGestureHint()
                "monitor_touch" -> hideGestureHint()
            }
        }
    }

    /**
     * Holds the running hint animation so that a new hint or a hide can cancel it before another
     * starts.
     */
    private var gestureAnimator: AnimatorSet? = null

    private var enterTime: Long = 0L
    /**
     * Becomes true on the first successful setData, so ShopStateManager.recordShow runs only once
     * per page even when the data is reloaded.
     */
    private var dataLoaded = false
    /**
     * Stays false until the first onResume, which lets later resumes tell a return to the page
     * apart from the first display.
     */
    private var resumed = false
    /**
     * Set by setData and read by updateBottomView and canShowVipBottom; while null the VIP bar is
     * never shown.
     */
    private var vipConfig: EshopVipConfigBean.VipConfigBean? = null
    private var alwaysShowBottom = false
    /**
     * Kept so animateBottomViewIn can cancel an unfinished bar animation before starting a new
     * one.
     */
    private var bottomAnimator: AnimatorSet? = null
    private var goodsCallback: GoodsCallback? = null
    private var gestureGuide: GestureGuide? = null
    private var closeType = -1 //关闭类型，2点击loading里关闭icon，4点击返回，0点击关闭

    // Any network state other than 3 makes ShopManager refresh its data; removed in onDestroy.
    private val netChangeListener = NetChangeManager.NetWorkChangeListener { _, _, state: Int ->
        if (state != 3) {
            ShopManager.refreshDataWhenNetChange()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // When enable() is false, nothing below runs: no listeners, no data and no receiver.
            if (!enable())
                return
            receiverRegistered = false

            // Copies the launch extras written by start into the FreeTryManager singleton; a
            // missing count becomes 0.
            FreeTryManager.getInstance().propsTotalNum =
                intent.getIntExtra(EXTRA_PROPS_TOTAL_NUM, 0)
            FreeTryManager.getInstance().gameFreeConfig = intent.getStringExtra(
                EXTRA_GAME_FREE_CONFIG
            )
            initListeners()
            bindGoodsCallback()
            initData()
            // Starts with both hint views hidden, so no hint appears until a timeout broadcast
            // arrives.
            hideGestureHint()
            // On O and later the overload that takes a flag is used, so the receiver is registered
            // as not exported; older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val filter = IntentFilter().apply {
                    addAction("monitor_timeout")
                    addAction("monitor_touch")
                }
                registerReceiver(
                    monitorReceiver,
                    filter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                val filter = IntentFilter().apply {
                    addAction("monitor_timeout")
                    addAction("monitor_touch")
                }
                registerReceiver(monitorReceiver, filter)
            }
            MonitorManager.getInstance().bindWindow(window)
            ShopManager.setShopCenterState(true)
            CheckNetUtil.getInstance().addNetChangeListener(netChangeListener)
            // Set only after registration succeeded; finish and onDestroy check it, so the receiver
            // is not unregistered when onCreate failed before registering it.
            receiverRegistered = true
            // Failures while recording entry or syncing user info are caught here so they do not
            // abort the enterTime stamp below.
            try {
                SharjahEventManager.get().recordHomeEnter()
                ShopManager.getCallback().synUserInfo(0, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Start of the stay time that onDestroy reports.
            enterTime = System.currentTimeMillis()
            EshopLogUtil.d(TAG, "页面初始化成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initBase() {
        super.initBase()
        // Every later use of binding depends on this inflation; most calls use ?. and do nothing
        // while it is null.
        binding = ActivityEshopBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        gestureGuide = GestureGuide(binding?.container, this, false)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // MonitorManager gets the base context before any view exists; bindWindow in onCreate
        // depends on this.
        MonitorManager.getInstance().attach(newBase)
    }

    override fun finish() {
        // Clears the shared shop state before super.finish, so this runs for every close path: the
        // close icon, the error layout, the loading view and a successful purchase result.
        ShopManager.clearData()
        ShopManager.setShopCenterState(false)
        ShopStateManager.getInstance().pause()
        try {
            ShopManager.getCallback().synUserInfo(1, "退出内购商城")
            releaseMonitor()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.finish()
    }

    private fun releaseMonitor() {
        // unregisterReceiver throws for a receiver that was never registered, so the flag gates
        // both it and the MonitorManager release.
        if (receiverRegistered) {
            unregisterReceiver(monitorReceiver)
            MonitorManager.getInstance().release()
            receiverRegistered = false
        }
    }

    /**
     * 底部VIP栏弹出动画
     */
    @SuppressLint("Recycle")
    fun animateBottomViewIn() {
        // Returns early when the bar is already visible or refuses to animate, so repeated
        // scroll-idle calls do not restart the pop-in.
        val view = binding?.bottomView ?: return
        if (view.visibility == View.VISIBLE) {
            return
        }
        if (!view.canAnimateIn()) {
            return
        }
        // The bar is set GONE and then scaled from 0 to 1 around a pivot scaled by
        // AutoLayoutHelper, with an overshoot interpolator and a 500 ms duration.
        view.visibility = View.GONE
        view.pivotY = (204 * AutoLayoutHelper.getScale()).toFloat()
        val objectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0F, 1F)
        objectAnimator.interpolator = OvershootInterpolator()
        objectAnimator.addListener(BottomAnimatorListener(view))
        objectAnimator.duration = 500L
        // Cancels any earlier bar animation so two AnimatorSets never drive scaleY on the same
        // view at once.
        bottomAnimator?.cancel()
        bottomAnimator = AnimatorSet()
        bottomAnimator!!.playTogether(objectAnimator)
        bottomAnimator?.start()
    }

    @SuppressLint("Recycle")
    private fun showGestureHint() {
        EshopLogUtil.e("onShowGesture")
        // Both flags stay false if anything in the try block throws, and the method then only
        // cancels the old animation and returns.
        var horizontal = false
        var vertical = false
        try {
            val recyclerView = binding?.recyclerView ?: return
            val layoutManager = recyclerView.layoutManager ?: return
            val linearManager = layoutManager as LinearLayoutManager
            val lastVisiblePosition = linearManager.findLastVisibleItemPosition()
            var viewAtCursor: View? = null
            // 找出手势位置所在的条目
            for (childPosition in lastVisiblePosition downTo 0) {
                val child = linearManager.findViewByPosition(childPosition)
                if (child != null) {
                    val viewStart = child.y
                    val viewEnd = viewStart + child.height
                    val cursorPosition = (448 * AutoLayoutHelper.getScale())
                    if (viewStart <= cursorPosition && cursorPosition <= viewEnd) {
                        viewAtCursor = child
                    }
                }
            }
            // A horizontal hint applies only to a swipeable goods group that is not a banner.
            horizontal = viewAtCursor is BaseGoodsGroupView
                    && viewAtCursor !is GoodsBannerView && viewAtCursor.canSwipeHorizontal()
            val adapter = recyclerView.adapter
            // The vertical hint applies unless the last item is already visible. For example, with
            // 5 items and last visible position 4, 4 + 1 == 5, so there is nothing left to scroll
            // and vertical is false.
            vertical = !(adapter != null && adapter.itemCount == lastVisiblePosition + 1)
            if (horizontal) {
                // Each hint is shown at most once: its SpUtil flag is read and then set. The
                // horizontal hint takes precedence, and the vertical flag is only read and set
                // when no horizontal hint is going to be shown.
                horizontal = !SpUtil.getInstance().getBoolean("HORIZONTAL_GESTURE_KEY", false)
                SpUtil.getInstance().putBoolean("HORIZONTAL_GESTURE_KEY", true)
            }
            if (!horizontal && vertical) {
                vertical = !SpUtil.getInstance().getBoolean("VERTICAL_GESTURE_KEY", false)
                SpUtil.getInstance().putBoolean("VERTICAL_GESTURE_KEY", true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any running hint animation is cancelled before deciding, even when no new hint will be
        // shown.
        if (gestureAnimator != null) {
            gestureAnimator!!.cancel()
            gestureAnimator = null
        }
        if (!horizontal && !vertical)
            return
        gestureAnimator = AnimatorSet()
        if (horizontal) {
            val view = binding?.gestureHand ?: return
            view.visibility = View.VISIBLE
            val offset = 789F * AutoLayoutHelper.getScale()
            view.translationX = offset
            view.translationY = 0F
            // Six evenly spaced keyframes over 2000 ms: the hand slides from offset to 0 in four
            // equal steps by 1600 ms and holds there. The alpha keyframes stay at 1 until the same
            // moment and then fade to 0 during the last 400 ms.
            val animX = ObjectAnimator.ofFloat(
                view, "translationX", offset, 3 * offset / 4F, offset / 2F,
                offset / 4F, 0F, 0F
            )
            animX.duration = 2000L
            animX.repeatCount = ValueAnimator.INFINITE
            animX.repeatMode = ValueAnimator.RESTART
            val animAlpha = ObjectAnimator.ofFloat(view, "alpha", 1F, 1F, 1F, 1F, 1F, 0F)
            animAlpha.duration = 2000L
            animAlpha.repeatCount = ValueAnimator.INFINITE
            animAlpha.repeatMode = ValueAnimator.RESTART
            gestureAnimator?.playTogether(animX, animAlpha)
        } else if (vertical) {
            val hint = binding?.gestureHint ?: return
            hint.visibility = View.VISIBLE
            // All three arrows start 2*offset above their rest position. Top, middle and bottom
            // travel to 4, 3 and 2 offsets below it, so in 1200 ms they cover 6, 5 and 4 offsets
            // and spread apart as they fall.
            val offset = 30F * AutoLayoutHelper.getScale()
            binding?.arrowTop?.translationY = -(2 * offset)
            binding?.arrowMiddle?.translationY = -(2 * offset)
            binding?.arrowBottom?.translationY = -(2 * offset)
            val topArrow = ObjectAnimator.ofFloat(
                binding?.arrowTop,
                "translationY", -(2 * offset), 4 * offset
            )
            topArrow.duration = 1200L
            topArrow.repeatCount = ValueAnimator.INFINITE
            topArrow.repeatMode = ValueAnimator.RESTART
            val middleArrow = ObjectAnimator.ofFloat(
                binding?.arrowMiddle,
                "translationY", -(2 * offset), 3 * offset
            )
            middleArrow.duration = 1200L
            middleArrow.repeatCount = ValueAnimator.INFINITE
            middleArrow.repeatMode = ValueAnimator.RESTART
            val bottomArrow = ObjectAnimator.ofFloat(
                binding?.arrowBottom,
                "translationY", -(2 * offset), 2 * offset
            )
            bottomArrow.duration = 1200L
            bottomArrow.repeatCount = ValueAnimator.INFINITE
            bottomArrow.repeatMode = ValueAnimator.RESTART
            // Five alpha keyframes give four 300 ms segments: fade in, hold for two segments, fade
            // out. The cycle repeats with the arrows.
            val allArrow = ObjectAnimator.ofFloat(
                binding?.gestureHint,
                "alpha", 0F, 1F, 1F, 1F, 0F
            )
            allArrow.duration = 1200L
            allArrow.repeatCount = ValueAnimator.INFINITE
            allArrow.repeatMode = ValueAnimator.RESTART
            gestureAnimator?.playTogether(topArrow, middleArrow, bottomArrow, allArrow)
        }
        gestureAnimator?.start()
    }

    private fun hideGestureHint() {
        EshopLogUtil.e("onDismissGesture")
        // Hides both hint views and drops the animator; it is called at startup and on every touch
        // broadcast.
        binding?.gestureHand?.visibility = View.GONE
        binding?.gestureHint?.visibility = View.GONE
        gestureAnimator?.cancel()
        gestureAnimator = null
    }

    private fun initListeners() {
        // The loading and error views are created inside the inflated root, so binding must
        // already be set by initBase.
        loadingView = EshopLayoutFactory.createLoadingView(binding?.root)
        errorLayout = EshopLayoutFactory.createErrorLayout(binding?.root)
        binding?.toTopButton?.setOnClickListener(this)
        errorLayout?.setOnRetryListener(this)
        // Closing from the error layout records the close event but leaves closeType unchanged.
        errorLayout?.setOnCloseListener {
            SharjahEventManager.get().recordHomeItemClickFeedback(
                SharjahEvent(itemName = "关闭页面")
            )
            EshopAioManager.recordHomeItemClickFeedback(null, "关闭页面")
            finish()
        }
        //监听RecyclerView的滚动
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateToTopButton(recyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The bottom bar is re-evaluated only when scrolling settles, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateBottomView(recyclerView, false)
                }
            }
        })
        // The loading view's close icon sets closeType to 2, which onDestroy reports to the
        // ShopManager callback.
        loadingView?.setOnCloseListener {
            closeType = 2
            finish()
        }
    }

    /**
     * Decides when the VIP bar pops in. With forceShow, it shows the bar as soon as
     * canShowVipBottom allows and skips the position checks. When the config says always show, it
     * only animates. Otherwise the first fully visible row decides.
     */
    private fun updateBottomView(recyclerView: RecyclerView, forceShow: Boolean) {
        if (forceShow) {
            if (canShowVipBottom()
            ) {
                binding?.bottomView?.setFrom("首页")
                binding?.bottomView?.refreshBottom()
                animateBottomViewIn()
            }
            return
        }
        if (canShowVipBottom()
            && vipConfig != null
            && vipConfig!!.isAlwaysShow
        ) {
            animateBottomViewIn()
            return
        }
        // The completely visible positions are -1 when no row is fully shown. If only the last one
        // is valid, findViewByPosition(-1) returns null and falls through to the hide branch,
        // where position -1 never equals 0.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstItemPosition =
            layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        EshopLogUtil.test("showBottomView", firstItemPosition)
        if (firstItemPosition >= 0 || lastPosition >= 0) {
            val firstView = layoutManager.findViewByPosition(firstItemPosition)
            // A plain goods row at the top of the viewport refreshes the bar and pops it in.
            if (firstView is CommonGoodsView) {
                EshopLogUtil.test("showBottomView", "CommonGoodsView")
                if (canShowVipBottom()
                ) {
                    binding?.bottomView?.setFrom("首页")
                    binding?.bottomView?.refreshBottom()
                    animateBottomViewIn()
                }
            } else {
                // Back at the first row, the bar is hidden again unless the config marks it as
                // always shown.
                if (firstItemPosition == 0
                    && vipConfig != null && !vipConfig!!.isAlwaysShow
                ) {
                    binding?.bottomView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 1、可显示 2、显示状态不一致
     */
    private fun canShowVipBottom() =
        binding?.bottomView?.visibility != View.VISIBLE
                && vipConfig != null && vipConfig!!.isShow == 1
                && ShopManager.getCallback().haveSubscribe()

    /**
     * Estimates the scroll offset by assuming every row above has the first visible row's height.
     * For example, position 2, height 300 and top -50 give 2*300 + 50 = 650, so the button
     * switches to its scrolled state. Only an offset of exactly 0 restores the top state.
     */
    private fun updateToTopButton(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition =
            layoutManager.findFirstVisibleItemPosition()
        val firstView = layoutManager.findViewByPosition(firstVisiblePosition) ?: return
        val scrollY = firstVisiblePosition * firstView.height - firstView.top
        if (scrollY == 0) {
            binding?.toTopButton?.let { it.setState(it.stateAtTop) }
        } else {
            binding?.toTopButton?.let { it.setState(it.stateScrolled) }
        }
    }

    override fun onResume() {
        super.onResume()
        gestureGuide?.resume()
        // The first resume only sets the flag. Later resumes reload the page only when
        // ProductDetailCache holds no data.
        if (resumed && !ProductDetailCache.getInstance().hasCache()) {
            initData()
        }
        if (!resumed) resumed = true
    }

    override fun onPause() {
        super.onPause()
        // The guide gets false on pause and on stop each time the page leaves the foreground.
        gestureGuide?.setForeground(false)
        ShopStateManager.getInstance().pause()
    }

    override fun onStop() {
        super.onStop()
        gestureGuide?.setForeground(false)
    }

    override fun registerOrientationEventListener(): Boolean {
        return true
    }

    /**
     * Builds the list from loaded data. It mutates data through trimAreaTabs, creates a fresh
     * adapter and layout manager on every load, resets the VIP bar to GONE, and schedules the
     * loading view to hide.
     */
    private fun setData(
        data: GoodsPageData,
        vipConfig: EshopVipConfigBean.VipConfigBean?,
        startTime: Long,
        callbackDelay: Long = 800
    ) {
        try {
            if (!dataLoaded) {
                ShopStateManager.getInstance().recordShow(this)
            }
            dataLoaded = true
            trimAreaTabs(data)
            EshopLogUtil.d("Tavi", JsonUtil.toJson(data))
            // goodsCallback is created in onCreate by bindGoodsCallback; a null value would throw
            // here and land in the catch, which shows the network error.
            val adapter = FixGoodsAdapter(data.areaData, goodsCallback!!)
            val layout = LinearLayoutManager(this)
            layout.recycleChildrenOnDetach = true
            binding?.recyclerView?.apply {
                layoutManager = layout
                isNestedScrollingEnabled = false
                setHasFixedSize(true)
                // The view cache is as large as the item count, so every row stays cached once it
                // has been bound.
                setItemViewCacheSize(adapter.itemCount)
                this.adapter = adapter
            }
            this.vipConfig = vipConfig
            binding?.bottomView?.setData(vipConfig)
            binding?.bottomView?.visibility = View.GONE
            if (!adapter.noBanner) {
                // attachToRecyclerView throws when a fling listener is already set; because each
                // reload reuses the same RecyclerView, the snap helper is attached only on the
                // first load.
                if (binding?.recyclerView?.onFlingListener == null) {
                    GoodsSnapHelper().attachToRecyclerView(binding?.recyclerView)
                }
                val rvUtil = RvUtil(binding?.recyclerView!!)
                rvUtil.setActionOnScrollEnd(ScrollEndListener(rvUtil))
            } else {
                // Without a banner, the page forces the VIP bar to always show. It mutates the
                // passed config and calls updateBottomView with forceShow.
                alwaysShowBottom = true
                vipConfig?.let { it.isAlwaysShow = true }
                updateBottomView(binding?.recyclerView!!, true)
            }
            //处理页面背景色或背景图
            applyBackground()
            // Keeps the loading view up for at least callbackDelay since the request began. For
            // example, with an 800 ms delay and a load that took 500 ms, it hides 300 ms later.
            val delay = callbackDelay - (System.currentTimeMillis() - startTime)
            HandlerUtil.postTaskDelay({ loadingView?.hideLoading() }, delay)
        } catch (e: Exception) {
            // Any failure while binding the data replaces the loading view with the network error.
            e.printStackTrace()
            loadingView?.hideLoading()
            errorLayout?.showNetError()
        }
    }

    private fun applyBackground() {
        val config = ConfigManager.getInstance().getConfig()
        val indexConfig = config.indexConfig
        // Only runs when the layout has a background image view; the image and color come from the
        // index config held by ConfigManager.
        if (binding != null && binding!!.backgroundImage != null) {
            UIUtils.setImageBackground(
                indexConfig?.bgImg,
                indexConfig?.bgColor,
                binding!!.backgroundImage!!
            )
        }
    }

    /**
     * 加载商城首页数据
     */
    private fun initData() {
        // With no network it shows a toast and the error layout, and makes no request. The
        // destroyed or finishing check comes after this.
        if (!NetUtil.isNetActive()) {
            ToastUtil.showToastShort(R.string.eshop_retry_net)
            errorLayout?.showNetError()
            return
        }
        if (isDestroyed || isFinishing) return
        val startTime = System.currentTimeMillis()
        val callback: ProductDetailCache.Callback = object : ProductDetailCache.Callback {
            override fun onSuccess() {
                EshopLogUtil.e("initData", "onSuccess")
                // The callback may run off the main thread, so the cached data is read and bound
                // inside a post to the decor view. A null cache leaves the loading view as it is.
                window.decorView.post {
                    val data = ProductDetailCache.getInstance().cachedData
                    if (data != null) {
                        var delay = 800L
                        // International builds wait at least 300 ms for the loading view instead
                        // of 800 ms.
                        if (ShopManager.isInternationalApp()) {
                            delay = 300L
                        }
                        setData(
                            data, ConfigManager.getInstance().getVipConfig(), startTime,
                            delay
                        )
                    }
                }
            }

            override fun onError() {
                // A load failure hides the loading view and shows the network error on the UI
                // thread.
                runOnUiThread {
                    loadingView?.hideLoading()
                    errorLayout?.showNetError()
                }
            }
        }
        // Only the non-international path checks the network again and shows the loading view; the
        // international path wraps the callback in DataListenerWrapper.
        if (ShopManager.isInternationalApp()) {
            requestInternationalData(callback)
        } else {
            requestData(callback)
        }
    }

    /**
     * 修剪分界tab
     * 去掉没有数据的分界tab，分界tab最多保留6个
     */
    private fun trimAreaTabs(data: GoodsPageData) {
        // Only the first area with viewTypeCode 0 is trimmed, and the loop stops after it.
        if (data.areaData == null || data.areaData.isEmpty()) {
            return
        }
        for (areaDatum in data.areaData) {
            if (areaDatum.viewTypeCode != 0) {
                continue
            }
            //已经找到了分界tab
            val iterator = areaDatum.areaTab.iterator()
            // Tabs with empty data are dropped first. The remainder is then capped at 6 by
            // removing index 6 repeatedly: 8 tabs with one empty leave 7, and one removal leaves
            // 6.
            while (iterator.hasNext()) {
                if (iterator.next().data.isEmpty()) {
                    iterator.remove()
                }
            }
            val maxSize = 6
            while (areaDatum.areaTab.size > maxSize) {
                areaDatum.areaTab.removeAt(maxSize)
            }
            break
        }
    }

    override fun onClick(v: View) {
        // Rapid repeat clicks are ignored before the click is recorded or acted on.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        ShopStateManager.getInstance().recordClick(this)
        when (v.id) {
            R.id.button_to_top -> binding?.recyclerView?.smoothScrollToPosition(0)
            // Retry simply re-runs initData, including its network check.
            R.id.error_retry_btn -> initData()
        }
    }

    private fun bindGoodsCallback() {
        // Goods clicks are handed to the gesture guide, and the close button sets closeType 0
        // before finishing. Scroll-back is allowed only when a guide exists and agrees.
        goodsCallback = object : GoodsCallback() {
            override fun onGoodsClick(
                goodsId: String,
                moduleId: String,
                view: View
            ) {
                gestureGuide?.handleGoodsClick(goodsId, moduleId, view)
            }

            override fun onCloseClick() {
                SharjahEventManager.get().recordHomeItemClickFeedback(
                    SharjahEvent(itemName = "关闭页面")
                )
                EshopAioManager.recordHomeItemClickFeedback(null, "关闭页面")
                closeType = 0
                finish()
            }

            override fun canScrollBack(): Boolean {
                return gestureGuide?.canScrollBack() ?: false
            }
        }.also { it.attach(this) }
    }

    /**
     * Calls onUserInteraction on ACTION_DOWN, gives the window the event first, and falls back to
     * onTouchEvent only when the window does not consume it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN)
            onUserInteraction()
        if (window.superDispatchTouchEvent(ev))
            return true
        return onTouchEvent(ev)
    }

    override fun onNotchUpdate(left: Int, top: Int, right: Int, bottom: Int) {
        super.onNotchUpdate(left, top, right, bottom)
        // The left margin is at least 28 even without a notch. The top margin is 14, the right
        // margin follows the inset, and the bottom margin is scaled by AutoLayoutHelper.
        val horizontalPadding = max(left, 28)
        if (binding?.toTopButton?.layoutParams != null) {
            (binding?.toTopButton?.layoutParams as RelativeLayout.LayoutParams).setMargins(
                horizontalPadding, 14, right, (194 * AutoLayoutHelper.getScale()).toInt()
            )
        }
        gestureGuide?.updateInsets(left, top, right, bottom)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request 100 marks the goods as refreshed and closes the page;
        // closeType keeps its current value, by default -1.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            goodsCallback?.onGoodsRefresh(true)
            EshopLogUtil.test("onActivityResult:从特惠购买返回，如果是成功的话，直接把当前界面也关闭了")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CheckNetUtil.getInstance().removeListener(netChangeListener)
        // Destroyed by the system without finish (or finish failed before releasing them): the
        // receiver and the monitored window go here.
        releaseMonitor()
        gestureGuide?.release()
        // Reports the time since enterTime from onCreate and then clears it.
        SharjahEventManager.get().recordStayTime(enterTime, "商城首页", "", "")
        enterTime = 0
        val goodsRefreshed = goodsCallback?.isGoodsRefreshed() ?: false
        // The close counts as consumed when goods were refreshed or the gesture guide is still
        // showing; both values go to onCloseShop with closeType.
        val closeConsumed = goodsRefreshed || gestureGuide?.isShowing == true
        ShopManager.getCallback().onCloseShop(closeType, closeConsumed)
        goodsCallback?.onDestroyed()
        FreeTryManager.getInstance().release()
    }

    override fun onBackPressed() {
        // The gesture guide gets the first chance at the back press; when it consumes it, no close
        // event is recorded and the page stays open.
        if (gestureGuide?.consumeBack() == true) {
            return
        }
        SharjahEventManager.get().recordHomeItemClickFeedback(
            SharjahEvent(itemName = "关闭页面")
        )
        EshopAioManager.recordHomeItemClickFeedback(null, "关闭页面")
        closeType = 4//点击返回
        super.onBackPressed()
    }

    private fun requestData(callback: ProductDetailCache.Callback) {
        // Checks the network again before loading, because retry and resume also reach here
        // through initData.
        if (!NetUtil.isNetActive()) {
            ToastUtil.showToastShort(R.string.eshop_retry_net)
            loadingView?.hideLoading()
            errorLayout?.showNetError()
            return
        }
        loadingView?.showLoading()
        errorLayout?.hideLayout()
        ProductDetailCache.getInstance().load(callback)
    }

    private fun requestInternationalData(callback: ProductDetailCache.Callback) {
        loadingView?.showLoading()
        errorLayout?.hideLayout()
        ProductDetailCache.getInstance().loadInternational(
            DataListenerWrapper(callback)
        )
    }

    companion object {
        const val TAG = "EshopActivity"

        const val EXTRA_PROPS_TOTAL_NUM = "KEY_PROPS_TOTAL_NUM"
        const val EXTRA_GAME_FREE_CONFIG = "KEY_JSON_GAME_FREE_CONFIG"

        /**
         * Launches the page with the two extras that onCreate copies into FreeTryManager; a null
         * bean sends the default values shown.
         */
        fun start(activity: Activity, bean: EshopConfigBean?) {
            val intent = Intent(activity, EshopActivity::class.java)
            intent.putExtra(EXTRA_PROPS_TOTAL_NUM, bean?.propsTotalNum ?: 0)
            intent.putExtra(EXTRA_GAME_FREE_CONFIG, bean?.gameFreeConfig ?: "")
            activity.startActivity(intent)
        }
    }
}
