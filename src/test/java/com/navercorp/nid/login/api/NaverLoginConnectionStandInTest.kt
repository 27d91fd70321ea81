package com.navercorp.nid.login.api

import androidx.test.core.app.ApplicationProvider
import com.navercorp.android.mail.data.network.api.CookieHandlerProxy
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.login.cookie.NidCookieManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.SignInServerStandIn
import java.net.URI

/**
 * Login by id and password against the sign-in stand-in: the login cookies are kept under the
 * host setting, so the mail calls (CookieHandlerProxy) carry them; a wrong password keeps none;
 * logout clears them.
 */
@RunWith(RobolectricTestRunner::class)
class NaverLoginConnectionStandInTest {
    private val server = SignInServerStandIn(mapOf("me" to "secret"))

    @Before
    fun setUp() {
        System.setProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY, server.url)
        NidAppContext.init(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY)
    }

    private fun mailCallCookie(): String =
        CookieHandlerProxy().get(URI("http://127.0.0.1:9/json/list/time"), emptyMap())["Cookie"].orEmpty().joinToString()

    @Test
    fun loginKeepsTheCookiesForTheMailCallsAndLogoutClearsThem() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val result = NaverLoginConnection.requestLogin(context, "secret", "me", true, null, null)
        assertTrue(result.isLoginSuccess)
        assertTrue(NidCookieManager.getInstance().isExistNidCookie)
        assertTrue(mailCallCookie().contains("NID_SES="))

        NaverLoginConnection.requestLogout(context, null, "me", true, false, null, null)
        assertFalse(NidCookieManager.getInstance().isExistNidCookie)
        assertEquals("", NidCookieManager.getInstance().getNidCookie(false))
    }

    @Test
    fun wrongPasswordKeepsNoCookies() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val result = NaverLoginConnection.requestLogin(context, "wrong", "me", true, null, null)
        assertFalse(result.isLoginSuccess)
        assertEquals("The id or password is wrong.", result.mLoginResultInfo.mResultText)
        assertFalse(NidCookieManager.getInstance().isExistNidCookie)
    }
}
