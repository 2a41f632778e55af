/*
 * Fills the intro card with a background image and one row per welfare item from
 * SubscribeBusinessHelper. loadData builds a UnionSubWelfareItemLayout for each item and gives it
 * the item's icon URL and description. A resource placeholder is used when the item has no icon
 * id. setupViews rounds the content card and scales the card and its background image when the UI
 * helper reports an adapted layout.
 */
package com.ralbetec.jalnoren.subscribe2.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder;
import com.ralbetec.jalnoren.subscribe2.R;
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeWelfareBean;
import com.ralbetec.jalnoren.subscribe2.databinding.UnionSubsFragmentIntrosBinding;
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper;
import com.ralbetec.jalnoren.subscribe2.ui.widget.UnionSubWelfareItemLayout;
import com.ralbetec.jalnoren.subscribe2.util.UnionSubscribeUiHelper;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.List;

public class IntroFragment extends BaseFragment<UnionSubsFragmentIntrosBinding> {

    @Override
    protected UnionSubsFragmentIntrosBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return UnionSubsFragmentIntrosBinding.inflate(inflater);
    }

    @Override
    protected void loadData() {
        super.loadData();
        SubscribeBusinessHelper helper = SubscribeBusinessHelper.INSTANCE;
        SubscribeWelfareBean welfareBean = helper.getWelfare();
        // The bean's resource id, when present, is used as the placeholder while the background
        // URL loads; otherwise the default intro drawable is used.
        int placeholderBgImg = welfareBean.getBgImage() == null ? R.drawable.union_subs_intro_bg : welfareBean.getBgImage();
        helper.loadImage(binding.ivBackground, welfareBean.getBgImageUrl(), placeholderBgImg);
        List<SubscribeWelfareBean.Item> items = welfareBean.getItems();
        if (items != null) {
            // With more than three items every row gets a spacing of 0. With three or fewer, the
            // first row gets 0 and each later row gets 20. For example, 3 items give 0, 20, 20 and
            // 4 items give 0, 0, 0, 0.
            boolean showScroll = items.size() > 3;
            for (int i = 0; i < items.size(); i++) {
                SubscribeWelfareBean.Item item = items.get(i);
                int placeholderIcon = item.getIcon() == null ? R.drawable.union_subs_ic_title_header_subtitle_default : item.getIcon();
                UnionSubWelfareItemLayout layout = new UnionSubWelfareItemLayout(getContext());
                layout.setData(placeholderIcon, item.getIconUrl(), item.getDesc());
                // Rows are appended to whatever layoutItems already holds, and a null item list
                // leaves the container empty.
                binding.layoutItems.addView(layout);
                LayoutUtil.adapterView4LL(layout, 0, 0, 0, showScroll || i == 0 ? 0 : 20, 0, 0);
            }
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        ShapeBuilder.create().radius(36f)
                .solid(R.color.white)
                .build(binding.layoutContent);
        if (UnionSubscribeUiHelper.getInstance().isAdapted()) {
            double rate = UnionSubscribeUiHelper.getInstance().getScale();
            // For example, a scale of 0.5 sets the card to 900 × 320 and the background image to
            // 486 × 320.
            LayoutUtil.adapterView4RL(binding.layoutContent, (float) (1800 * rate), (float) (640 * rate));
            LayoutUtil.adapterView4RL(binding.ivBackground, (float) (972 * rate), (float) (640 * rate));
        }
    }
}
