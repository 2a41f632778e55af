/*
 * Stand-in for the IPC interception aspect, whose cross-process routing is not available here.
 * Already-woven code (BBGraftManager.openGraftMainProcess) hands its join point to around, which
 * runs the method's body in the calling process and on the calling thread, whatever process tag
 * the method's @RunInProcess names.
 */
package com.ralbetec.jalnoren.ipc.intercept;

import org.aspectj.lang.ProceedingJoinPoint;

public class IPCIntercept {

    private static final IPCIntercept INSTANCE = new IPCIntercept();

    public static IPCIntercept aspectOf() {
        return INSTANCE;
    }

    public Object around(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }
}
