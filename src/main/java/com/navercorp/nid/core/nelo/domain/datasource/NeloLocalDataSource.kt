/*
 * Declares the getters a log report's fields are read from; an implementation supplies every
 * value, and the interface sets no order of calls.
 */
package com.navercorp.nid.core.nelo.domain.datasource

/**
 * Facts of the app, the device and the project that each log report carries.
 */
interface NeloLocalDataSource {
    fun getApplicationId(): String
    fun getApplicationVersion(): String
    fun getCustomField(): Map<String, Any>
    fun getDeviceId(): String
    fun getDeviceModel(): String
    fun getFontScale(): Float
    /**
     * Returns non-null text, unlike LoginInfoService.idNo, so an implementation must give some
     * text even when no one is logged in.
     */
    fun getIdNo(): String
    fun getNetworkType(): String
    fun getPlatformInfo(): String
    fun getProjectToken(): String
    fun getProjectVersion(): String
    fun getServiceCode(): String
    fun isAppNightMode(): Boolean
    fun isBiometricEnrolled(): Boolean
    fun isDebugMode(): Boolean
    fun isDeviceLocked(): Boolean
    fun isDozeMode(): Boolean
    fun isPowerSaveMode(): Boolean
    fun isReleaseMode(): Boolean
    fun isSystemDarkMode(): Boolean
}
