package com.navercorp.nid.login.simple

class ErrorMessageHandler(private val activity: NidSimpleIdAddActivity) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Expects a pair of two strings, either of which may be null.
        val rawResult = p1 as Pair<*, *>
        activity.setErrorMessage(rawResult.first as String?, rawResult.second as String?)
    }
}
