package web.translator

/** An error the web translator reports: its code and message. */
data class WebTranslatorErrorData(val codeValue: String?, val msgValue: String?)
