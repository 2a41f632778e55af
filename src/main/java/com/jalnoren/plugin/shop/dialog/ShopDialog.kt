package com.jalnoren.plugin.shop.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import com.jalnoren.plugin.shop.R

/**
 * The purchase result dialog: type 0 tells of success (positive button "OK"), type 1 of failure
 * (positive button "Retry"). The message is the given text, or the type's own when it is empty.
 * The close button dismisses; the positive button runs its listener, or dismisses when none is set.
 */
class ShopDialog(activity: Activity, message: String, type: Int) : Dialog(activity, R.style.ShopDialog) {

    private var positiveClickListener: (() -> Unit)? = null

    init {
        setContentView(R.layout.shop_dialog)
        val success = type == 0
        val messageView = findViewById<TextView>(R.id.shop_dialog_message)
        messageView.text = message.ifEmpty {
            activity.getString(if (success) R.string.shop_dialog_success else R.string.shop_dialog_failed)
        }
        messageView.setTextColor(
            activity.resources.getColor(if (success) R.color.shop_dialog_success else R.color.shop_dialog_failed)
        )
        val positive = findViewById<Button>(R.id.shop_dialog_positive)
        positive.setText(if (success) R.string.shop_dialog_ok else R.string.shop_dialog_retry)
        positive.setOnClickListener { positiveClickListener?.invoke() ?: dismiss() }
        findViewById<Button>(R.id.shop_dialog_close).setOnClickListener { dismiss() }
    }

    fun setPositiveClickListener(listener: () -> Unit) {
        positiveClickListener = listener
    }
}
