package com.ralbetec.android.ipc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method meant to run in the process named by processTag, asynchronously when async is
 * true; IPCIntercept's around advice receives the calls of such methods.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RunInProcess {
    String processTag();

    boolean async();
}
