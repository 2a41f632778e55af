/*
 * Hand-written view binding for layout union_subs_layout_bottom_banner.
 */
package com.ralbetec.jalnoren.subscribe2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.ralbetec.jalnoren.subscribe2.R;

public final class UnionSubsLayoutBottomBannerBinding implements ViewBinding {
    private final RelativeLayout root;
    public final TextView btnSubscribe;
    public final View layoutBanner;
    public final TextView tvIntro;
    public final ImageView ivBackground;

    /**
     * The root is cast to RelativeLayout; btnSubscribe and tvIntro must be TextView elements and
     * ivBackground an ImageView, since Java's typed assignment of findViewById throws
     * ClassCastException on a mismatch.
     */
    private UnionSubsLayoutBottomBannerBinding(View root) {
        this.root = (RelativeLayout) root;
        btnSubscribe = root.findViewById(R.id.btn_subscribe);
        layoutBanner = root.findViewById(R.id.layout_banner);
        tvIntro = root.findViewById(R.id.tv_intro);
        ivBackground = root.findViewById(R.id.iv_background);
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static UnionSubsLayoutBottomBannerBinding inflate(LayoutInflater inflater) {
        // Inflates detached and parentless, so the caller must add the returned root to a parent
        // before it shows; until then its XML size attributes are not applied.
        return new UnionSubsLayoutBottomBannerBinding(inflater.inflate(R.layout.union_subs_layout_bottom_banner, null, false));
    }
}
