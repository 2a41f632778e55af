package com.jalnoren.widgets

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.jalnoren.R
import com.ralbetec.jalnoren.base.AppContextHolder

/**
 * 加载弹框: a spinner on a clear, undimmed window.
 */
class LoadingDialog private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * 简易的Builder
     */
    class Builder {
        /** Given no activity, the dialog goes on the activity in front: a window needs one. */
        fun create(context: Context): LoadingDialog {
            val host = context as? Activity ?: AppContextHolder.getTopActivity() ?: context
            val dialog = LoadingDialog(host, R.style.ShopLoadingDialog)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.layout_loading_dialog)
            return dialog
        }
    }
}
