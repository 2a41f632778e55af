package com.ralbetec.jalnoren.subscribe2.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout
import com.ralbetec.jalnoren.baseservice.template.BaseDialog
import com.ralbetec.jalnoren.bbnetwork.BBListResponse
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import com.ralbetec.jalnoren.subscribe2.R
import com.ralbetec.jalnoren.subscribe2.analysis.SubscribeAnalysis
import com.ralbetec.jalnoren.subscribe2.api.SubscribeService
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeActionType
import com.ralbetec.jalnoren.subscribe2.databinding.UnionSubsLayoutDialogFeedbackBinding
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeApiManager
import com.ralbetec.jalnoren.subscribe2.util.PriceUtil
import com.ralbetec.jalnoren.subscribe2.util.RequestBodyUtil
import com.ralbetec.jalnoren.utils.BBAnimatorUtil
import com.ralbetec.jalnoren.utils.BBSoundUtil
import com.jalnoren.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

/**
 * 反馈弹框
 *
 */
class FeedbackDialog(context: Context) : BaseDialog(context, R.style.Common_Animation_Dialog),
    View.OnClickListener {

    private lateinit var binding: UnionSubsLayoutDialogFeedbackBinding

    private var loadingDialog: LoadingDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UnionSubsLayoutDialogFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
    }

    private fun updateWordCount(count: Int) {
        binding.tvWordCount.text = "$count/999"
    }

    private fun initView() {
        setCanceledOnTouchOutside(false)
        ShapeBuilder.create()
            .solid(R.color.union_subs_feedback_bg)
            .stroke(2f, R.color.union_subs_feedback_border)
            .radius(24f)
            .build(binding.contactBox)
        ShapeBuilder.create()
            .solid(R.color.union_subs_feedback_bg)
            .stroke(2f, R.color.union_subs_feedback_border)
            .radius(24f)
            .build(binding.desBox)
        initListeners()
    }

    /**
     * 注册监听器
     */
    private fun initListeners() {
        binding.btnClose.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)
        BBAnimatorUtil.setClickScaleAndSound(binding.btnSubmit)

        binding.etContact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        })

        binding.etContact.setOnFocusChangeListener { _, hasFocus ->
            ShapeBuilder.create()
                .solid(R.color.union_subs_feedback_bg)
                .stroke(
                    if (hasFocus) {
                        4f
                    } else {
                        2f
                    },
                    if (hasFocus) {
                        R.color.union_subs_dialog_feedback_input
                    } else {
                        R.color.union_subs_feedback_border
                    }
                )
                .radius(24f)
                .build(binding.contactBox)
        }


        binding.etDes.setOnFocusChangeListener { _, hasFocus ->
            ShapeBuilder.create()
                .solid(R.color.union_subs_feedback_bg)
                .stroke(
                    if (hasFocus) {
                        4f
                    } else {
                        1f
                    },
                    if (hasFocus) {
                        R.color.union_subs_dialog_feedback_input
                    } else {
                        R.color.union_subs_feedback_border
                    }
                )
                .radius(24f)
                .build(binding.desBox)
        }

        binding.etDes.setOnEditorActionListener { view, action, event ->
            if (action == EditorInfo.IME_ACTION_DONE && binding.etDes.text.length > 999) {
                ToastUtil.showToastShort(
                    binding.etDes.context.resources.getString(R.string.subs_feedback_words_most)
                )
                return@setOnEditorActionListener true
            }
            false
        }

        binding.etDes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.also {
                    updateWordCount(it.length)
                }
                updateSubmitButton()
            }
        })
        updateWordCount(0)
    }

    private fun submitFeedback() {
        val contact = binding.etContact.text.toString()
        if (TextUtils.isEmpty(contact) || !contact.contains("@")) {
            ToastUtil.showToastShort(
                context.resources.getString(R.string.subs_feedback_enter_email)
            )
            SubscribeAnalysis.instance.recordCustomEvent("", "")
            return
        }
        val content = binding.etDes.text.toString()
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastShort(
                context.resources.getString(R.string.subs_feedback_enter_sug)
            )
            SubscribeAnalysis.instance.recordCustomEvent("", "")
            return
        }
        if (content.length > 999) {
            ToastUtil.showToastShort(
                context.resources.getString(R.string.subs_feedback_words_most)
            )
            SubscribeAnalysis.instance.recordCustomEvent("", "")
            return
        }
        loadingDialog = LoadingDialog2.Builder().create(context)
        loadingDialog?.show()
        val body = RequestBodyUtil.instance.newBuilder()
            .addParam("contract", contact)
            .addParam("content", content)
            .build()
        SubscribeApiManager.instance.getOrCreateService(SubscribeService::class.java)
            .postFeedback(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BBResponseObserver<BBListResponse<Any?>>() {
                override fun onSuccess(t: BBListResponse<Any?>) {
                    super.onSuccess(t)
                    loadingDialog?.dismiss()
                    ToastUtil.showToastShort(
                        if (t.isSuccess) {
                            SubscribeAnalysis.instance.recordCustomEvent("")
                            dismiss()
                            context.resources.getString(R.string.subs_feedback_submit_success)
                        } else {
                            if (!TextUtils.isEmpty(t.resultMessage)) {
                                SubscribeAnalysis.instance.recordCustomEvent("", t.resultMessage)
                                t.resultMessage
                            } else {
                                SubscribeAnalysis.instance.recordCustomEvent("")
                                context.resources.getString(R.string.subs_feedback_submit_fail)
                            }
                        }
                    )
                }

                override fun onFail(
                    baseResponse: Response<BBListResponse<Any?>>?,
                    throwable: Throwable
                ) {
                    super.onFail(baseResponse, throwable)
                    loadingDialog?.dismiss()
                    SubscribeAnalysis.instance.recordCustomEvent("")
                    ToastUtil.showToastShort(
                        context.resources.getString(R.string.subs_feedback_submit_fail)
                    )
                }
            })
    }

    override fun getDialogMainView(): AutoRoundRelativeLayout {
        return binding.rlContent
    }

    override fun isEnablePendingTransition(): Boolean {
        return true
    }

    override fun onClick(v: View) {
        if (PriceUtil.instance.tryOnce()) {
            return
        }
        when (v) {
            binding.btnClose -> {
                BBSoundUtil.get().playClickSound()
                SubscribeAnalysis.instance.recordCustomEvent(SubscribeActionType.CLOSE.des)
                dismiss()
            }
            binding.btnSubmit -> {
                submitFeedback()
            }
        }
    }

    override fun show() {
        super.show()
        SubscribeAnalysis.instance.recordExposure()
    }

    private fun updateSubmitButton() {
        val enable = binding.etContact.text.isNotEmpty() && binding.etDes.text.isNotEmpty()
        ShapeBuilder.create()
            .solid(
                if (enable) {
                    R.color.union_subs_dialog_submit_bg
                } else {
                    R.color.union_subs_dialog_un_submit_bg
                }
            )
            .radius(20f)
            .build(binding.btnSubmit)
        if (enable) {
            ShapeBuilder.create()
                .gradient(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        Color.parseColor(""),
                        Color.parseColor("")
                    ),
                    null
                ).radius(20f)
        } else {
            ShapeBuilder.create()
                .radius(20f)
        }
            .build(binding.submitGlow)
    }

}
