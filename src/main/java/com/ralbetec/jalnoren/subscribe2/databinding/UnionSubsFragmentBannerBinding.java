/*
 * Hand-written view binding for layout union_subs_fragment_banner.
 */
package com.ralbetec.jalnoren.subscribe2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.ralbetec.jalnoren.subscribe2.R;
import com.ralbetec.jalnoren.subscribe2.ui.widget.BannerIndicatorView;

public final class UnionSubsFragmentBannerBinding implements ViewBinding {
    private final RelativeLayout root;
    public final ViewPager2 viewPager;
    public final BannerIndicatorView indicator;
    public final View layoutBanner;

    /**
     * The cast requires the layout's top element to be a RelativeLayout or a subclass, else
     * ClassCastException; an id missing from the layout leaves its field null, with no check here.
     */
    private UnionSubsFragmentBannerBinding(View root) {
        this.root = (RelativeLayout) root;
        viewPager = root.findViewById(R.id.view_pager);
        indicator = root.findViewById(R.id.indicator);
        layoutBanner = root.findViewById(R.id.layout_banner);
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static UnionSubsFragmentBannerBinding inflate(LayoutInflater inflater) {
        // With no parent given, the inflater drops the root's own layout_width and layout_height,
        // so the root's size comes from whatever container it is later added to.
        return new UnionSubsFragmentBannerBinding(inflater.inflate(R.layout.union_subs_fragment_banner, null, false));
    }
}
