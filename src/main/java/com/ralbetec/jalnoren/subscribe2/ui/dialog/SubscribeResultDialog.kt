/*
 * Shows a dialog for the outcome of a purchase or restore, or a login prompt after a purchase,
 * with its content chosen by the integer type code passed in. onCreate inflates the outer layout,
 * then inflates exactly one of two ViewStubs: the wide one for loginCode and the normal one for
 * every other value, including null. initSuccessView or initPromptView then fills in that stub's
 * icon, texts and visibility and wires its clicks. Each click handler drops rapid repeats, records
 * an analytics event chosen by type through reportAction, and dismisses. The confirm button then
 * also calls the listener given to setOnConfirmClickListener, and show() records an exposure event
 * each time it is called.
 */
package com.ralbetec.jalnoren.subscribe2.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.autolayout.extensions.spannablestring.BBSpannableStringHelp
import com.ralbetec.jalnoren.baseservice.template.BaseDialog
import com.ralbetec.jalnoren.subscribe2.R
import com.ralbetec.jalnoren.subscribe2.analysis.SubscribeAnalysis
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeActionType
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeEventType
import com.ralbetec.jalnoren.subscribe2.databinding.UnionSubsLayoutDialogSubscribeResultBinding
import com.ralbetec.jalnoren.subscribe2.databinding.UnionSubsLayoutStubSubscribeResultNormalBinding
import com.ralbetec.jalnoren.subscribe2.databinding.UnionSubsLayoutStubSubscribeResultWideBinding
import com.ralbetec.jalnoren.subscribe2.util.PriceUtil
import com.ralbetec.jalnoren.utils.BBAnimatorUtil
import com.ralbetec.jalnoren.utils.BBSoundUtil

/**
 * <p>
 * 类说明：购买结果弹窗
 */
