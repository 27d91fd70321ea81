/*
 * Routes nclicks send calls through one shared INidNClicks held in a single field: init stores it,
 * and each send overload reads it and forwards its arguments unchanged. All methods lock on the
 * object, so a later init replaces the target for every send that follows.
 */
package com.navercorp.nid.nclicks

import androidx.annotation.Keep

/**
 * Forwards nclicks events to the [INidNClicks] set by [init]; returns false until one is set.
 */
@Keep
object NidNClicks {

    /**
     * Null until init runs, and while it is null every send returns false without forwarding
     * anything.
     */
    private var nClickInterface: INidNClicks? = null

    @JvmStatic
    @Synchronized
    fun init(nClickInterface: INidNClicks) {
        this.nClickInterface = nClickInterface
    }

    @JvmStatic
    @Synchronized
    fun send(serviceCode: String): Boolean {
        // The return inside let exits send with the interface's own result, so the elvis branch
        // runs only when no interface is set.
        nClickInterface?.let {
            return it.send(serviceCode)
        } ?: return false
    }

    @JvmStatic
    @Synchronized
    fun send(serviceCode: String, nclk: Int): Boolean {
        nClickInterface?.let {
            return it.send(serviceCode, nclk)
        } ?: return false
    }

    @JvmStatic
    @Synchronized
    fun send(serviceCode: String, tag: String): Boolean {
        nClickInterface?.let {
            return it.send(serviceCode, tag)
        } ?: return false
    }

    @JvmStatic
    @Synchronized
    fun sendWithParam(serviceCode: String, parameter: String): Boolean {
        nClickInterface?.let {
            return it.sendWithParam(serviceCode, parameter)
        } ?: return false
    }

    @JvmStatic
    @Synchronized
    fun sendWithParamAndUrl(serviceCode: String, parameter: String, url: String): Boolean {
        nClickInterface?.let {
            return it.sendWithParamAndUrl(serviceCode, parameter, url)
        } ?: return false
    }

    @JvmStatic
    @Synchronized
    fun sendWithTheme(serviceCode: String, themeId: String, themeType: String): Boolean {
        nClickInterface?.let {
            return it.sendWithTheme(serviceCode, themeId, themeType)
        } ?: return false
    }
}
