package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.util.AttributeSet

/**
 * The banner's goods picture.
 */
class GoodsImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.widget.ImageView(context, attrs)
