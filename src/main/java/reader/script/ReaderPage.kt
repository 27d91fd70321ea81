package reader.script

/**
 * The read screen's page: the mail's body inside the mail-reader element, with the reader's page
 * script (the asset [ASSET], which defines InAppReaderHelper) that the read screen's scripts call.
 * Its style passes dark mode's colours to the mail's own coloured elements.
 */
object ReaderPage {
    const val ASSET = "js/inapp-reader/inapp_reader.js"

    fun build(body: String, script: String): String =
        "<html><head><meta name=\"viewport\" content=\"width=device-width\">" +
            "<style>#mail-reader.dark *{color:inherit!important;background-color:transparent!important}</style>" +
            "<script>$script</script></head><body><div id=\"mail-reader\">$body</div></body></html>"
}
