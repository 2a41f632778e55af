package com.ralbetec.jalnoren.subscribe2.bean

/**
 * What is being paid: the chosen plan.
 */
class SubscribePayBean(val product: SubscribeProductBean)
