/*
 * Holds the Intent extra keys the web browser screen reads and writes, covering the URL, user
 * agent, login type and id, and result fields.
 */
package com.navercorp.nid.browser

class NidWebBrowserIntent {
    companion object {
        const val INAPP_URL = "LINK_URL_STRING"
        const val USER_AGENT = "USER_AGENT"
        const val IS_FOR_LOGIN = "IS_FOR_LOGIN"
        const val IS_LOGIN_SUCCESS = "IS_LOGIN_SUCCESS"
        const val LOGIN_TYPE = "LOGIN_TYPE"
        const val LOGIN_ID = "LOGIN_ID"
        const val RESULT_CODE = " RESULT_CODE"
        const val RESULT_TEXT = " RESULT_TEXT"
        const val RESULT_TITLE = " RESULT_TITLE"
    }
}
