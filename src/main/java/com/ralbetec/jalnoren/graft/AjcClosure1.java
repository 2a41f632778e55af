package com.ralbetec.jalnoren.graft;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around closure of BBGraftManager.openGraftMainProcess, as the AspectJ weaver writes it: its
 * state holds the join point, and run hands that join point to openGraftMainProcess_aroundBody0,
 * the method's original body. IPCIntercept's around advice reaches it through proceed.
 */
public class AjcClosure1 extends AroundClosure {

    public AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        BBGraftManager.openGraftMainProcess_aroundBody0((JoinPoint) state[0]);
        return null;
    }
}
