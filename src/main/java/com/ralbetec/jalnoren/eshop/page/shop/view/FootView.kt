package com.ralbetec.jalnoren.eshop.page.shop.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData
import com.ralbetec.jalnoren.eshop.databinding.FootViewBinding
import com.ralbetec.jalnoren.eshop.manager.ConfigManager
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsActionListener
import com.ralbetec.jalnoren.eshop.utils.UIUtils
import com.ralbetec.jalnoren.eshop.widget.UnreadNumberTextView
import com.superdo.magina.autolayout.AutoLayoutHelper

class FootView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseGoodsGroupView(context, attrs, defStyleAttr), View.OnClickListener {

    private val binding: FootViewBinding
    private val listBox: View

    private val refreshButton: RelativeLayout
    private val feedbackButton: RelativeLayout

    private val itemTransactionRecord: LinearLayout
    private val itemPrivacyPolicy: LinearLayout
    private val itemTermsOfService: LinearLayout

    private val unreadNumberView: UnreadNumberTextView
    private var action: GoodsActionListener? = null

    init {
        binding = FootViewBinding.inflate(LayoutInflater.from(context), this, true)

        listBox = binding.listBox

        refreshButton = binding.refreshButton
        feedbackButton = binding.feedbackButton

        itemTransactionRecord = binding.itemTransactionRecord
        itemPrivacyPolicy = binding.itemPrivacyPolicy
        itemTermsOfService = binding.itemTermsOfService

        unreadNumberView = findViewById(R.id.unread_number)

        UIUtils.setButtonAni(refreshButton)
        UIUtils.setButtonAni(feedbackButton)

        refreshButton.setOnClickListener(this)
        feedbackButton.setOnClickListener(this)

        itemTransactionRecord.setOnClickListener(this)
        itemPrivacyPolicy.setOnClickListener(this)
        itemTermsOfService.setOnClickListener(this)
        val vipConfig = ConfigManager.get().homeVipConfig
        if (vipConfig.isShow == 1 && ShopManager.callback.haveSubscribe()) {
            binding.subscribeView.visibility = View.VISIBLE
        } else {
            binding.subscribeView.visibility = View.GONE
        }
    }

    companion object {
        private fun updateUnreadNumber(footView: FootView, unreadNumber: Int) {
            footView.setUnreadNumber(unreadNumber)
        }

        private fun layoutUnreadBadge(footView: FootView, unreadNumber: Int) {
            try {
                footView.unreadNumberView.setUnreadNumber(unreadNumber)
                if (footView.unreadNumberView.visibility == View.GONE) {
                    return
                }
                val text = footView.unreadNumberView.text.toString()
                // Shift the badge left by its text width, plus extra room for a single digit
                val width = UIUtils.calculateTextWidth(text, footView.unreadNumberView.textSize + 1).toInt() +
                        (if (text.length > 1) 0 else 20) * AutoLayoutHelper.getScale()
                (footView.unreadNumberView.layoutParams as RelativeLayout.LayoutParams)
                    .setMargins(0, -(14 * AutoLayoutHelper.getScale()).toInt(), -width.toInt(), 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun isShowDivider() = false

    private fun setUnreadNumber(unreadNumber: Int) {
        post { layoutUnreadBadge(this, unreadNumber) }
    }

    override fun setData(data: GoodsGroupData) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ShopManager.callback.registerUnreadNumber { updateUnreadNumber(this, it) }
    }

    @SuppressLint("SetTextI18n")
    constructor(context: Context, action: GoodsActionListener) : this(context) {
        this.action = action
        binding.termsTextView.text =  resources.getString(R.string.eshop_terms_of_service)
        binding.feedbackTextView.text =  " " +resources.getString(R.string.eshop_user_feedback) +" "
        binding.feedbackIcon.setImageResource(R.drawable.eshop_icon_user_feedback)
        refreshButton.visibility = View.GONE
        if (!ShopManager.isInternationalApp()) {
            binding.termsTextView.text = resources.getString(R.string.eshop_pay_policy)
            if (action.isShowContactUs()) {
                binding.feedbackTextView.text =   " " +resources.getString(R.string.eshop_contact_us)+" "
                binding.feedbackIcon.setImageResource(R.drawable.eshop_icon_contact_us)
            }
            if (action.isShowRestore()) {
                refreshButton.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(view: View) {
        if(action==null) return
        when (view.id) {
            R.id.refresh_button -> action?.onRefresh()
            R.id.feedback_button -> action?.onFeedback()
            R.id.item_transaction_record -> action?.onTransactionRecord()
            R.id.item_privacy_policy -> action?.onPrivacyPolicy()
            R.id.item_terms_of_service -> action?.onTermsOfService()
            else -> {}
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ShopManager.callback.unregisterUnreadNumber()
    }
}
