/*
 * Holds module-wide subscribe state: the host's ISubscribeBusiness, the action listener, the
 * visible VIP packages from the server and the product beans built from them. fetchVipPackages
 * fills vipPackages, either from its cache or through VipModelPresenter, then refreshes the store
 * SKU cache in SubscribePayHelper and reports through its callback. buildProductList then pairs
 * each package with its SKU detail and its remote config entry. The other getters read remote
 * config for welfare, banners, the bottom banner and the pay-success text, and fall back to
 * bundled resources. Host calls use null-safe forwarding, so they do nothing until
 * setSubscribeBusiness has run.
 */
package com.ralbetec.jalnoren.subscribe2.helper

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean
import com.ralbetec.android.account.ordercenter.bean.VipPackageInfoBean
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback
import com.ralbetec.android.account.ordercenter.mvp.persent.VipModelPresenter
import com.ralbetec.jalnoren.base.BBHelper
import com.jalnoren.config.ConfigManager
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribePayStatus
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribeVerifyStatus
import com.ralbetec.jalnoren.subscribe.base.listener.SubscribeActionListener
import com.ralbetec.jalnoren.subscribe2.R
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeBusiness
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeBannerBean
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeBannerConfigBean
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductBean
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductConfigBean
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeWelfareBean
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeWelfareConfigBean
import com.ralbetec.jalnoren.subscribe2.bean.UnionSubsBottomBannerBean
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeBannerShowType
import com.ralbetec.jalnoren.subscribe2.util.DeviceUtil
import com.ralbetec.jalnoren.subscribe2.util.SubscribeLogger

internal object SubscribeBusinessHelper {
    /**
     * 订阅业务
     */
    private var subscribeBusiness: ISubscribeBusiness? = null
    /**
     * 订阅行为
     */
    private var actionListener: SubscribeActionListener? = null
    /**
     * 是否订阅会员
     */
    private var subscribeVip = false
    /**
     * 订阅商品信息
     */
    private val productBeans: MutableList<SubscribeProductBean> = ArrayList()
    /**
     * 订阅信息
     */
    private val vipPackages: MutableList<VipPackageInfoBean> = ArrayList()
    /**
     * 清除订阅行为
     */
    fun clearActionListener() {
        if (actionListener != null) {
            actionListener = null
        }
    }
    /**
     * 设置订阅业务
     */
    fun setSubscribeBusiness(subscribeBusinessImpl: ISubscribeBusiness) {
        subscribeBusiness = subscribeBusinessImpl
    }

    /**
     * 设置订阅行为
     */
    fun setActionListener(subscribeActionListener: SubscribeActionListener) {
        actionListener = subscribeActionListener
    }

    /**
     * 获取订阅行为
     */
    fun getActionListener(): SubscribeActionListener? {
        return actionListener
    }

    /**
     * 设置是否订阅
     */
    fun setSubscribeVip(isSubscribeVip: Boolean) {
        subscribeVip = isSubscribeVip
    }

    /**
     * 加载图片
     */
    fun loadImage(imageView: ImageView?, url: String?, resId: Int) {
        // Does nothing when no host implementation has been set.
        subscribeBusiness?.loadImage(imageView, url, resId)
    }

    /**
     * 浏览视频
     */
    fun openVideoWebView(url: String) {
        subscribeBusiness?.openVideoWebView(url)
    }

    /**
     * 游戏回调
     */
    fun gameCallback(
        name: String?,
        callback: String?,
    ) {
        subscribeBusiness?.gameCallback(name, callback)
    }

    /**
     * 是否登录
     */
    val isLogin: Boolean get() = subscribeBusiness?.isLogin() ?: true

    /**
     * 去登录
     */
    fun login() {
        // Does nothing without a host implementation. Note that isLogin above reports true in that
        // same case.
        subscribeBusiness?.login()
    }

