/*
 * Supplies the per-environment hosts for the subscribe network API. It also caches a single
 * SubscribeService, built through BaseApiManager, which is shared process-wide through the
 * companion object.
 */
package com.ralbetec.jalnoren.subscribe2.helper

import com.ralbetec.jalnoren.baseservice.net.BBDomain
import com.ralbetec.jalnoren.baseservice.template.BaseApiManager
import com.ralbetec.jalnoren.subscribe2.api.SubscribeService

class SubscribeApiManager : BaseApiManager() {
    /**
     * Each build environment gets its own host, and dev and debug use the same one.
     */
    override fun createDomain(): BBDomain {
        return BBDomain.Builder()
            .setTitle("通用基础项目组")
            .setDevDomain("http://apiconfig.Development.platform.vendor.example")
            .setDebugDomain("http://apiconfig.Development.platform.vendor.example")
            .setPreDomain("http://apiconfig.Staging.platform.vendor.example")
            .setReleaseDomain("https://api-configfeedback.vendor.example")
            .build()
    }

    companion object {
        private var service: SubscribeService? = null

        /**
         * The lock makes concurrent first callers create only one service instance.
         */
        @Synchronized
        fun getOrCreateService(serviceClass: Class<SubscribeService>): SubscribeService {
            // serviceClass matters only on the first call. Later calls return the cached instance
            // without calling create again.
            if (SubscribeApiManager.service == null) {
                SubscribeApiManager.service = SubscribeApiManager().create(serviceClass)
            }
            // The assertion holds because the branch above assigns the field while the lock is
            // still held.
            return SubscribeApiManager.service!!
        }
    }
}
