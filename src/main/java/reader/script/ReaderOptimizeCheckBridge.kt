/*
 * Runs a round trip that asks the page whether readability can be optimized. SCRIPT calls
 * canOptimizeReadability and hands the result to this bridge. The bridge logs the Boolean and
 * forwards it to the callback.
 */
package reader.script

import android.webkit.JavascriptInterface
import com.navercorp.android.mail.util.MailLogger

class ReaderOptimizeCheckBridge(
    private val onReceiveResult: (Boolean) -> Unit
) {

    @JavascriptInterface
    fun checkReaderOptimizeReadability(result: Boolean) {
        MailLogger.debug("ReaderJSInterface", "!!!! > checkReaderOptimizeReadability ( $result )")
        onReceiveResult.invoke(result)
    }

    companion object {
        const val KEY = "checkReaderOptimizeReadability"
        /**
         * KEY is inserted as both the window object and the method name, so the bridge must be
         * registered under KEY.
         */
        const val SCRIPT = "javascript:(function(){\n" +
                "const readerElement = document.getElementById(\"mail-reader\");\n"+
                "const inAppReaderHelper = new InAppReaderHelper(readerElement);\n" +
                "const result = inAppReaderHelper.canOptimizeReadability();" +
                "        window.$KEY.$KEY(result);\n    })();"
    }
}
