/*
 * Maps PublicKeyCredentialDescriptor to and from a JSON object with type, id and transports. A
 * shared String adapter covers type and id, and a List<String> adapter from Moshi covers
 * transports. fromJson takes the keys in any order, ignores unknown ones and requires all three to
 * be present and non-null. toJson writes the keys in a fixed order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

@Suppress("DEPRECATION", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "RedundantVisibilityModifier",
    "RedundantExplicitType", "LocalVariableName", "RedundantSuppression", "LiftReturnOrAssignment")
public class PublicKeyCredentialDescriptorJsonAdapter(moshi: Moshi) :
    JsonAdapter<PublicKeyCredentialDescriptor>() {
  /**
   * selectName returns index 0, 1 or 2, which fromJson maps to type, id and transports in that
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "transports")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val transportsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "transports")

  public override fun fromJson(reader: JsonReader): PublicKeyCredentialDescriptor {
    var type: String? = null
    var id: String? = null
    var transports: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> type = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "type", reader)
        1 -> id = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        // An empty array is accepted and yields an empty list; only null or an absent key makes
        // the read fail.
        2 -> transports = this.transportsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("transports", "transports", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader on the next key, even when
          // that value is a nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Given {"id":"x","type":"y"}, reading gets this far and then fails on transports.
    return PublicKeyCredentialDescriptor(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        transports = transports ?: throw Util.missingProperty("transports", "transports", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PublicKeyCredentialDescriptor?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    this.stringAdapter.toJson(writer, value.type)
    writer.name("id")
    this.stringAdapter.toJson(writer, value.id)
    writer.name("transports")
    this.transportsAdapter.toJson(writer, value.transports)
    writer.endObject()
  }

  /**
   * 51 = 21 for the prefix + 29 for PublicKeyCredentialDescriptor + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("PublicKeyCredentialDescriptor").append(')')
   }
}
