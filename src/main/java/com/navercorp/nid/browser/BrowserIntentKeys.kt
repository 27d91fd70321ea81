/*
 * Holds the string keys for intent extras passed to and from the in-app browser.
 */
package com.navercorp.nid.browser

class BrowserIntentKeys {
    companion object {
        const val LOGIN_TYPE = "LOGIN_TYPE"
        const val USER_AGENT = "USER_AGENT"
        const val INAPP_URL = "LINK_URL_STRING"
        const val IS_FOR_LOGIN = "IS_FOR_LOGIN"
        const val LOGIN_ID = "LOGIN_ID"
        const val IS_LOGIN_SUCCESS = "IS_LOGIN_SUCCESS"
        const val IS_JOIN_SUCCESS = "IS_JOIN_SUCCESS"
        /**
         * These three values begin with a space, so both sender and reader must use these
         * constants and not retype the key text.
         */
        const val RESULT_CODE = " RESULT_CODE"
        const val RESULT_TITLE = " RESULT_TITLE"
        const val RESULT_TEXT = " RESULT_TEXT"
    }
}
