package com.navercorp.nid.login.simple

class ErrorMessageHandler(private val activity: NidSimpleIdAddActivity) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Expects a pair of two strings. Any other content fails the cast.
        val rawResult = p1 as Pair<*, *>
        activity.setErrorMessage(rawResult.first as String, rawResult.second as String)
    }
}
