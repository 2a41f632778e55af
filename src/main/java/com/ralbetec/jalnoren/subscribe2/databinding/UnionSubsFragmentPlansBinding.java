/*
 * Hand-written view binding for layout union_subs_fragment_plans.
 */
package com.ralbetec.jalnoren.subscribe2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.ralbetec.jalnoren.subscribe2.R;

public final class UnionSubsFragmentPlansBinding implements ViewBinding {
    private final FrameLayout root;
    public final View btnPay;
    public final LinearLayout layoutPlans;
    public final View layoutPlanContainer;
    public final TextView tvPay;

    /**
     * The root must be a FrameLayout. btnPay and layoutPlanContainer are typed plain View, so any
     * element fits those ids, while layoutPlans and tvPay must be a LinearLayout and a TextView.
     */
    private UnionSubsFragmentPlansBinding(View root) {
        this.root = (FrameLayout) root;
        btnPay = root.findViewById(R.id.btn_pay);
        layoutPlans = root.findViewById(R.id.layout_plans);
        layoutPlanContainer = root.findViewById(R.id.layout_plan_container);
        tvPay = root.findViewById(R.id.tv_pay);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static UnionSubsFragmentPlansBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root's XML size attributes are ignored until the view is
        // added to a container that supplies its own layout params.
        return new UnionSubsFragmentPlansBinding(inflater.inflate(R.layout.union_subs_fragment_plans, null, false));
    }
}
