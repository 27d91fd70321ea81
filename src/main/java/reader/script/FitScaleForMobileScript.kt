/*
 * Holds a fixed javascript: URL that wraps the mail-reader element in InAppReaderHelper and calls
 * fitScaleForMobile, plus a constant KEY.
 */
package reader.script

class FitScaleForMobileScript {
    companion object {
        const val KEY = "fitScaleForMobile"
        const val SCRIPT = "javascript:(function(){\n" +
                "const readerElement = document.getElementById(\"mail-reader\");\n"+
                "const inAppReaderHelper = new InAppReaderHelper(readerElement);\n" +
                "inAppReaderHelper.fitScaleForMobile();\n" +
                "    })();"
    }
}
