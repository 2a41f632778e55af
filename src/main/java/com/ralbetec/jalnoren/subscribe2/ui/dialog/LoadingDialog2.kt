/*
 * A loading dialog that can only be built through Builder.create, which applies the theme, blocks
 * dismissal by outside touches, sets the layout and looks up the message view. Each show hides
 * that message text first.
 */
package com.ralbetec.jalnoren.subscribe2.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.ralbetec.jalnoren.subscribe2.R

/**
 * 加载弹框
 *
 */
class LoadingDialog2 private constructor(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    //加载动画文本
    private var tvMessage: TextView? = null

    /**
     * 隐藏文本
     */
    override fun show() {
        tvMessage?.visibility = View.GONE
        super.show()
    }

    /**
     * 简易的Builder
     */
    class Builder {
        fun create(context: Context): LoadingDialog2 {
            val dialog = LoadingDialog2(context, R.style.SubscribeLoadingDialog)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.union_subs_layout_dialog_loading)
            // Stays null if the layout has no view with this id; show then skips hiding it.
            dialog.tvMessage = dialog.findViewById(R.id.tv)
            return dialog
        }
    }
}