class SubscribeResultDialog(
    private val mContext: Context,
    private var message: String?,
    @ResultType private var type: Int?
) : BaseDialog(mContext, R.style.Common_Animation_Dialog) {

    /**
     * 结果类型标志
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ResultType {
        /**
         * 结果类型代码
         */
        companion object {
            //无异常
            var noneCode = 0
                /**
                 * The codes run from 0 to 7, and every branch in this class compares them with
                 * type by equality, so a null type or a number outside this range matches none of
                 * them.
                 */
                private set

            //购买失败
            var purchaseFailCode = 1
                private set

            //失败
            var failCode = 2
                private set

            //恢复购买成功
            var restoreSuccessCode = 3
                private set

            //恢复购买失败
            var restoreFailCode = 4
                private set

            //恢复购买 Google 错误
            var restoreGoogleErrorCode = 5
                private set

            //其他原因导致的失败
            var otherFailCode = 6
                private set

            //登录提示
            var loginCode = 7
                private set
        }
    }


    /**
     * 弹窗 view
     */
    private lateinit var mBind: UnionSubsLayoutDialogSubscribeResultBinding

    /**
     * 结果 view
     */
    private lateinit var mBindN: UnionSubsLayoutStubSubscribeResultNormalBinding

    /**
     * 登录提示
     */
    private lateinit var mBindW: UnionSubsLayoutStubSubscribeResultWideBinding

    /**
     * 确定按钮事件
     */
    private var confirmClickListener: View.OnClickListener? = null

    override fun isEnablePendingTransition(): Boolean {
        return true
    }

    /**
     * Before onCreate neither binding is initialized, so this returns null. Afterwards exactly one
     * is, because onCreate inflates only one stub. The isInitialized checks avoid the exception a
     * lateinit read would throw.
     */
    override fun getDialogMainView(): View? {
        var mainView: View? = null
        if (this::mBindW.isInitialized) {
            mainView = mBindW.layoutMain
        } else if (this::mBindN.isInitialized) {
            mainView = mBindN.layoutMain
        }
        return mainView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBind = UnionSubsLayoutDialogSubscribeResultBinding.inflate(layoutInflater)
        setContentView(mBind.getRoot())
        // A ViewStub must be inflated before its binding can be made, because bind() needs the
        // inflated view that inflate() returns. The stub that is not chosen stays uninflated.
        if (type != ResultType.loginCode) {
            mBindN = UnionSubsLayoutStubSubscribeResultNormalBinding.bind(
                mBind.stubN.inflate()
            )
            initSuccessView()
        } else {
            mBindW =
                UnionSubsLayoutStubSubscribeResultWideBinding.bind(mBind.stubW.inflate())
            initPromptView()
        }
    }

    override fun show() {
        // Dialog.show runs onCreate on the first call, so the bindings exist before the exposure
        // is logged. The exposure is logged on every call to show, not only the first.
        super.show()
        logExposure()
    }

    /**
     * 构造成功和失败弹窗的界面 以及相应事件
     */
    private fun initSuccessView() = with(mBindN) {
        //白色圆角背景
        ShapeBuilder.create()
            .radius(60f)
            .solid(R.color.union_subs_white)
            .build(layoutBg)
        //用户反馈
        val builder = BBSpannableStringHelp.create(tvFeedback)
            .append(mContext.resources.getString(R.string.union_subs_user_feedback))
            .setClickSpan(
                {
                    // The steps run in this order: report FEEDBACK, play the sound, dismiss this
                    // dialog, then open FeedbackDialog with the constructor's context. The confirm
                    // listener is not called on this path.
                    reportAction(SubscribeActionType.FEEDBACK)
                    BBSoundUtil.get().playClickSound()
                    dismiss()

                    //打开用户反馈
                    FeedbackDialog(mContext).show()
                }, true, R.color.union_subs_text_underline, 0, 3
            )
        builder.build(true)
        // Each branch sets the icon, the success background, the title, the confirm text, and the
        // visibility of the message, feedback link and close button. The message is shown only
        // when it is non-empty, and TextUtils.isEmpty treats null as empty. For example, type 1
        // with message "x" gives the fail icon, the purchase-failed title, retry text, a visible
        // close button and "x" shown.
        when (type) {
            ResultType.noneCode -> {
                ivResult.setImageResource(R.drawable.subs_ic_dialog_success)
                ivSuccessBg.visibility = View.VISIBLE
                tvConfirm.text = context.resources.getString(R.string.union_subs_dialog_confirm)
                tvMessage.visibility = View.GONE
                tvTitle.setText(R.string.union_subs_purchase_successfully)
                tvFeedback.visibility = View.GONE
                ivClose.visibility = View.GONE
            }

            ResultType.purchaseFailCode -> {
                tvMessage.visibility = View.GONE
                ivResult.setImageResource(R.drawable.subs_ic_dialog_fail)
                ivSuccessBg.visibility = View.GONE
                tvTitle.setText(R.string.union_subs_purchase_failed)
                tvFeedback.visibility = View.GONE
                ivClose.visibility = View.VISIBLE
                tvConfirm.text = context.resources.getString(R.string.union_subs_retry)
                if (!TextUtils.isEmpty(message)) {
                    tvMessage.text = message
                    tvMessage.visibility = View.VISIBLE
                }
            }

            // This matches purchaseFailCode except for the title. It also shows retry text and the
            // close button.
            ResultType.failCode -> {
                tvMessage.visibility = View.GONE
                ivResult.setImageResource(R.drawable.subs_ic_dialog_fail)
                ivSuccessBg.visibility = View.GONE
                tvTitle.setText(R.string.union_subs_google_error)
                tvFeedback.visibility = View.GONE
                ivClose.visibility = View.VISIBLE
                tvConfirm.text = context.resources.getString(R.string.union_subs_retry)
                if (!TextUtils.isEmpty(message)) {
                    tvMessage.text = message
                    tvMessage.visibility = View.VISIBLE
                }
            }

            ResultType.restoreSuccessCode -> {
                ivResult.setImageResource(R.drawable.subs_ic_dialog_success)
                ivSuccessBg.visibility = View.VISIBLE
                tvConfirm.text = context.resources.getString(R.string.union_subs_dialog_confirm)
                tvMessage.visibility = View.GONE
                tvTitle.setText(R.string.subs_restored_success)
                tvFeedback.visibility = View.GONE
                ivClose.visibility = View.GONE
            }

            // This is the only code that shows the feedback link. tvMessage is not hidden first
            // here, so with an empty message it keeps the visibility set in the layout. The same
            // holds for restoreGoogleErrorCode.
            ResultType.restoreFailCode -> {
                ivResult.setImageResource(R.drawable.subs_ic_dialog_restore_fail)
                ivSuccessBg.visibility = View.GONE
                tvConfirm.text = context.resources.getString(R.string.union_subs_dialog_confirm)
                tvFeedback.visibility = View.VISIBLE
                tvTitle.setText(R.string.union_subs_restored_fail)
                ivClose.visibility = View.GONE
                if (!TextUtils.isEmpty(message)) {
                    tvMessage.text = message
                    tvMessage.visibility = View.VISIBLE
                }
            }

            ResultType.restoreGoogleErrorCode -> {
                ivResult.setImageResource(R.drawable.subs_ic_dialog_restore_fail)
                ivSuccessBg.visibility = View.GONE
                tvConfirm.text = context.resources.getString(R.string.union_subs_dialog_confirm)
                tvFeedback.visibility = View.GONE
                tvTitle.setText(R.string.union_subs_google_error)
                ivClose.visibility = View.GONE
                if (!TextUtils.isEmpty(message)) {
                    tvMessage.text = message
                    tvMessage.visibility = View.VISIBLE
                }
            }

            // This uses the same icon and title as purchaseFailCode, but the button reads as
            // confirm rather than retry, and there is no close button.
            ResultType.otherFailCode -> {
                tvMessage.visibility = View.GONE
                ivResult.setImageResource(R.drawable.subs_ic_dialog_fail)
                ivSuccessBg.visibility = View.GONE
                tvConfirm.text = context.resources.getString(R.string.union_subs_dialog_confirm)
                tvTitle.setText(R.string.union_subs_purchase_failed)
                tvFeedback.visibility = View.GONE
                ivClose.visibility = View.GONE
                if (!TextUtils.isEmpty(message)) {
                    tvMessage.text = message
                    tvMessage.visibility = View.VISIBLE
                }
            }

            else -> {
                // This branch is reached for a null or unknown code. It looks like noneCode,
                // except that tvFeedback keeps the visibility set in the layout.
                ivResult.setImageResource(R.drawable.subs_ic_dialog_success)
                ivSuccessBg.visibility = View.VISIBLE
                tvConfirm.text = context.resources.getString(R.string.union_subs_dialog_confirm)
                tvMessage.visibility = View.GONE
                tvTitle.setText(R.string.union_subs_purchase_successfully)
                ivClose.visibility = View.GONE
            }
        }
        // viewBlank belongs to the outer layout, but it gets a listener only here. So the wide
        // login layout has no tap-outside dismiss.
        mBind.viewBlank.setOnClickListener { onBlankClick(mBind.viewBlank) } //点击空白区域
        layoutContent.setOnClickListener { v -> onEmptyClick(v) } //拦截内容区域点击
        ivClose.setOnClickListener { onCloseClick(ivClose) } //关闭按钮点击
        BBAnimatorUtil.setClickScaleAndSound(btnConfirm) //添加音效和缩放
        btnConfirm.setOnClickListener { onRetryClick(btnConfirm) } //点击确定/重试
    }

    /**
     * 消费内容区域的点击，避免触发空白区域关闭
     */
    private fun onEmptyClick(v: View) {}

    /**
     * 上报 action
     *
     * @param click [SubscribeActionType]
     */
    private fun reportAction(click: SubscribeActionType) {
        // Purchase results (noneCode, purchaseFailCode) use recordResultStart, and restore results
        // use recordResult, each with a success flag. Login uses recordEventWithAction. failCode,
        // restoreGoogleErrorCode, otherFailCode, null and unknown codes match no branch, so
        // nothing is recorded for them.
        if (type == ResultType.noneCode) {
            SubscribeAnalysis.recordResultStart(true, SubscribeEventType.CLICK, click)
        } else if (type == ResultType.loginCode) {
            //登录弹窗没有空白位置，不存在 blank 事件
            SubscribeAnalysis.recordEventWithAction(SubscribeEventType.CLICK, click)
        } else if (type == ResultType.purchaseFailCode) {
            SubscribeAnalysis.recordResultStart(false, SubscribeEventType.CLICK, click)
        } else if (type == ResultType.restoreSuccessCode) {
            SubscribeAnalysis.recordResult(true, SubscribeEventType.CLICK, click)
        } else if (type == ResultType.restoreFailCode) {
            SubscribeAnalysis.recordResult(false, SubscribeEventType.CLICK, click)
        }
    }

    /**
     * 空白区域点击
     */
    private fun onBlankClick(view: View) {
        //频繁点击拦截
        if (PriceUtil.tryOnce()) return
        // This line is reached only when tryOnce returned false. A true result drops the click
        // with no report and no dismiss.
        reportAction(SubscribeActionType.BLANK)
        dismiss()
    }

    /**
     * 打点关闭按钮点击事件
     */
    private fun onCloseClick(view: View) {
        //频繁点击拦截
        if (PriceUtil.tryOnce()) return
        // Unlike confirm, closing never calls confirmClickListener. It only reports, plays the
        // sound and dismisses.
        reportAction(SubscribeActionType.CLOSE)
        BBSoundUtil.get().playClickSound()
        dismiss()
    }

    /**
     * 打点重试按钮点击事件
     */
    private fun onRetryClick(view: View) {
        //频繁点击拦截
        if (PriceUtil.tryOnce()) return
        // Only the two codes whose button reads as retry map to RETRY. For example, type 2 gives
        // RETRY, while type 6 gives OK even though it also shows the fail icon.
        val operate = if (type == ResultType.purchaseFailCode) {
            SubscribeActionType.RETRY
        } else if (type == ResultType.failCode) {
            SubscribeActionType.RETRY
        } else {
            SubscribeActionType.OK
        }
        reportAction(operate)
        // The dialog is dismissed before the listener runs. The listener receives the confirm
        // button as its view, and it is called for both RETRY and OK.
        dismiss()
        confirmClickListener?.onClick(view)
    }

    /**
     * 构造登录的弹窗界面 以及相应事件
     */
    private fun initPromptView() = with(mBindW) {
        //白色圆角背景
        ShapeBuilder.create()
            .radius(60f)
            .solid(R.color.union_subs_white)
            .build(layoutBg)
        //下次再说
        val builder = BBSpannableStringHelp.create(tvNextTime)
            .append(mContext.resources.getString(R.string.union_subs_next_time))
            .setClickSpan(
                {
                    // "Next time" reports, plays the sound and dismisses, but it does not call
                    // confirmClickListener, so the caller is not notified of this choice.
                    reportAction(SubscribeActionType.NEXT_TIME)
                    BBSoundUtil.get().playClickSound()
                    dismiss()
                }, true, R.color.union_subs_text_underline, 0, 3
            )
        builder.build(true)
        if (type != ResultType.loginCode) {
            ivResult.setImageResource(R.drawable.subs_ic_dialog_success)
            ivSuccessBg.visibility = View.VISIBLE
            tvConfirm.text = context.resources.getString(R.string.union_subs_dialog_confirm)
            tvLoginTip.visibility = View.GONE
            tvTitle.setText(R.string.union_subs_purchase_successfully)
        } else {
            // In the login variant the button shows the login label, and the login tip and the
            // next-time link become visible. The title still reads as purchase successful.
            ivResult.setImageResource(R.drawable.subs_ic_dialog_success)
            ivSuccessBg.visibility = View.VISIBLE
            tvConfirm.text = context.resources.getString(R.string.union_subs_login)
            tvLoginTip.visibility = View.VISIBLE
            tvLoginTip.setText(R.string.union_subs_login_to_shared)
            tvTitle.setText(R.string.union_subs_purchase_successfully)
            tvNextTime.visibility = View.VISIBLE
        }
        // No blank-area listener is set in this layout, which matches the note in reportAction
        // that login has no blank event.
        layoutContent.setOnClickListener { v -> onEmptyClickWide(v) } //拦截内容区域点击
        BBAnimatorUtil.setClickScaleAndSound(btnConfirm) //添加音效和缩放
        btnConfirm.setOnClickListener { onOkOrLoginClick(btnConfirm) } //点击快速登录/确定
    }

    /**
     * 消费内容区域的点击
     */
    private fun onEmptyClickWide(v: View) {}

    /**
     * 打点快速登录按钮点击事件
     */
    private fun onOkOrLoginClick(view: View) {
        //频繁点击拦截
        if (PriceUtil.tryOnce()) return
        // onCreate builds this layout only for loginCode, so LOGIN is what gets reported here. OK
        // covers any other type.
        val operate = if (type == ResultType.loginCode) {
            SubscribeActionType.LOGIN
        } else {
            SubscribeActionType.OK
        }
        reportAction(operate)
        dismiss()
        // Both layouts share one confirmClickListener, which is called after dismiss, as it is in
        // onRetryClick.
        confirmClickListener?.onClick(view)
    }

    /**
     * 打点曝光
     */
    private fun logExposure() {
        // This uses the same mapping from code to recorder as reportAction, with EXPOSURE and no
        // action. The codes that report no clicks record no exposure either.
        if (type == ResultType.noneCode) {
            SubscribeAnalysis.recordResultStart(true, SubscribeEventType.EXPOSURE)
        } else if (type == ResultType.loginCode) {
            SubscribeAnalysis.recordEventWithAction(SubscribeEventType.EXPOSURE)
        } else if (type == ResultType.purchaseFailCode) {
            SubscribeAnalysis.recordResultStart(false, SubscribeEventType.EXPOSURE)
        } else if (type == ResultType.restoreSuccessCode) {
            SubscribeAnalysis.recordResult(true, SubscribeEventType.EXPOSURE)
        } else if (type == ResultType.restoreFailCode) {
            SubscribeAnalysis.recordResult(false, SubscribeEventType.EXPOSURE)
        }
    }

    /**
     * 确定按钮点击事件
     *
     * @param onConfirmBtnClickListener [View.OnClickListener]
     */
    fun setOnConfirmClickListener(onConfirmBtnClickListener: View.OnClickListener?) {
        // The listener is read only when confirm is clicked, so it can be set before or after
        // show. A null value means confirm only reports and dismisses.
        confirmClickListener = onConfirmBtnClickListener
    }
}
