package app.util

import android.content.Context
import java.io.File

/**
 * One text file in the app's private files directory. read() throws FileNotFoundException while
 * nothing has been written.
 */
class TextFileStore(private val name: String, private val context: Context) {
    private val file: File
        get() = File(context.filesDir, name)

    fun read(): String = file.readText()

    fun write(text: String) {
        file.writeText(text)
    }

    fun delete() {
        file.delete()
    }
}
