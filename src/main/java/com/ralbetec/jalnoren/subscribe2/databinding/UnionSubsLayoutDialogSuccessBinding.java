/*
 * Hand-written view binding for layout union_subs_layout_dialog_success.
 */
package com.ralbetec.jalnoren.subscribe2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.ralbetec.jalnoren.subscribe2.R;

public final class UnionSubsLayoutDialogSuccessBinding implements ViewBinding {
    private final FrameLayout root;
    public final TextView btnConfirm;
    public final TextView tvContent;
    public final TextView tvNextTime;
    public final View layoutContent;

    /**
     * The root must be a FrameLayout. btnConfirm, tvContent and tvNextTime must be TextView
     * elements, since the typed assignment throws ClassCastException otherwise; layoutContent may
     * be any View.
     */
    private UnionSubsLayoutDialogSuccessBinding(View root) {
        this.root = (FrameLayout) root;
        btnConfirm = root.findViewById(R.id.btn_confirm);
        tvContent = root.findViewById(R.id.tv_content);
        tvNextTime = root.findViewById(R.id.tv_next_time);
        layoutContent = root.findViewById(R.id.layout_content);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static UnionSubsLayoutDialogSuccessBinding inflate(LayoutInflater inflater) {
        // Without a parent the inflater cannot read the root's layout_width and layout_height, so
        // the root's size comes from the view that later adds it.
        return new UnionSubsLayoutDialogSuccessBinding(inflater.inflate(R.layout.union_subs_layout_dialog_success, null, false));
    }
}
