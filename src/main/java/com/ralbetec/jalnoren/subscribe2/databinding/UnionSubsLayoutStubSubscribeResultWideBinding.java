/*
 * Hand-written view binding for layout union_subs_layout_stub_subscribe_result_wide.
 */
package com.ralbetec.jalnoren.subscribe2.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.ralbetec.jalnoren.subscribe2.R;

/**
 * Shares layoutMain, layoutBg, layoutContent, ivResult, ivSuccessBg, tvConfirm, tvTitle and
 * btnConfirm with the normal result binding, and adds tvNextTime and tvLoginTip in place of the
 * close, message and feedback views.
 */
public final class UnionSubsLayoutStubSubscribeResultWideBinding implements ViewBinding {
    private final FrameLayout root;
    public final View layoutMain;
    public final View layoutBg;
    public final View layoutContent;
    public final TextView tvNextTime;
    public final ImageView ivResult;
    public final View ivSuccessBg;
    public final TextView tvConfirm;
    public final TextView tvLoginTip;
    public final TextView tvTitle;
    public final View btnConfirm;

    /**
     * The root must be a FrameLayout. The four TextView fields and ivResult must match their
     * element types, or the typed assignment throws ClassCastException; an absent id leaves its
     * field null.
     */
    private UnionSubsLayoutStubSubscribeResultWideBinding(View root) {
        this.root = (FrameLayout) root;
        layoutMain = root.findViewById(R.id.layout_main);
        layoutBg = root.findViewById(R.id.layout_bg);
        layoutContent = root.findViewById(R.id.layout_content);
        tvNextTime = root.findViewById(R.id.tv_next_time);
        ivResult = root.findViewById(R.id.iv_result);
        ivSuccessBg = root.findViewById(R.id.iv_success_bg);
        tvConfirm = root.findViewById(R.id.tv_confirm);
        tvLoginTip = root.findViewById(R.id.tv_login_tip);
        tvTitle = root.findViewById(R.id.tv_title);
        btnConfirm = root.findViewById(R.id.btn_confirm);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Takes an existing view instead of inflating; each call creates a fresh binding and repeats
     * the ten lookups.
     */
    public static UnionSubsLayoutStubSubscribeResultWideBinding bind(View root) {
        return new UnionSubsLayoutStubSubscribeResultWideBinding(root);
    }
}
