/*
 * Declares what a plans screen offers its host; setPayCallback and updatePlan do nothing by
 * default, so implementers override them only when needed.
 */
package com.ralbetec.jalnoren.subscribe2.ui.fragment;

import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductBean;

import io.reactivex.functions.Consumer;

public interface PlansContract {
    void initView();

    void loadPlans();

    void setResultListener(Consumer<Boolean> callback);

    default void setPayCallback(Consumer<SubscribeProductBean> callback) {

    }

    default void updatePlan(SubscribeProductBean plan) {

    }

    boolean hasPlanAt(int index);
}
