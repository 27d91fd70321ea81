/*
 * Converts the user entity, made of name, id and displayName strings, between JSON and
 * PublicKeyCredentialUserEntity using Moshi. A single String adapter handles all three values in
 * both directions. fromJson accepts keys in any order and skips unknown keys. It requires all
 * three strings and fails after the object closes if one is missing. toJson writes them as name,
 * id, displayName.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJson.PublicKeyCredentialUserEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationRequestJson_PublicKeyCredentialUserEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicKeyCredentialUserEntity>() {
  /**
   * The indexes 0, 1 and 2 returned by selectName for these names map to name, id and displayName
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "displayName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Each of the three locals starts as null and is set only when its key appears with a non-null
   * string. An explicit null throws unexpectedNull during the loop; an absent key throws
   * missingProperty once the object is closed.
   */
  override fun fromJson(reader: JsonReader): PublicKeyCredentialUserEntity {
    var name: String? = null
    var id: String? = null
    var displayName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Unlike name and id, displayName comes last in the options table, so it maps to index 2.
        2 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "displayName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The missing-property checks below run in argument order, so an object lacking both id and
    // displayName reports id.
    reader.endObject()
    return PublicKeyCredentialUserEntity(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
            reader)
    )
  }

  /**
   * A null value is rejected. All three properties are written through the same String adapter, in
   * a fixed key order.
   */
  override fun toJson(writer: JsonWriter, value: PublicKeyCredentialUserEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.endObject()
  }

  override fun toString(): String = buildString(75) { append("GeneratedJsonAdapter(").append("RegistrationRequestJson.PublicKeyCredentialUserEntity").append(')')
    }
}
