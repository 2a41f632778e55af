package com.ralbetec.jalnoren.subscribe2.api

/**
 * The host's reward-video hook; the module keeps it but asks nothing of it.
 */
interface ISubscribeRewardVideo
