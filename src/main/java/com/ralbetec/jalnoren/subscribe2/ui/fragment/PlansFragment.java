/*
 * Shows up to two subscription plans as selectable items above a pulsing pay button, and hands the
 * chosen plan to a payment manager. initViews sets the default selection to 0 and starts the
 * pulse. loadPlans then fetches the product list, trims it, sizes the container, sets the button
 * text, builds one item view per plan and reports the default plan. Item clicks move the
 * selection, refresh the button text and report the new plan through payCallback. selectedIndex
 * indexes both plans and the children of layoutPlans, which renderPlanItems adds in the same
 * order.
 */
package com.ralbetec.jalnoren.subscribe2.ui.fragment;

import android.animation.AnimatorSet;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnoren.utils.ClickUtils;
import com.ralbetec.jalnoren.subscribe2.R;
import com.ralbetec.jalnoren.subscribe2.analysis.SubscribeAnalysis;
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductBean;
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductConfigBean;
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductGoogleBean;
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeEventType;
import com.ralbetec.jalnoren.subscribe2.databinding.UnionSubsFragmentPlansBinding;
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper;
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeUiHelper;
import com.ralbetec.jalnoren.subscribe2.manager.SubPayManager;
import com.ralbetec.jalnoren.subscribe2.ui.dialog.LoadingDialog2;
import com.ralbetec.jalnoren.subscribe2.ui.widget.UnionSubsPlanItemLayout;
import com.ralbetec.jalnoren.subscribe2.util.SubscribeLogger;
import com.ralbetec.jalnoren.subscribe2.util.UnionSubscribeUiHelper;
import com.superdo.magina.autolayout.util.LayoutUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class PlansFragment extends BaseFragment<UnionSubsFragmentPlansBinding>{
    /**
     * Null until loadPlans runs, and stays null if the product list comes back null; otherwise it
     * holds at most two products, in the order their item views are added.
     */
    private List<SubscribeProductBean> plans = null;
    /**
     * -1 means nothing is selected yet; initViews sets it to 0, and every later read uses it as an
     * index into plans.
     */
    private int selectedIndex = -1;
    private Consumer<SubscribeProductBean> payCallback;
    private LoadingDialog2 dialog;
    private AnimatorSet pulseAnimator;

    /**
     * 根据产品数量动态设置布局参数
     */
    private void applyPlanCountLayout(int count) {
        // Two plans give a 736 by 722 container and one plan gives 736 by 591; loadPlans sets this
        // size again straight after, with the scale factor applied.
        LayoutUtil.adapterView4FL(getBinding().layoutPlanContainer, 736, count > 1 ? 722F : 591F);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)getBinding().layoutPlans.getLayoutParams();
        // With one plan the row stops taking spare space (weight 0) and the pay button gets 36 in
        // its fourth layout value; with two plans the row takes weight 1 and that value goes back
        // to 0.
        if (count == 1) {
            param.weight = 0f;
            LayoutUtil.adapterView4LL(getBinding().btnPay, 0, 0, 0, 36, 0, 0);
        } else {
            param.weight = 1f;
            LayoutUtil.adapterView4LL(getBinding().btnPay, 0, 0, 0, 0, 0, 0);
        }
    }

    /**
     * 通知外部当前选中并执行的产品
     */
    private void dispatchPlanSelected(SubscribeProductBean plan) throws Exception {
        // Does nothing until setPayCallback is called; an exception from the callback propagates
        // to the caller, which logs it.
        if (payCallback != null) {
            payCallback.accept(plan);
        }
    }

    /**
     * 选中某个套餐项并更新按钮状态
     */
    private void selectPlan(int newIndex) {
        try {
            // Tapping the item that is already selected returns early, so neither view is touched.
            if (newIndex == selectedIndex) return;

            // 取消之前选中
            ((UnionSubsPlanItemLayout)getBinding().layoutPlans.getChildAt(selectedIndex)).updateSelected(false);

            // 设置新选中
            ((UnionSubsPlanItemLayout)getBinding().layoutPlans.getChildAt(newIndex)).updateSelected(true);

            // Updated only after both views have switched; if either cast or call throws, the
            // catch logs it and the old index stays.
            selectedIndex = newIndex;
        } catch (Exception ex) {
            SubscribeLogger.INSTANCE.logError("PlansFragment", ex);
        }

    }

    /**
     * 设置支付按钮的点击事件
     */
    private void setupPayButton() {
        getBinding().btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so that one click starts only one payment, and taps
                // before loadPlans has filled plans.
                if (ClickUtils.isFastDoubleClick(v) || plans == null || plans.isEmpty()) return;
                // Recorded only for taps that pass the guard above.
                SubscribeAnalysis.INSTANCE.recordEventWithMessage(SubscribeEventType.CLICK, "首页按钮");
                // Pays for the selected plan.
                SubscribeProductBean bean = plans.get(selectedIndex);
                // callback is not declared in this class, so it is an inherited field; payCallback
                // is not involved in paying.
                SubPayManager.pay(requireActivity(), bean, callback);
            }
        });
    }

    /**
     * 开始脉冲动画
     */
    private void startPulseAnimation() {
        // Built on the first start and reused afterwards; cancelPulseAnimation checks for null
        // because the animator exists only once this has run.
        if (pulseAnimator == null) {
            pulseAnimator = SubscribeUiHelper.INSTANCE.createScalePulseAnimator(getBinding().btnPay);
        }
        pulseAnimator.start();
    }

    /**
     * 取消脉冲动画
     */
    private void cancelPulseAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    /**
     * 根据套餐数据更新按钮文本
     */
    private void updateButtonText() {
        try {
            // Any failure here, such as plans being null or selectedIndex out of range, is logged
            // at debug level and leaves the text unchanged.
            SubscribeProductBean bean = plans.get(selectedIndex);
            SubscribeProductGoogleBean product = bean.getGoogle();
            SubscribeProductConfigBean config = bean.getConfig();
            // Priority is a nonempty configured button text, then the seven-day trial text, then
            // the three-day one, then the generic confirm string; for example, no config text with
            // only isThreeDayFree true gives the three-day string.
            if (config != null && !TextUtils.isEmpty(config.getBtnText())) {
                getBinding().tvPay.setText(config.getBtnText());
            } else {
                int stringResId = R.string.union_subs_confirm;  // 默认文本
                if (product != null) {
                    // 根据试用类型设置不同的按钮文本
                    if (product.isSevenDayFree()) {
                        stringResId = R.string.union_subs_7_day_free_trial;
                    } else if (product.isThreeDayFree()) {
                        stringResId = R.string.union_subs_3_day_free_trial;
                    }
                }
                getBinding().tvPay.setText(stringResId);
            }

        } catch (Exception ex) {
            SubscribeLogger.INSTANCE.logDebug("PlansFragment", ex);
        }
    }

    /**
     * 渲染所有套餐项，并注册点击事件
     */
    private void renderPlanItems() {
        // Clears old items first, so a repeated loadPlans does not stack duplicates.
        getBinding().layoutPlans.removeAllViews();

        if (plans != null) {
            for (int i = 0; i < plans.size(); i++) {
                UnionSubsPlanItemLayout view = new UnionSubsPlanItemLayout(getContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // With two plans each item gets weight 1 and they split the row equally; a single
                // item keeps its wrapped size.
                if (plans.size() > 1) {
                    param.weight = 1;
                }
                getBinding().layoutPlans.addView(view, param);
                SubscribeProductBean plan = plans.get(i);
                // The second argument marks the item at selectedIndex as initially selected.
                view.setData(plan, i == selectedIndex);

                // 点击事件：切换选中并更新按钮
                view.setOnItemClickListener(new UnionSubsPlanItemLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, SubscribeProductBean plan) {
                        try {
                            // Finds the position by list lookup rather than the loop's i; indexOf
                            // returns the first equal element, or -1 if plans no longer contains
                            // it.
                            int newIndex = plans.indexOf(plan);
                            selectPlan(newIndex);
                            updateButtonText();
                            dispatchPlanSelected(plan);
                        } catch (Exception ex) {
                            SubscribeLogger.INSTANCE.logException(ex);
                        }
                    }
                });
            }
        }

    }

    @Override
    protected UnionSubsFragmentPlansBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Inflates without the container, so the root view is not attached to a parent here.
        return UnionSubsFragmentPlansBinding.inflate(inflater);
    }

    @Override
    public void loadPlans() {
        super.loadPlans();
        SubscribeLogger.INSTANCE.logDebug("PlansFragment", "套餐数据加载结束，准备初始化套餐区域的UI");

        // A null result skips the whole block below, leaving the plan area empty and reporting no
        // plan.
        plans = SubscribeBusinessHelper.INSTANCE.buildProductList();

        if (plans != null) {
            try {
                // 只取最多2个套餐项
                plans = plans.subList(0, Math.min(plans.size(), 2));

                // 根据套餐数量动态调整布局
                applyPlanCountLayout(plans.size());

                // Scale stays 1.0 unless the helper adapted to a long screen, so this resize
                // repeats applyPlanCountLayout's values by default; with scale 1.2 and two plans
                // it gives 883.2 by 866.4.
                float scale = 1.0f;
                if (UnionSubscribeUiHelper.getInstance().isAdapted()) {
                    scale = (float)UnionSubscribeUiHelper.getInstance().getScale();
                }
                LayoutUtil.adapterView4FL(getBinding().layoutPlanContainer, 736 * scale, scale * (plans.size() > 1 ? 722F : 591F));
                // 更新按钮文本并渲染套餐列表
                updateButtonText();
                // The button text and the item views both read selectedIndex, which needs to be 0
                // from initViews; at -1 the get below throws and the catch logs it.
                renderPlanItems();

                // 对当前选中的套餐触发回调
                SubscribeProductBean defaultPlan = plans.get(selectedIndex);
                // Reports the default plan, so the host learns the selection before any click.
                dispatchPlanSelected(defaultPlan);
            } catch (Exception ex) {
                SubscribeLogger.INSTANCE.logException(ex);
            }
        }
    }

    @Override
    public void setPayCallback(Consumer<SubscribeProductBean> callback) {
        super.setPayCallback(callback);
        // Kept so dispatchPlanSelected can report both the default plan and later item clicks.
        payCallback = callback;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Wires only the pay button; item click listeners are attached in renderPlanItems.
        setupPayButton();
    }

    @Override
    protected void initViews() {
        super.initViews();

        dialog = new LoadingDialog2.Builder().create(requireActivity());

        // 初始化默认选中状态
        selectedIndex = 0;

        // On adapted screens the pay button is resized to 714 by 112 times the scale factor;
        // otherwise its layout size stands.
        if (UnionSubscribeUiHelper.getInstance().isAdapted()) {
            double scale = UnionSubscribeUiHelper.getInstance().getScale();
            LayoutUtil.adapterView4LL(getBinding().btnPay, (float)(714 * scale), (float)(112 * scale));
        }

        // 开始脉冲动画
        startPulseAnimation();

        SubscribeAnalysis.INSTANCE.recordEventWithMessage(SubscribeEventType.EXPOSURE, "首页按钮");
    }

    @Override
    public void onDestroy() {
        // Stops the pulse animator; this does nothing if the animator was never created.
        super.onDestroy();
        // 释放动画资源
        cancelPulseAnimation();
    }
}
