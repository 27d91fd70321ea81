/*
 * Converts between JSON objects and RegistrationRequestJson values through Moshi, using the keys
 * result, status and success. fromJson walks the object once and hands each known key to an
 * adapter that Moshi supplied at construction. It builds the value only after the object is
 * closed. The result value is a nested object read by the Options adapter, so parsing recurses
 * into it.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegistrationRequestJson>() {
  /**
   * Positions in this list are the indexes selectName returns below, so reordering these names
   * changes which branch handles each key.
   */
  private val jsonOptions: JsonReader.Options = JsonReader.Options.of("result", "status", "success")

  private val optionsAdapter: JsonAdapter<RegistrationRequestJson.Options> =
      moshi.adapter(RegistrationRequestJson.Options::class.java, emptySet(), "result")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  override fun fromJson(reader: JsonReader): RegistrationRequestJson {
    var result: RegistrationRequestJson.Options? = null
    var status: String? = null
    var success: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(jsonOptions)) {
        // A key given an explicit null fails here at once, while a key that never appears fails
        // only after endObject; if a key repeats, its last value wins.
        0 -> result = optionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        2 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value of an unknown key, nested objects and arrays included,
          // so extra fields do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is required: for input such as {"status":"a","success":true}, the result
    // check throws missingProperty.
    return RegistrationRequestJson(
        result = result ?: throw Util.missingProperty("result", "result", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        success = success ?: throw Util.missingProperty("success", "success", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RegistrationRequestJson?): Unit {
    // Callers that must write a null RegistrationRequestJson need the nullSafe wrapper, which
    // writes JSON null instead of reaching this throw.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    optionsAdapter.toJson(writer, value_.result)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.endObject()
  }

  /**
   * The capacity 45 equals the built text: 21 characters of prefix, 23 of type name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("RegistrationRequestJson").append(')') }
}
