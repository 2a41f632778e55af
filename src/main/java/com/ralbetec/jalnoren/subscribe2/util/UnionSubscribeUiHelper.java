/*
 * Decides once, when the singleton is first created, whether the subscription UI should scale up
 * for a phone whose long edge exceeds 1920 px, and by how much. Callers read isAdapted and
 * getScale. When the helper is not adapted, scale stays 0, so callers apply it only after checking
 * isAdapted.
 */
package com.ralbetec.jalnoren.subscribe2.util;

import com.superdo.magina.autolayout.AutoLayout;

public class UnionSubscribeUiHelper {
    private boolean adapted = false;

    // 内容区域宽度
    private double contentWidth = 1800;
    // 缩放系数
    private double scale = 0f;
    /**
     * Read from AutoLayout before calculateContentSize runs, because the scale divides by it.
     */
    private final float unitSize; // 单位尺寸
    private static volatile UnionSubscribeUiHelper instance;

    /**
     * 私有构造函数，防止外部实例化
     */
    private UnionSubscribeUiHelper() {
        // 获取框架默认单位大小
        unitSize = AutoLayout.getUnitSize();

        // 初始化并计算内容尺寸与适配比例
        calculateContentSize();
    }

    /**
     * 获取单例实例，线程安全的懒加载模式
     */
    public static UnionSubscribeUiHelper getInstance() {
        // Double-checked locking: the volatile instance field makes the fully constructed helper
        // visible to other threads.
        if (instance == null) {
            synchronized (UnionSubscribeUiHelper.class) {
                if (instance == null) {
                    instance = new UnionSubscribeUiHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 根据当前屏幕尺寸计算内容布局尺寸与缩放系数
     * 如果设备为大屏，则无需适配
     */
    private void calculateContentSize() {
        // Large screens are never adapted, so scale stays 0.
        if (DeviceUtil.INSTANCE.isLargeScreen()) {
            adapted = false;
            return;
        }
        // 当前手机最长尺寸
        int phoneWidth = Math.max(AutoLayout.getPhoneWidth(), AutoLayout.getPhoneHeight()); // 手机屏幕宽度
        SubscribeLogger.INSTANCE.logDebug("UnionSubscribeUiHelper", "手机宽：" + phoneWidth);
        SubscribeLogger.INSTANCE.logDebug("UnionSubscribeUiHelper", "uniteSize：" + AutoLayout.getUnitSize());


        // 屏幕长边不超过 1920px 时不适配
        if (phoneWidth <= 1920) {
            adapted = false;
            return;
        }

        double widthRatio = phoneWidth / 1920.0d;

        // 宽度比例不小于 1.0625 时进行适配计算
        if (widthRatio >= 1.0625) {
            adapted = true;

            // 取 2000px 和 (手机宽度 * 0.9375) 中较小值
            contentWidth = Math.min(2000, phoneWidth * 0.9375);
            SubscribeLogger.INSTANCE.logDebug("UnionSubscribeUiHelper", "重新计算后，内容区域是：" + this.contentWidth);

            // 计算缩放因子，用于宽高等比缩放控件尺寸
            scale = contentWidth / 1800.0 / unitSize;
            SubscribeLogger.INSTANCE.logDebug("UnionSubscribeUiHelper", "重新计算后，内容区域是：" + this.contentWidth);
        }

    }

    /**
     * 获取当前计算出的缩放系数
     */
    public double getScale() {
        return scale;
    }

    public boolean isAdapted() {
        return adapted;
    }
}
