/*
 * Interceptor that returns the given builder unchanged, adding no factors.
 */
package com.navercorp.liveops.core

class NoOpFactorsModifier : ConfigInterceptor {
    override fun intercept(builder: Factors.Builder): Factors.Builder {
        return builder
    }
}
