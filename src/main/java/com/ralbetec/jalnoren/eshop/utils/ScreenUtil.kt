package com.ralbetec.jalnoren.eshop.utils

import com.superdo.magina.autolayout.AutoLayoutHelper

object ScreenUtil {
    /** The screen width in design units. */
    const val SCREEN_WIDTH_AUTO = AutoLayoutHelper.DESIGN_WIDTH
}
