/*
 * Five-star rating dialog started by RateGuideManager. initViews collects the five star layouts in
 * order and wires each one to onStarSelected with its 1-based rating, and wires the close button
 * to onClick. A star tap turns the guide off, reports the rating, fills the indicators, removes
 * the star listeners and plays a staggered scale animation. 200 ms after the animation ends,
 * ratings 1 to 3 show a toast and close, while ratings 4 and 5 request a Google review and close.
 * onDestroy ends the rate window unless that high-rating path has set submitted, in which case the
 * review callback ends it instead.
 */
package com.jalnoren.plugin.rate.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.plugin.rate.R;
import com.jalnoren.plugin.rate.manager.GoogleReviewHelper;
import com.jalnoren.plugin.rate.manager.RateGuideManager;
import com.jalnoren.utils.ClickUtils;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.utils.BBAnimatorUtil;
import com.ralbetec.jalnoren.utils.LanguageUtil;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 评分弹窗
 */
public class RateGuideActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * The new-task flag lets a non-Activity context start it; RateGuideManager passes the current
     * activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RateGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 五个评分 layout
    private final List<RelativeLayout> starLayouts = new ArrayList<>();
    // 星星动画
    private AnimatorSet starAnimator;
    // 关闭按钮
    private RelativeLayout closeButton;
    // 是否已提交评分
    private boolean submitted = false;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.layout_magic_view_foreign_rate_guide, null);
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
    }

    /**
     * 初始化 view
     */
    private void initViews() {
        // 关闭按钮
        closeButton = findViewById(R.id.rl_rate_btn_close);
        // 添加弹动缩放动画
        closeButton.setOnTouchListener(new BBAnimatorUtil.OnScaleAndSoundTouchListener());
        // 关闭按钮点击事件
        closeButton.setOnClickListener(this);
        // 设置点击缩放及音效
        BBAnimatorUtil.setClickScaleAndSound(closeButton);

        // 第一颗星
        RelativeLayout star0 = findViewById(R.id.rl_rate_star0);
        // 添加到星级集合
        starLayouts.add(star0);

        // 第二颗星
        RelativeLayout star1 = findViewById(R.id.rl_rate_star1);
        // 添加到星级集合
        starLayouts.add(star1);

        // 第三颗星
        RelativeLayout star2 = findViewById(R.id.rl_rate_star2);
        // 添加到星级集合
        starLayouts.add(star2);

        // 第四颗星
        RelativeLayout star3 = findViewById(R.id.rl_rate_star3);
        // 添加到星级集合
        starLayouts.add(star3);

        // 第五颗星
        RelativeLayout star4 = findViewById(R.id.rl_rate_star4);
        // 添加到星级集合
        starLayouts.add(star4);

        // The list order fixes the rating, so index 0 maps to rating 1 and index 4 to rating 5.
        // finalIndex exists because the lambda needs an effectively final copy.
        for (int index = 0; index < starLayouts.size(); index++) {
            // 选取 position=index 的项
            RelativeLayout layout = starLayouts.get(index);
            // 星级
            int finalIndex = index;
            // 添加点击事件
            layout.setOnClickListener(view -> onStarSelected(finalIndex + 1));
            // 设置点击音效
            BBAnimatorUtil.setClickSound(layout);
        }
        // 是否显示为 越南语
        if (TextUtils.equals(LanguageUtil.getLanguage(), "vi")) {
            // 适配文本大小
            LayoutUtil.adapterTextSize(findViewById(R.id.tv_rate_title), 54);
        }
    }

    @Override
    protected void setScreenRotation() {
    }

    @Override
    public void onClick(View v) {
        // 防止快速重复点击
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        // 判断点击的是不是关闭按钮
        if (v == closeButton) {
            // 关闭评分弹窗
            RateGuideManager.getInstance().closeRateGuide();
            // 关闭页面
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports "3" but, unlike close, leaves the guide flag on, so the dialog can appear
        // again later. onDestroy still ends the rate window.
        RateGuideManager.getInstance().reportRateEvent("3", "onBackPressed");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalysisManager.recordEvent("4b618b58-abe0-4679-b09d-738ab6d3877e");
    }

    @Override
    protected void onDestroy() {
        // 未提交评分时，通知结束评分窗口
        if (!submitted) {
            // This ends the window when the user leaves without picking a star or after a low
            // rating.
            RateGuideManager.getInstance().finishRateWindow();
        }
        super.onDestroy();
    }

    // 评分打分
    private void onStarSelected(int rating) {
        // 修改标记位，不需要展示弹窗
        RateGuideManager.getInstance().disableRateGuide();
        RateGuideManager.getInstance().reportRateEvent("1", "click_start" + rating);

        // 调整星级
        int size = starLayouts.size();
        for (int index = 0; index < size; index++) {
            RelativeLayout layout = starLayouts.get(index);
            // Shows child 1 for the first `rating` stars and hides it for the rest. For example,
            // rating 3 shows it on indexes 0 to 2.
            if (index < rating) {
                layout.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                layout.getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }

        // 移除星级点击事件
        for (RelativeLayout layout : starLayouts) {
            // Listeners are removed so a second tap cannot disable, report and animate a second
            // time.
            layout.setOnClickListener(null);
        }

        playStarAnimations(rating, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 动画结束后 延迟提交
                UIUtil.postTaskDelay(() -> {
                    // Ratings 1 to 3 take this branch; for example, rating 3 shows the toast, and
                    // rating 4 goes to the review request.
                    if (rating <= 3) {
                        AnalysisManager.recordEvent("015b19c6-cc7b-42f1-922d-1bab518afcc1");
                        ToastUtil.showToastShort(R.string.ate_btn_submit_success);
                        finish();
                    } else {
                        new GoogleReviewHelper()
                                .requestReview(BBHelper.getCurActivity(), () -> {
                                    RateGuideManager.getInstance().finishRateWindow();
                                    return null;
                                });
                        // The activity finishes right away and does not wait for the review
                        // callback, which ends the rate window instead of onDestroy.
                        submitted = true;
                        finish();
                    }
                }, 200);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Recorded as soon as the animation starts, not after it ends.
        AnalysisManager.recordEvent("3e574c88-76ff-4995-a8b0-e61613edf658", rating + "星");
    }

    /**
     * The scale is reset first so the star stays at 0 during its start delay. The overshoot
     * interpolator briefly pushes the scale past 1 before it settles.
     */
    private ObjectAnimator createScaleAnimator(View view) {
        resetScale(view);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view, scaleX, scaleY
        );
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(400);
        return animator;
    }

    private void playStarAnimations(int rating, Animator.AnimatorListener listener) {
        // A running set is stopped before a new one replaces the field.
        cancelStarAnimation();
        int count = starLayouts.size();
        // Only the first rating stars are animated; the rest are set to scale 0 and disappear. For
        // rating 3, the delays are 0, 120 and 240 ms, so the set ends at 640 ms and the submit
        // step runs about 200 ms later.
        List<Animator> animatorList = new ArrayList<>(rating);

        for (int i = 0; i < count; i++) {
            View view = starLayouts.get(i);
            if (i < rating) {
                ObjectAnimator animator = createScaleAnimator(view);
                animator.setStartDelay(i * 120L);
                animatorList.add(animator);
            } else {
                resetScale(view);
            }
        }

        starAnimator = new AnimatorSet();
        starAnimator.playTogether(animatorList);
        starAnimator.addListener(listener);
        starAnimator.start();
    }

    private void cancelStarAnimation() {
        if (starAnimator != null && starAnimator.isRunning()) {
            starAnimator.cancel();
        }
    }

    private void resetScale(View view) {
        view.setScaleX(0f);
        view.setScaleY(0f);
    }
}