    /**
     * 构建订阅产品
     */
    fun buildProductList(): List<SubscribeProductBean> {
        // Null when the config key has no entries. In that case no product gets a config.
        val subscribeProductConfigs: List<SubscribeProductConfigBean>? =
            ConfigManager.getInstance().getAllConfig(
                "matrix_Oversea_Vip_Product_Extra_Info_Union",
                SubscribeProductConfigBean::class.java
            )
        // Clearing makes repeated calls rebuild the list instead of appending to it.
        productBeans.clear()

        for (vipPackageInfo in vipPackages) {
            val productBean = SubscribeProductBean(vipPackageInfo)
            // A linear scan of the cached SKU details, where the first sku equal to
            // apple_ProductID wins. For example, if no detail has that id, google stays unset on
            // the bean.
            for (productGoogleBean in SubscribePayHelper.skuDetails) {
                if (vipPackageInfo.apple_ProductID == productGoogleBean.sku) {
                    productBean.google = productGoogleBean
                    break
                }
            }

            // return@run leaves the forEach at the first matching config entry, acting like break.
            run {
                subscribeProductConfigs?.forEach { subscribeProductConfig ->
                    if (vipPackageInfo.apple_ProductID == subscribeProductConfig.sku) {
                        productBean.config = subscribeProductConfig
                        return@run
                    }
                }
            }

            productBeans.add(productBean)
        }

        // The returned list is the same backing list, so a later call changes a list returned
        // earlier.
        return productBeans
    }
    /**
     * 是否存在订阅产品
     */
    fun hasGoogleProducts(): Boolean {
        // productBeans is filled only by buildProductList, so this is false until that has run,
        // even if packages and SKUs are already cached.
        return productBeans.isNotEmpty()
    }
    /**
     * 获取google套餐信息
     */
    private fun requestGoogleProducts(callBack: ((Boolean) -> Unit)?) {
        SubscribeLogger.logError(TAG, "尝试获取google套餐信息")
        // Queries store details for the current vipPackages, so it must run after they are loaded.
        SubscribePayHelper.querySkuDetails(
            vipPackages,
        ) { payStatus, skuDetailsList ->
            if (payStatus === SubscribePayStatus.SUCCESS) {
                SubscribeLogger.logError(TAG,
                    "获取到google套餐信息, 个数为" + (skuDetailsList?.size ?: 0)
                )
                // On failure, or on success with a null list, the earlier SKU cache is kept
                // unchanged.
                if (skuDetailsList != null) {
                    SubscribePayHelper.skuDetails.clear()
                    SubscribePayHelper.skuDetails.addAll(skuDetailsList)
                }
            } else {
                SubscribeLogger.logError(TAG, "获取到google套餐信息失败")
            }
            SubscribeLogger.logError(TAG, "获取完google套餐信息后刷新")
            // Always reports true, even when the SKU query failed. false comes only from a failed
            // package fetch.
            callBack?.invoke(true)
        }
    }
    /**
     * 获取订阅配置信息
     */
    fun fetchVipPackages(
        isForceRefresh: Boolean? = null,
        callBack: ((Boolean) -> Unit)? = null,
    ) {
        // There are three cached paths. With a forced refresh, the SKUs are re-queried. With an
        // empty SKU cache, the SKUs are queried. Otherwise the callback fires at once with no
        // network call. If the server returns no visible packages, vipPackages stays empty and the
        // next call fetches again.
        if (!vipPackages.isEmpty()) {
            SubscribeLogger.logError(TAG, "获取到套餐信息缓存")
            if (isForceRefresh == true) {
                SubscribeLogger.logError(TAG, "强制刷新google套餐信息")
                requestGoogleProducts(callBack)
            } else {
                if (SubscribePayHelper.skuDetails.isEmpty()) {
                    SubscribeLogger.logError(TAG, "没有google套餐信息缓存")
                    requestGoogleProducts(callBack)
                } else {
                    SubscribeLogger.logError(TAG, "获取到套餐信息缓存后刷新")
                    callBack?.invoke(true)
                }
            }
        } else {
        // Only the package result and the failure hook do any work, and the UI hooks are left
        // empty.
        VipModelPresenter(null).getVipSuperPackage(object : IPackageAndPayChannelCallback {
            override fun showToast(msg: String?) {}
            override fun getVipPackageAndPayChannel(bean: VipPackageAndPayChannelListBean?) {
                // Clearing before refilling keeps a repeated response from duplicating packages.
                vipPackages.clear()
                val vipPackageInfo: MutableList<VipPackageInfoBean> = ArrayList()
                // The homeland build takes the product list; other builds take the package list.
                val isHomeland: Boolean = DeviceUtil.isHomelandApp()
                if (isHomeland) {
                    if (bean?.getPackageInfoProductList() != null) {
                        SubscribeLogger.logError(TAG, "获取到专属套餐")
                        vipPackageInfo.addAll(bean.getPackageInfoProductList())
                    }
                } else {
                    if (bean?.getPackageInfoList() != null) {
                        SubscribeLogger.logError(TAG, "获取到套餐")
                        vipPackageInfo.addAll(bean.getPackageInfoList())
                    }
                }
                // Hidden packages are dropped before they are cached, so SKU queries and product
                // beans never see them.
                vipPackages.addAll(filterVisible(vipPackageInfo))
                requestGoogleProducts(callBack)
            }
            // On failure the SKU query is skipped and callers get false.
            override fun fail(errorEntity: ErrorEntity?) {
                callBack?.invoke(false)
            }
            override fun showLoadingDialog() {}
            override fun hideLoadingDialog() {}
            override fun onAfter() {}
            override fun reLogin() {}
            override fun needSmsCodeCheckLogin() {}
        })
        }
    }
    /**
     * 过滤不展示的套餐
     */
    private fun filterVisible(data: List<VipPackageInfoBean>?): List<VipPackageInfoBean> {
        val res: MutableList<VipPackageInfoBean> = mutableListOf()
        // Null or empty input yields an empty list.
        if (data == null || data.isEmpty()) {
            return res
        }
        // Keeps every entry whose isHide is not 1. For example, values 0 and 2 are both kept.
        data.forEach { info ->
            if (info.isHide != 1) {
                res.add(info)
            }
        }
        return res
    }

