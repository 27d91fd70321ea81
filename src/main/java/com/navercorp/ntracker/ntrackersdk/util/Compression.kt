/*
 * Compresses and restores byte arrays in the zlib format using java.util.zip Deflater and Inflater
 * with default settings. Both directions copy output through a 4 KB buffer into a growing stream,
 * and each releases its native codec with end before returning.
 */
package com.navercorp.ntracker.ntrackersdk.util

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.Inflater

object Compression {
    @Throws(IOException::class)
    fun compress(data: ByteArray): ByteArray {
        val deflater = Deflater()
        deflater.setInput(data)
        val baos = ByteArrayOutputStream(data.size)
        // finish marks the input as complete, so the loop drains every compressed byte and
        // finished eventually becomes true.
        deflater.finish()
        val buffer = ByteArray(1024 * 4)

        while (!deflater.finished()) {
            val count = deflater.deflate(buffer)
            baos.write(buffer, 0, count)
        }

        baos.close()
        // end frees the native zlib memory held by the Deflater.
        deflater.end()
        return baos.toByteArray()
    }

    @Throws(IOException::class, DataFormatException::class)
    fun decompress(data: ByteArray): ByteArray {
        val inflater = Inflater()
        inflater.setInput(data)

        val baos = ByteArrayOutputStream(data.size)
        val buffer = ByteArray(1024 * 4)
        while (!inflater.finished()) {
            val count = inflater.inflate(buffer)
            // A zero-byte inflate that needs more input or a preset dictionary cannot make
            // progress on this data. Throwing here avoids looping forever on truncated or
            // dictionary-based streams.
            if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                inflater.end()
                throw DataFormatException("Incomplete deflate data")
            }
            baos.write(buffer, 0, count)
        }

        baos.close()
        inflater.end()
        return baos.toByteArray()
    }
}
