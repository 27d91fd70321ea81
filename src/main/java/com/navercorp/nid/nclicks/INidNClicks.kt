package com.navercorp.nid.nclicks

/**
 * The host app's click-statistics sender that [NidNClicks.init] takes; each send reports whether
 * the event was sent.
 */
interface INidNClicks {
    fun send(serviceCode: String): Boolean

    fun send(serviceCode: String, nclk: Int): Boolean

    fun send(serviceCode: String, tag: String): Boolean

    fun sendWithParam(serviceCode: String, parameter: String): Boolean

    fun sendWithParamAndUrl(serviceCode: String, parameter: String, url: String): Boolean

    fun sendWithTheme(serviceCode: String, themeId: String, themeType: String): Boolean
}
