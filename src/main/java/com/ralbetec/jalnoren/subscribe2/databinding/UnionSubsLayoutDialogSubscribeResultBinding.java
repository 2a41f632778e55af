/*
 * Hand-written view binding for layout union_subs_layout_dialog_subscribe_result.
 */
package com.ralbetec.jalnoren.subscribe2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.ralbetec.jalnoren.subscribe2.R;

public final class UnionSubsLayoutDialogSubscribeResultBinding implements ViewBinding {
    private final FrameLayout root;
    /**
     * A ViewStub holds no content until its inflate is called; afterwards the stub leaves the
     * hierarchy, while stubN and stubW still refer to the removed stub objects.
     */
    public final ViewStub stubN;
    public final ViewStub stubW;
    public final View viewBlank;

    /**
     * The root must be a FrameLayout; viewBlank is typed plain View, so any element with that id
     * fits.
     */
    private UnionSubsLayoutDialogSubscribeResultBinding(View root) {
        this.root = (FrameLayout) root;
        stubN = root.findViewById(R.id.stub_n);
        stubW = root.findViewById(R.id.stub_w);
        viewBlank = root.findViewById(R.id.view_blank);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static UnionSubsLayoutDialogSubscribeResultBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent, so its root gets layout params only from whatever
        // later adds it.
        return new UnionSubsLayoutDialogSubscribeResultBinding(inflater.inflate(R.layout.union_subs_layout_dialog_subscribe_result, null, false));
    }
}
