/*
 * Hand-written view binding for layout union_subs_fragment_intros.
 */
package com.ralbetec.jalnoren.subscribe2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import com.ralbetec.jalnoren.subscribe2.R;

public final class UnionSubsFragmentIntrosBinding implements ViewBinding {
    private final RelativeLayout root;
    public final ImageView ivBackground;
    public final LinearLayout layoutItems;
    public final View layoutContent;

    /**
     * Each child is looked up once, here. The root must be a RelativeLayout for the cast, and
     * ivBackground and layoutItems must match their declared types, or the assignment throws
     * ClassCastException.
     */
    private UnionSubsFragmentIntrosBinding(View root) {
        this.root = (RelativeLayout) root;
        ivBackground = root.findViewById(R.id.iv_background);
        layoutItems = root.findViewById(R.id.layout_items);
        layoutContent = root.findViewById(R.id.layout_content);
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static UnionSubsFragmentIntrosBinding inflate(LayoutInflater inflater) {
        // Inflating without a parent or attaching means the root gets layout params only when a
        // parent adds it, such as a fragment container receiving the view from onCreateView.
        return new UnionSubsFragmentIntrosBinding(inflater.inflate(R.layout.union_subs_fragment_intros, null, false));
    }
}
