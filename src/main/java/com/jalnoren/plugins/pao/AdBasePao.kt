package com.jalnoren.plugins.pao

import android.app.Activity
import com.ralbetec.jalnoren.ad.core.t

/**
 * The splash ad's lifecycle follows the activity that shows it.
 */
class AdBasePao {
    companion object {
        fun splashOnResume(activity: Activity) {
            t.do_().onSplashResume(activity)
        }

        fun splashOnPause(activity: Activity) {
            t.do_().onSplashPause(activity)
        }

        fun splashOnDestroy(activity: Activity) {
            t.do_().onSplashDestroy(activity)
        }
    }
}
