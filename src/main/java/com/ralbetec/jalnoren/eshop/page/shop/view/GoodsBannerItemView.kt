package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralbetec.jalnoren.core.image.module.GlideApp
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.analyse.EshopAioManager
import com.ralbetec.jalnoren.eshop.bean.home.GoodsData
import com.ralbetec.jalnoren.eshop.page.shop.bean.Action
import com.ralbetec.jalnoren.utils.RxBus
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers

class GoodsBannerItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseGoodsItemView(context, attrs, defStyleAttr) {

    private val goodsImage: GoodsImageView
    private val placeholderImage: ImageView
    private val placeholderBox: View

    private var imageLoaded = false
    private var subscription: Subscription? = null

    init {
        inflate(context, R.layout.layout_goods_banner_item, this)
        goodsImage = findViewById(R.id.goods_image)
        placeholderImage = findViewById(R.id.goods_placeholder)
        placeholderBox = findViewById(R.id.goods_placeholder_box)
    }

    // Tries the disk cache first; on a miss it retries once from the network
    private fun loadImage(
        data: GoodsData,
        onlyRetrieve: Boolean = true
    ) {
        if (imageLoaded) return
        val imgUrl = data.goodsDetail.img.ifEmpty { data.goodsDetail.goodsIcon }
        GlideApp.with(this)
            .load(imgUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .onlyRetrieveFromCache(onlyRetrieve)
            .centerCrop()
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    post {
                        if (onlyRetrieve) {
                            EshopAioManager.recordHomeImageRequest()
                            loadImage(data, false)
                        } else {
                            EshopAioManager.recordImageLoad(false, "${imgUrl}_${e?.message}")
                            placeholderBox.visibility = View.VISIBLE
                            goodsImage.visibility = View.GONE
                        }
                    }
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    post {
                        if (!onlyRetrieve) {
                            EshopAioManager.recordImageLoad(true, "${imgUrl}_加载成功")
                        }
                        imageLoaded = true
                        placeholderBox.visibility = View.GONE
                        goodsImage.visibility = View.VISIBLE
                        goodsImage.setImageDrawable(resource)
                    }
                    return true
                }
            })
            .submit()
    }


    constructor(context: Context, data: GoodsData) : this(context) {
        setData(data)
    }

    override fun updateView() {}

    override fun setData(data: GoodsData) {
        super.setData(data)
        if (ShopManager.isInternationalApp()) {
            placeholderImage.setImageResource(R.drawable.eshop_overseas_placeholder)
        } else {
            placeholderImage.setImageResource(R.drawable.eshop_inland_placeholder)
        }
        loadImage(
            data
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeHomeRefresh()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelSubscription()
    }

    private fun subscribeHomeRefresh() {
        if (subscription != null) return
        subscription = RxBus.get().autoUnRegister(
            ShopManager.REFRESH_TAG,
            Action::class.java
        ).observeOn(Schedulers.io())
            .subscribe(object : Subscriber<Action>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: Action) {
                    if (t.key == "KEY_REFRESH_ITEM_WHEN_NET_CHANGE") {
                        post {
                            data?.let {
                                loadImage(it)
                            }

                        }
                    }
                }

            })

    }

    private fun cancelSubscription() {
        subscription?.unsubscribe()
        subscription = null
    }
}
