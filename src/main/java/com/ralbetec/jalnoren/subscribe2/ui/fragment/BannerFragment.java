/*
 * Shows a horizontally paging banner carousel that advances by itself. loadData puts the helper's
 * banner list into a BannerAdapter and centres the pager on an item that lines up with the first
 * banner. It also starts a 3-second timer, but only when the adapter reports more than one item.
 * The page callback stops the timer while the user drags or a page settles, restarts it when
 * scrolling goes idle, and maps each selected position to a real index for the indicator. onPause
 * and onDestroyView stop the timer, and every resume after the first restarts it.
 */
package com.ralbetec.jalnoren.subscribe2.ui.fragment;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder;
import com.ralbetec.jalnoren.subscribe2.R;
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeBannerBean;
import com.ralbetec.jalnoren.subscribe2.databinding.UnionSubsFragmentBannerBinding;
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper;
import com.ralbetec.jalnoren.subscribe2.ui.adapter.BannerAdapter;
import com.ralbetec.jalnoren.subscribe2.util.SubscribeLogger;
import com.ralbetec.jalnoren.subscribe2.util.UnionSubscribeUiHelper;
import com.superdo.magina.autolayout.util.LayoutUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerFragment extends BaseFragment<UnionSubsFragmentBannerBinding> {
    private BannerAdapter adapter;
    /**
     * False until the first onResume. That first call only flips the flag, and later resumes
     * restart the timer that onPause stopped.
     */
    private boolean isFirstResume = false;
    /**
     * Holds the single active interval subscription; null means no timer is running.
     */
    private Disposable autoScrollTimer;

    private void startAutoScroll() {
        // Disposing any earlier timer first keeps repeated calls, such as one from every idle
        // scroll state, from stacking several timers.
        stopAutoScroll();
        // Waits 3 s before the first tick and then ticks every 3 s; ticks are delivered on the
        // main thread because they move the ViewPager.
        Observable<Long> ticks = Observable
                .interval(3, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        autoScrollTimer = ticks.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                // The exception is caught here so that it never reaches the subscriber as an
                // error, which would end the interval and send the error to RxJava's global
                // handler.
                try {
                    int currentIndex = binding.viewPager.getCurrentItem();
                    // Moves one page forward with smooth scrolling. The position is never wrapped,
                    // so the carousel relies on the adapter offering more positions than there are
                    // banners.
                    binding.viewPager.setCurrentItem(++currentIndex, true);
                } catch (Exception e) {
                    SubscribeLogger.INSTANCE.logException(e);
                }
            }
        });
    }

    private void stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.dispose();
            autoScrollTimer = null;
        }
    }

    @Override
    protected UnionSubsFragmentBannerBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return UnionSubsFragmentBannerBinding.inflate(inflater);
    }

    @Override
    protected void loadData() {
        super.loadData();
        List<SubscribeBannerBean> dataList = SubscribeBusinessHelper.INSTANCE.getBanners();
        binding.viewPager.setVisibility(View.VISIBLE);
        adapter = new BannerAdapter(dataList);
        binding.viewPager.setAdapter(adapter);
        if (adapter.getItemCount() > 1) {
            // Starts near the middle of the adapter's range and rounds down to a multiple of the
            // banner count. For example, 10 items with 3 banners give startPos 5 and offset 2, so
            // the pager lands on 3, the start of a full round. That matches the indicator's
            // initial index 0.
            int startPos = adapter.getItemCount() / 2;
            int offset = startPos % dataList.size();
            int positionToScroll = startPos - offset;
            binding.viewPager.setCurrentItem(positionToScroll, false);
            startAutoScroll();
            binding.indicator.updateData(dataList.size(), 0);
        } else {
            // With at most one item there is no timer and no indicator update, so the indicator
            // keeps whatever state the layout gives it.
            binding.viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Dragging and settling both stop the timer. Idle restarts it with a fresh
                // 3-second delay, so the automatic smooth scroll also resets the countdown once it
                // settles.
                if (state != ViewPager2.SCROLL_STATE_IDLE) {
                    stopAutoScroll();
                } else {
                    startAutoScroll();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (adapter != null) {
                    // The adapter can be null here if a page event arrives before loadData has
                    // created it. The raw pager position is converted through getRealPosition
                    // before it reaches the indicator.
                    binding.indicator.onPageSelected(adapter.getRealPosition(position));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        ShapeBuilder.create()
                .solid(R.color.union_subs_white)
                .radius(38.5f - 2.5f)
                .build(binding.viewPager);
        ShapeBuilder.create()
                .solid(R.color.union_subs_white)
                .radius(0, 0, 50f, 50f)
                .build(binding.indicator);
        binding.viewPager.setClipChildren(true);
        binding.viewPager.setClipToPadding(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clipping to the outline, available from API 21, makes the pages follow the rounded
            // background shape instead of spilling past its corners.
            binding.viewPager.setClipToOutline(true);
        }

        if (UnionSubscribeUiHelper.getInstance().isAdapted()) {
            double rate = UnionSubscribeUiHelper.getInstance().getScale();
            // Sizes are scaled by the helper's factor; for example, a scale of 0.5 gives 517.5 ×
            // 349 for the banner container and 517.5 × 322.5 for the pager.
            LayoutUtil.adapterView4RL(binding.layoutBanner, (float) (1035 * rate), (float) (698 * rate));
            LayoutUtil.adapterView4LL(binding.viewPager, (float) (1035 * rate), (float) (645 * rate));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume) {
            isFirstResume = true;
            return;
        }
        // Only a carousel with more than one page has something to scroll through, which matches
        // the check in loadData.
        if (adapter != null && adapter.getItemCount() > 1) {
            startAutoScroll();
        }
    }
}
