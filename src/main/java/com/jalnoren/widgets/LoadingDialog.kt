package com.jalnoren.widgets

import android.app.Dialog
import android.content.Context
import com.jalnoren.R

/**
 * 加载弹框: a spinner on a clear, undimmed window.
 */
class LoadingDialog private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * 简易的Builder
     */
    class Builder {
        fun create(context: Context): LoadingDialog {
            val dialog = LoadingDialog(context, R.style.ShopLoadingDialog)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.layout_loading_dialog)
            return dialog
        }
    }
}
