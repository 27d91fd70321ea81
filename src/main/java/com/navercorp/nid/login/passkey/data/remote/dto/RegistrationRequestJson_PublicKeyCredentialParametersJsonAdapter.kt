/*
 * Reads and writes a single public-key credential parameter, made of a string "type" and a numeric
 * "alg", as JSON through Moshi. fromJson matches keys by index, skips unknown ones and builds
 * PublicKeyCredentialParameters once the object closes. toJson writes both keys in a fixed order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJson.PublicKeyCredentialParameters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationRequestJson_PublicKeyCredentialParametersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicKeyCredentialParameters>() {
  /**
   * Index 0 is "type" and index 1 is "alg"; the when branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "alg")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * The alg value is handled as a JSON number mapped to a Kotlin Long.
   */
  private val algorithmAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "alg")

  /**
   * Both keys are required. For example, {"type":"x"} reads fine but throws missingProperty for
   * alg after endObject, while {"alg":null} throws unexpectedNull as soon as that key is read.
   */
  override fun fromJson(reader: JsonReader): PublicKeyCredentialParameters {
    var type: String? = null
    var alg: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> alg = algorithmAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alg", "alg",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PublicKeyCredentialParameters(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        alg = alg ?: throw Util.missingProperty("alg", "alg", reader)
    )
  }

  /**
   * The delegate adapters are called with value.type and value.alg directly, and a null value is
   * refused with NullPointerException.
   */
  override fun toJson(writer: JsonWriter, value: PublicKeyCredentialParameters?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("alg")
    algorithmAdapter.toJson(writer, value.alg)
    writer.endObject()
  }

  override fun toString(): String = buildString(75) { append("GeneratedJsonAdapter(").append("RegistrationRequestJson.PublicKeyCredentialParameters").append(')')
    }
}
