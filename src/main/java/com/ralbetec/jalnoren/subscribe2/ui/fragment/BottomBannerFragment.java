package com.ralbetec.jalnoren.subscribe2.ui.fragment;

import android.animation.AnimatorSet;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.utils.ClickUtils;
import com.ralbetec.jalnoren.subscribe2.R;
import com.ralbetec.jalnoren.subscribe2.analysis.SubscribeAnalysis;
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductBean;
import com.ralbetec.jalnoren.subscribe2.bean.UnionSubsBottomBannerBean;
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeEventType;
import com.ralbetec.jalnoren.subscribe2.databinding.UnionSubsLayoutBottomBannerBinding;
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper;
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeUiHelper;
import com.ralbetec.jalnoren.subscribe2.manager.SubPayManager;
import com.ralbetec.jalnoren.subscribe2.util.UnionSubscribeUiHelper;
import com.ralbetec.jalnoren.utils.BBSoundUtil;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * 功能模块：底部banner
 *
 */
public class BottomBannerFragment extends BaseFragment<UnionSubsLayoutBottomBannerBinding> {
    private UnionSubsBottomBannerBean bannerBean;
    private AnimatorSet animator;

    private SubscribeProductBean product;

    @Override
    protected UnionSubsLayoutBottomBannerBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return UnionSubsLayoutBottomBannerBinding.inflate(inflater);
    }

    @Override
    protected void loadData() {
        super.loadData();
        bannerBean = SubscribeBusinessHelper.instance.getBottomBanner();
        updateBanner();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        binding.btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
                SubscribeAnalysis.instance.recordEventWithMessage(SubscribeEventType.CLICK, "");
                BBSoundUtil.get().playClickSound();
                SubPayManager.pay(requireActivity(), product, payCallback);
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        if (UnionSubscribeUiHelper.getInstance().isAdapted()) {
            double scale = UnionSubscribeUiHelper.getInstance().getScale();
            LayoutUtil.adapterView4RL(binding.layoutBanner, (float) (1800 * scale), 0f);
        }
        startAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAnimation();
    }

    private void startAnimation() {
        if (animator == null) {
            animator = SubscribeUiHelper.instance.createScalePulseAnimator(binding.btnSubscribe);
        }
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void updateBanner() {
        String bannerText = "";
        if (bannerBean != null) {
            binding.tvIntro.setText(bannerBean.getIntroTxt());
            SubscribeBusinessHelper.instance.loadImage(binding.ivBackground, bannerBean.getImage(), R.drawable.union_subs_bottom_bg);
            bannerText = bannerBean.getIntroTxt();
        }
        if (TextUtils.isEmpty(bannerText)) {
            bannerText = getString(R.string.union_subs_txt_bottom_banner);
        }
        binding.tvIntro.setText(bannerText);
        highlightBrand(bannerText);
    }

    private void highlightBrand(String text) {
        String brand = "";
        if (!text.contains("")) {
            if (text.contains("JalnoRen")) {
                brand = "JalnoRen";
            } else if (text.contains("")) {
                brand = "";
            } else {
                brand = "";
            }
        }
        if (TextUtils.isEmpty(brand)) {
            return;
        }
        if (text.contains(brand)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int start = text.indexOf(brand);
            int end = start + brand.length();
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            builder.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvIntro.setText(builder);
        }
    }

    @Override
    public void updateProduct(SubscribeProductBean products) {
        super.updateProduct(products);
        int id = R.string.union_subs_txt_bottom_btn_buy;
        if (products != null) {
            if (products.getGoogle() != null && products.getGoogle().getFreeTrial()) {
                id = R.string.union_subs_txt_bottom_btn_trial;
            }
        }
        binding.btnSubscribe.setText(id);
        product = products;
    }
}
