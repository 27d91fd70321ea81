/*
 * Builds javascript: URLs that find the mail-reader element, wrap it in InAppReaderHelper and call
 * setDarkMode. SCRIPT always passes true, while buildScript passes its Boolean argument in as a
 * literal.
 */
package reader.script

class DarkModeScript {
    companion object {
        const val KEY = "setOptimizeReadability"
        const val SCRIPT = "javascript:(function(){\n" +
                "const readerElement = document.getElementById(\"mail-reader\");\n"+
                "const inAppReaderHelper = new InAppReaderHelper(readerElement);\n" +
                "inAppReaderHelper.setDarkMode(true)\n" +
                "    })();"

        /**
         * For example, buildScript(false) produces a call to setDarkMode(false); Kotlin renders
         * the Boolean as true or false.
         */
        fun buildScript(enabled: Boolean): String {
            return "javascript:(function(){\n" +
                "const readerElement = document.getElementById(\"mail-reader\");\n"+
                "const inAppReaderHelper = new InAppReaderHelper(readerElement);\n" +
                "inAppReaderHelper.setDarkMode($enabled)\n" +
                "    })();"
        }
    }
}
