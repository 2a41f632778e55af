package com.ralbetec.jalnoren.eshop.freetry.interfaces;

import com.ralbetec.jalnoren.eshop.bean.GameFreeConfigBean;

import kotlin.jvm.functions.Function1;

/**
 * 免费试玩回调接口
 */
public interface FreeTryCallback {

    /**
     * 默认免费试玩配置，为空
     */
    GameFreeConfigBean DEFAULT_CONFIG = null;

    /**
     * 获取免费试玩状态
     * <p>
     * @return 状态值：STATUS_AVAILABLE(1)=有效试玩状态，STATUS_USED(3)=已使用状态，STATUS_NONE(-1)=非试玩状态
     */
    @FreeTryStatus
    int getFreeTryStatus();

    /**
     * 免费试玩状态注解
     */
    @interface FreeTryStatus {
        /** 非免费试玩状态 */
        int STATUS_NONE = -1;
        /** 有效试玩状态 */
        int STATUS_AVAILABLE = 1;
        /** 过期状态 */
        int STATUS_EXPIRED = 2;
        /** 已使用状态 */
        int STATUS_USED = 3;
    }
    
    
    /**
     * 检查是否可以进行免费试玩
     * 
     * @param savePath 商品配置路径
     * @return true可以免费试玩，false不能免费试玩
     */
    boolean checkFreeTry(String savePath);
    
    /**
     * 判断是否可以免费试玩
     */
    boolean isFreeTryAvailable();
    
    /**
     * 请求免费试玩
     *
     * @param goodId          商品ID
     * @param savePath        商品配置路径
     * @param freeTryListener 免费试玩监听器
     */
    void requestFreeTry(String goodId, String savePath, Function1<Boolean, Void> freeTryListener);
    
    /**
     * 检查免费试玩是否已过期
     *
     * @return true表示已过期，false表示未过期
     */
    boolean isFreeTryExpired();
}
