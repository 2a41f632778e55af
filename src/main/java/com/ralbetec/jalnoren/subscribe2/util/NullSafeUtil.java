/*
 * Converts nullable boxed Integer, Long and Boolean values to primitives, using zero or false for
 * null so callers can unbox without their own null check.
 */
package com.ralbetec.jalnoren.subscribe2.util;

/**
 * 空安全工具类，用于处理可能为null的值，避免空指针异常
 */
public class NullSafeUtil {

    /**
     * 将可能为null的Integer转换为基本类型int，如果输入为null则返回默认值0
     */
    public static int safeInt(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * 将可能为null的Long转换为基本类型long，如果输入为null则返回默认值0
     */
    public static long safeLong(Long value) {
        return value == null ? 0L : value;
    }

    /**
     * 将可能为null的Boolean转换为基本类型boolean，如果输入为null则返回默认值false
     */
    public static boolean safeBoolean(Boolean value) {
        return value == null ? false : value;
    }
}
