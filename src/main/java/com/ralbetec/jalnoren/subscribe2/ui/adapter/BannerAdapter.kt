/*
 * One full-size, center-cropped ImageView per page; a position maps back to a banner by modulo.
 * Each page shows the image URL, or the default drawable when empty.
 */
package com.ralbetec.jalnoren.subscribe2.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.subscribe2.R
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeBannerBean
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeBannerShowType
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper

/**
 * The banners of the page in a loop: with more than one banner the positions repeat them many
 * times, so the pager can run on in either direction.
 */
class BannerAdapter(private val banners: List<SubscribeBannerBean>) :
    RecyclerView.Adapter<BannerAdapter.Holder>() {

    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * With 3 banners there are 3000 positions; with one or none the count equals the list size, so
     * a single banner does not loop.
     */
    override fun getItemCount(): Int = if (banners.size > 1) banners.size * 1000 else banners.size

    /**
     * With 3 banners, position 2004 gives 2004 % 3 = 0, the first banner; an empty list would
     * divide by zero, but its item count is 0, so binding never calls this.
     */
    fun getRealPosition(position: Int): Int = position % banners.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(imageView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val banner = banners[getRealPosition(position)]
        if (banner.imageUrl.isNullOrEmpty()) {
            holder.imageView.setImageDrawable(banner.defaultImage)
        } else {
            SubscribeBusinessHelper.loadImage(holder.imageView, banner.imageUrl, R.drawable.union_subs_bg_banner_default)
        }
        val videoUrl = banner.videoUrl
        // Holders are reused, so the old listener is cleared first; otherwise an image banner
        // could still open a previous video.
        holder.imageView.setOnClickListener(null)
        if (banner.showType != SubscribeBannerShowType.IMAGE.type && !videoUrl.isNullOrEmpty()) {
            holder.imageView.setOnClickListener { SubscribeBusinessHelper.openVideoWebView(videoUrl) }
        }
    }
}
