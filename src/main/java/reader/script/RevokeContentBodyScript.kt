/*
 * Holds a fixed javascript: URL that wraps the mail-reader element in InAppReaderHelper and calls
 * revoke, plus a constant KEY.
 */
package reader.script

class RevokeContentBodyScript {
    companion object {
        const val KEY = "revokeContentBody"
        const val SCRIPT = "javascript:(function(){\n" +
                "const readerElement = document.getElementById(\"mail-reader\");\n"+
                "const inAppReaderHelper = new InAppReaderHelper(readerElement);\n" +
                "inAppReaderHelper.revoke()\n" +
                "    })();"
    }
}
