/*
 * Hand-written view binding for layout union_subs_layout_stub_subscribe_result_normal.
 */
package com.ralbetec.jalnoren.subscribe2.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.ralbetec.jalnoren.subscribe2.R;

/**
 * Its fields differ from the wide result binding: it has ivClose, tvMessage and tvFeedback but no
 * tvNextTime or tvLoginTip, so code written for one cannot read the other's fields.
 */
public final class UnionSubsLayoutStubSubscribeResultNormalBinding implements ViewBinding {
    private final FrameLayout root;
    public final View layoutMain;
    public final View layoutBg;
    public final View layoutContent;
    public final TextView tvFeedback;
    public final ImageView ivResult;
    public final View ivSuccessBg;
    public final TextView tvConfirm;
    public final TextView tvMessage;
    public final TextView tvTitle;
    public final View ivClose;
    public final View btnConfirm;

    /**
     * Eleven children are looked up once against a FrameLayout root. tvFeedback, tvConfirm,
     * tvMessage and tvTitle must be TextViews and ivResult an ImageView, or the assignment throws;
     * a missing id leaves its field null.
     */
    private UnionSubsLayoutStubSubscribeResultNormalBinding(View root) {
        this.root = (FrameLayout) root;
        layoutMain = root.findViewById(R.id.layout_main);
        layoutBg = root.findViewById(R.id.layout_bg);
        layoutContent = root.findViewById(R.id.layout_content);
        tvFeedback = root.findViewById(R.id.tv_feedback);
        ivResult = root.findViewById(R.id.iv_result);
        ivSuccessBg = root.findViewById(R.id.iv_success_bg);
        tvConfirm = root.findViewById(R.id.tv_confirm);
        tvMessage = root.findViewById(R.id.tv_message);
        tvTitle = root.findViewById(R.id.tv_title);
        ivClose = root.findViewById(R.id.iv_close);
        btnConfirm = root.findViewById(R.id.btn_confirm);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Binds a view that is already inflated and does no inflating itself; each call builds a new
     * binding object and runs all eleven lookups again.
     */
    public static UnionSubsLayoutStubSubscribeResultNormalBinding bind(View root) {
        return new UnionSubsLayoutStubSubscribeResultNormalBinding(root);
    }
}
