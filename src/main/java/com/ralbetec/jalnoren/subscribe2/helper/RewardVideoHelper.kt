/*
 * Stores a single ISubscribeRewardVideo implementation in a private field, and each
 * setRewardVideoImpl call replaces the earlier one.
 */
package com.ralbetec.jalnoren.subscribe2.helper

import com.ralbetec.jalnoren.subscribe2.api.ISubscribeRewardVideo

/**
 * 激励视频
 */
@Deprecated("新版本不再有激励广告")
object RewardVideoHelper {
    private var rewardVideoImpl: ISubscribeRewardVideo? = null

    fun setRewardVideoImpl(subscribeRewardVideoImpl: ISubscribeRewardVideo) {
        rewardVideoImpl = subscribeRewardVideoImpl
    }
}
