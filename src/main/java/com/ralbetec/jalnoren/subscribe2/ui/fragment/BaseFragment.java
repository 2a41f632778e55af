/*
 * onCreateView stores the subclass's binding and returns its root; onViewCreated then calls five
 * hooks in a fixed order: initViews, setupViews, initListeners, bindListeners, loadData. Among the
 * public methods only setResultListener does anything here, so loadPlans, setPayCallback and
 * updateProduct act only where a subclass overrides them.
 */
package com.ralbetec.jalnoren.subscribe2.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductBean;

import io.reactivex.functions.Consumer;

/**
 * Base of the page's fragments: makes the binding, then runs the set-up steps once the view
 * exists. callback hears the result of a payment started from the fragment.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    /**
     * Assigned in onCreateView and reset nowhere in this class, so it is null before the first
     * view exists and keeps the last view's references afterwards.
     */
    protected VB binding;
    protected Consumer<Boolean> callback;

    /**
     * Must return a non-null binding, since onCreateView calls getRoot on it at once.
     */
    protected abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupViews();
        initListeners();
        bindListeners();
        loadData();
    }

    public VB getBinding() {
        return binding;
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void loadData() {
    }

    public void loadPlans() {
    }

    public void setPayCallback(Consumer<SubscribeProductBean> payCallback) {
    }

    /**
     * Replaces any earlier listener; the stored callback is protected, so subclasses can report a
     * payment result through it.
     */
    public void setResultListener(Consumer<Boolean> callback) {
        this.callback = callback;
    }

    public void updateProduct(SubscribeProductBean product) {
    }
}