    /**
     * 家长验证
     */
    fun verifyParent(result: (SubscribeVerifyStatus) -> Unit) {
        // Without a host implementation the result callback is never invoked.
        subscribeBusiness?.onParentVerify(result)
    }
    /**
     * 获取底部Banner
     */
    val bottomBanner: UnionSubsBottomBannerBean?
        get() = ConfigManager.getInstance().getConfig(
            "matrix_Oversea_Vip_Bottom_Banner",
            null,
            UnionSubsBottomBannerBean::class.java
        )
    /**
     * 获取订阅福利信息
     */
    fun getWelfare(): SubscribeWelfareBean {
        val vipPageBenefit = SubscribeWelfareBean()
        val welfareConfig: SubscribeWelfareConfigBean? =
            ConfigManager.getInstance().getConfig(
                "matrix_Oversea_Vip_Benefit_Introduction_Union",
                null,
                SubscribeWelfareConfigBean::class.java
            )

        // When there is no remote config, the page shows six fixed items, each with a local icon
        // and a string for indexes 0 to 5. All six slots are filled, so filterNotNull only turns
        // the array into a list.
        if (welfareConfig == null) {
            val resources = BBHelper.getApplication().resources
            vipPageBenefit.setBgImage(SubscribeUiHelper.getWelfareBgResId())
            val items: Array<SubscribeWelfareBean.Item?> = arrayOfNulls(6)

            val welfareInfo: SubscribeWelfareBean.Item = SubscribeWelfareBean.Item()
            welfareInfo.setIcon(SubscribeUiHelper.getWelfareIconRes(0))
            welfareInfo.setDesc(resources.getString(R.string.union_subs_page_subtitle_1))
            items[0] = welfareInfo

            val welfareInfo1: SubscribeWelfareBean.Item = SubscribeWelfareBean.Item()
            welfareInfo1.setIcon(SubscribeUiHelper.getWelfareIconRes(1))
            welfareInfo1.setDesc(resources.getString(R.string.union_subs_page_subtitle_2))
            items[1] = welfareInfo1

            val welfareInfo2: SubscribeWelfareBean.Item = SubscribeWelfareBean.Item()
            welfareInfo2.setIcon(SubscribeUiHelper.getWelfareIconRes(2))
            welfareInfo2.setDesc(resources.getString(R.string.union_subs_page_subtitle_3))
            items[2] = welfareInfo2

            val welfareInfo3: SubscribeWelfareBean.Item = SubscribeWelfareBean.Item()
            welfareInfo3.setIcon(SubscribeUiHelper.getWelfareIconRes(3))
            welfareInfo3.setDesc(resources.getString(R.string.union_subs_page_subtitle_4))
            items[3] = welfareInfo3

            val welfareInfo4: SubscribeWelfareBean.Item = SubscribeWelfareBean.Item()
            welfareInfo4.setIcon(SubscribeUiHelper.getWelfareIconRes(4))
            welfareInfo4.setDesc(resources.getString(R.string.union_subs_page_subtitle_5))
            items[4] = welfareInfo4

            val welfareInfo5: SubscribeWelfareBean.Item = SubscribeWelfareBean.Item()
            welfareInfo5.setIcon(SubscribeUiHelper.getWelfareIconRes(5))
            welfareInfo5.setDesc(resources.getString(R.string.union_subs_page_subtitle_6))
            items[5] = welfareInfo5

            vipPageBenefit.setItems(items.filterNotNull())
        } else {
            vipPageBenefit.setBgImageUrl(welfareConfig.getBgImage())
            // The local background resource is set alongside the configured URL.
            vipPageBenefit.setBgImage(SubscribeUiHelper.getWelfareBgResId())

            val res: MutableList<SubscribeWelfareBean.Item> = ArrayList<SubscribeWelfareBean.Item>()
            val originalItems: List<SubscribeWelfareConfigBean.Item>? = welfareConfig.getItems()
            var finalItems = originalItems
            if (originalItems != null) {
                // Configured items are capped at six. For example, 8 items become the first 6, 4
                // stay as 4, and null items give an empty list.
                if (originalItems.size >= 6) {
                    finalItems = listOf<SubscribeWelfareConfigBean.Item>(
                        originalItems[0],
                        originalItems[1],
                        originalItems[2],
                        originalItems[3],
                        originalItems[4],
                        originalItems[5]
                    )
                }
            }
            if (finalItems != null) {
                for (item in finalItems) {
                    val welfareInfo = SubscribeWelfareBean.Item()
                    welfareInfo.setIconUrl(item.getIcon())
                    welfareInfo.setDesc(item.getDesc())
                    res.add(welfareInfo)
                }
            }
            vipPageBenefit.setItems(res)
        }
        return vipPageBenefit
    }
    /**
     * 获取订阅Banner信息
     */
    fun getBanners(): List<SubscribeBannerBean> {
        val bannerConfig = ConfigManager.getInstance().getConfig(
            "matrix_Oversea_Vip_Promotional_Image_Union",
            null,
            SubscribeBannerConfigBean::class.java
        )

        val finalImages = bannerConfig?.getImages()

        val res = mutableListOf<SubscribeBannerBean>()
        // A null config or an empty image list gives exactly one default image banner.
        if (finalImages.isNullOrEmpty()) {
            val defBean = SubscribeBannerBean()
            defBean.showType=(SubscribeBannerShowType.IMAGE.type)
            defBean.setDefaultImage(ContextCompat.getDrawable(BBHelper.getAppContext(),
                R.drawable.union_subs_bg_banner_default))
            res.add(defBean)
        }else {
            // map is used only to add to res, and its result is discarded.
            finalImages.map {
                val bean =SubscribeBannerBean()
                bean.showType=it.showType
                // The image URL is set only when the config provides one.
                it.image?.let { img ->
                    bean.imageUrl= img
                }

                // Video types also get a videoUrl. The YouTube type builds a player page URL with
                // the configured ids appended. Any other type keeps only the image.
                when (it.showType) {
                    SubscribeBannerShowType.VIDEO.type -> {
                        bean.videoUrl= it.videoUrl
                    }

                    SubscribeBannerShowType.YOUTUBE_VIDEO.type -> {
                        bean.videoUrl = "https://cdn.vendor.example/activity/youtube/index.html?ids=${it.videoIds}"
                    }
                }
                res.add(bean)
            }
        }
        // Returns at most six banners as a view of res. For example, 9 configured banners give the
        // first 6, and 2 give 2.
        return res.subList(0, 6.coerceAtMost(res.size))
    }

    /**
     * 获取支付成功弹窗文案
     */
    fun getPaySuccessDialogText(): String? {
        // Reads the describe field of the config, passing the bundled login-to-share text as the
        // default.
        return ConfigManager.getInstance().getConfig(
            "matrix_Pay_Success_Dialog_Text",
            "describe",
            BBHelper.getAppContext().getString(R.string.union_subs_login_to_shared)
        )
    }

    private const val TAG = "SubscribeBusinessHelper"
}
