/*
 * String keys that select a graft module in GraftService calls; SOURCE retention keeps the
 * annotation out of class files, while the constant values remain usable.
 */
package com.ralbetec.jalnoren.graft.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** 嫁接服务类型定义 */
@Retention(RetentionPolicy.SOURCE)
public @interface GraftTypes {
    String HQY_TYPE = "GRAFT_HQY";
    String MATH_TYPE = "GRAFT_MATH";
    String ABC_TYPE = "GRAFT_ABC";
    String JIGSAW_TYPE = "GRAFT_JIGSAW";
    String PRINCESS_TYPE = "GRAFT_PRINCESS";
}
