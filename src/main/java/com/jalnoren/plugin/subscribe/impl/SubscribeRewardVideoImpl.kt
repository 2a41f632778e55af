package com.jalnoren.plugin.subscribe.impl

import com.ralbetec.jalnoren.subscribe2.api.ISubscribeRewardVideo

/**
 * The reward-video hook of the style "A" wiring; the page shows no reward video.
 */
class SubscribeRewardVideoImpl : ISubscribeRewardVideo
