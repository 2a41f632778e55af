/*
 * Shows a non-cancelable result dialog in one of two modes: mode 0 is the purchase-success dialog
 * and mode 1 is the prompt dialog. onCreate inflates the binding, configures the views for the
 * mode and attaches click handlers. Every click handler except the empty one on the content card
 * reports the click through trackClick, which picks the analytics call that matches the mode. The
 * confirm button dismisses the dialog first and then forwards the click to any listener set with
 * setClickListener, so the listener runs after the dialog is gone.
 */
package com.ralbetec.jalnoren.subscribe2.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalnoren.utils.ClickUtils;
import com.ralbetec.jalnoren.baseservice.template.BaseDialog;
import com.ralbetec.jalnoren.subscribe2.R;
import com.ralbetec.jalnoren.subscribe2.analysis.SubscribeAnalysis;
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeActionType;
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeEventType;
import com.ralbetec.jalnoren.subscribe2.databinding.UnionSubsLayoutDialogSuccessBinding;
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper;
import com.ralbetec.jalnoren.utils.BBSoundUtil;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * 功能模块：购买结果弹窗
 *
 */
public class SubscribeSuccessDialog extends BaseDialog {

    private UnionSubsLayoutDialogSuccessBinding binding;

    /**
     * 0: 购买成功弹窗  1: 提示弹窗
     */
    private int mode;
    /**
     * Stored by the constructor only; no shown method reads it, and the prompt text comes from
     * SubscribeBusinessHelper instead.
     */
    private String message;
    /**
     * Read when the confirm button is clicked, not when the dialog is created, so it can be set or
     * replaced after show().
     */
    private View.OnClickListener clickListener;

    public SubscribeSuccessDialog(Context context, int mode, String message) {
        super(context, R.style.Common_Animation_Dialog);
        this.mode = mode;
        this.message = message;
    }

    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UnionSubsLayoutDialogSuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Back presses and outside touches do not dismiss the dialog, so the only ways out are the
        // click handlers below, and each of them records an analytics event.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // If mode is neither 0 nor 1, neither layout setup runs and trackClick records nothing.
        if (mode == 0) {
            initSuccessView();
        } else if (mode == 1) {
            initPromptView();
        }
        binding.btnConfirm.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            // Any mode other than 0 maps to LOGIN, including values that initPromptView never set
            // up.
            SubscribeActionType actionType = mode == 0 ? SubscribeActionType.OK : SubscribeActionType.LOGIN;
            trackClick(actionType);
            dismiss();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        binding.tvNextTime.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            trackClick(SubscribeActionType.NEXT_TIME);
            BBSoundUtil.get().playClickSound();
            dismiss();
        });

        // 阻断透传
        binding.layoutContent.setOnClickListener(v -> {

        });
        // The root covers the whole window, so a tap anywhere outside the content card counts as a
        // BLANK click and closes the dialog. Taps on the card itself are swallowed by the empty
        // listener above and never reach this handler.
        binding.getRoot().setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            trackClick(SubscribeActionType.BLANK);
            dismiss();
        });
    }

    private void initSuccessView() {
        LayoutUtil.adapterView4LL(binding.btnConfirm, 0, 0, 0, 30, 0, 100);
        binding.btnConfirm.setText(R.string.union_subs_dialog_confirm);
        binding.tvContent.setVisibility(View.GONE);
        binding.tvNextTime.setVisibility(View.GONE);
        // Records the success-dialog exposure once, when the views are built in onCreate.
        SubscribeAnalysis.INSTANCE.recordResultStart(true, SubscribeEventType.EXPOSURE, null);
    }

    private void initPromptView() {
        binding.tvContent.setVisibility(View.VISIBLE);
        binding.tvContent.setText(SubscribeBusinessHelper.INSTANCE.getPaySuccessDialogText());
        binding.tvNextTime.setVisibility(View.VISIBLE);
        // Underlines the "next time" link through its Paint, which keeps whatever text the layout
        // supplies.
        binding.tvNextTime.getPaint().setUnderlineText(true);
        SubscribeAnalysis.INSTANCE.recordEventWithAction(SubscribeEventType.EXPOSURE, null);
    }

    private void trackClick(SubscribeActionType actionType) {
        if (mode == 0) {
            SubscribeAnalysis.INSTANCE.recordResultStart(true, SubscribeEventType.CLICK, actionType);
        } else if (mode == 1) {
            SubscribeAnalysis.INSTANCE.recordEventWithAction(SubscribeEventType.CLICK, actionType);
        }
    }
}
