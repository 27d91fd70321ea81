/*
 * Converts RSAKey to and from a JSON object with the keys nvalue, evalue and keyname, each read
 * and written through one shared String adapter. Unknown keys are skipped, missing keys leave
 * their field null, and a repeated key keeps its last value.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RSAKeyJsonAdapter(moshi: Moshi) : JsonAdapter<RSAKey>() {
    /**
     * Positions 0, 1 and 2 must line up with the when branches in fromJson, so reordering one
     * without the other swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nvalue", "evalue", "keyname")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "nvalue")

    override fun fromJson(reader: JsonReader): RSAKey {
        reader.beginObject()
        var nValue: String? = null
        var eValue: String? = null
        var keyName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> nValue = stringAdapter.fromJson(reader)
                1 -> eValue = stringAdapter.fromJson(reader)
                2 -> keyName = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RSAKey(nValue, eValue, keyName)
    }

    /**
     * A null value throws instead of being written as JSON null, and wrapping with nullSafe() adds
     * that handling.
     */
    override fun toJson(writer: JsonWriter, value: RSAKey?) {
        if (value != null) {
            writer.beginObject()
            writer.name("nvalue")
            this.stringAdapter.toJson(writer, value.nvalue)
            writer.name("evalue")
            this.stringAdapter.toJson(writer, value.evalue)
            writer.name("keyname")
            this.stringAdapter.toJson(writer, value.keyName)
            writer.endObject()
            return
        }
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        // The capacity of 28 is exactly the label's length.
        return buildString(28) { append("GeneratedJsonAdapter(RSAKey)") }
    }
}
