package com.ralbetec.jalnoren.baseservice.template;

import com.ralbetec.jalnoren.baseservice.AppModuleManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A manager whose implementation is the one registered under getModuleName() when that is a T, and
 * getDefaultModule() otherwise.
 */
public abstract class BaseManagerTemplate<T> {

    @SuppressWarnings("unchecked")
    public T getImpl() {
        Object impl = AppModuleManager.get().getModuleImpl(getModuleName());
        Class<?> type = implType();
        if (impl != null && (type == null || type.isInstance(impl))) {
            return (T) impl;
        }
        return getDefaultModule();
    }

    protected abstract T getDefaultModule();

    protected abstract String getModuleName();

    private Class<?> implType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return null;
    }
}
