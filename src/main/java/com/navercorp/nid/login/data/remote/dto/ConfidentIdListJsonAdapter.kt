/*
 * Converts ConfidentIdList to and from JSON with Moshi, mapping ret_msg and ret_data to its two
 * fields. Delegate adapters are obtained from the Moshi instance once, at construction. fromJson
 * walks the object a single time, matching each key against a prepared options table and skipping
 * unknown keys. It builds the result only after endObject. toJson writes both fields in a fixed
 * order and rejects a null value.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConfidentIdListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConfidentIdList>() {
    /**
     * The position of each name is the index selectName returns: 0 for ret_msg and 1 for ret_data,
     * so reordering this list means changing the when branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("ret_msg", "ret_data")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "returnMessage")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "idList",
        )

    override fun fromJson(reader: JsonReader): ConfidentIdList {
        var returnMessage: String? = null
        var idList: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails immediately with unexpectedNull, whereas a key that
                // never appears fails later with missingProperty.
                0 ->
                    returnMessage =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("returnMessage", "ret_msg", reader)

                1 ->
                    idList =
                        listOfStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("idList", "ret_data", reader)

                -1 -> {
                    // On -1 the name has not been consumed, so both the name and its value are
                    // skipped to leave the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required fields are checked only after the whole object is read, so keys may arrive in
        // any order; a repeated key keeps its last value.
        return ConfidentIdList(
            returnMessage = returnMessage ?: throw Util.missingProperty("returnMessage", "ret_msg", reader),
            idList = idList ?: throw Util.missingProperty("idList", "ret_data", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ConfidentIdList?,
    ) {
        // Null is refused rather than written as JSON null; wrapping the adapter with nullSafe()
        // allows it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ret_msg")
        stringAdapter.toJson(writer, value.returnMessage)

        writer.name("ret_data")
        listOfStringAdapter.toJson(writer, value.idList)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConfidentIdList)"
}
