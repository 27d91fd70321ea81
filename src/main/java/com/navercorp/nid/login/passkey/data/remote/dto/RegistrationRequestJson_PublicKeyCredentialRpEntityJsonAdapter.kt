/*
 * Converts the relying-party entity, made of a name and an id, between JSON and
 * PublicKeyCredentialRpEntity using Moshi. fromJson collects both strings by key index and ignores
 * unknown keys. It throws if either string is null or missing, and toJson writes name before id.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJson.PublicKeyCredentialRpEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationRequestJson_PublicKeyCredentialRpEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicKeyCredentialRpEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id")

  /**
   * One String adapter is used for both name and id; the "name" label only identifies the field in
   * Moshi's messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * An unknown key such as {"icon":"..."} is skipped along with its whole value, nested or not.
   * Both name and id must be present and non-null, or the read fails.
   */
  override fun fromJson(reader: JsonReader): PublicKeyCredentialRpEntity {
    var name: String? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // Index 1 matches "id" from the options table.
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PublicKeyCredentialRpEntity(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  /**
   * Output always contains exactly the keys name and id, in that order, whatever order they had
   * when read.
   */
  override fun toJson(writer: JsonWriter, value: PublicKeyCredentialRpEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(73) { append("GeneratedJsonAdapter(").append("RegistrationRequestJson.PublicKeyCredentialRpEntity").append(')')
    }
}
