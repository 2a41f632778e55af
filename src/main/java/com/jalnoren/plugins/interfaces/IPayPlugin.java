package com.jalnoren.plugins.interfaces;

import com.jalnoren.managers.paymethod.PayMethodInfo;

import rx.Observer;

/**
 * A module that pays: the result goes to the observer (the purchaseType, or an error).
 */
public interface IPayPlugin {

    void pay(PayMethodInfo payMethod, Observer<String> observer);
}
