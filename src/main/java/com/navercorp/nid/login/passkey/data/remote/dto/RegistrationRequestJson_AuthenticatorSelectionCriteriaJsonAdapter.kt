/*
 * Reads and writes the authenticator selection criteria object with four keys, of which only
 * authenticatorAttachment may be absent or null. The string fields share one adapter from Moshi,
 * and the Boolean has its own. fromJson gathers values into local nullable variables and checks
 * the required ones only after the object ends. toJson writes all four keys in a fixed order,
 * including a null attachment.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationRequestJson_AuthenticatorSelectionCriteriaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegistrationRequestJson.AuthenticatorSelectionCriteria>() {
  private val jsonOptions: JsonReader.Options = JsonReader.Options.of("authenticatorAttachment",
      "residentKey", "requireResidentKey", "userVerification")

  /**
   * Declared with a nullable type and used with no null check, so a JSON null or a missing key
   * leaves the attachment null instead of throwing.
   */
  private val authenticatorAttachmentAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "authenticatorAttachment")

  /**
   * Shared by residentKey and userVerification; the name passed here only labels the adapter
   * lookup and does not limit it to one field.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "residentKey")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "requireResidentKey")

  override fun fromJson(reader: JsonReader): RegistrationRequestJson.AuthenticatorSelectionCriteria
      {
    var authenticatorAttachment: String? = null
    var residentKey: String? = null
    var requireResidentKey: Boolean? = null
    var userVerification: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(jsonOptions)) {
        0 -> authenticatorAttachment = authenticatorAttachmentAdapter.fromJson(reader)
        1 -> residentKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("residentKey",
            "residentKey", reader)
        2 -> requireResidentKey = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("requireResidentKey", "requireResidentKey", reader)
        // userVerification reuses the residentKey string adapter and follows the same rule: an
        // explicit null throws unexpectedNull naming this key.
        3 -> userVerification = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userVerification", "userVerification", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"residentKey":"a","requireResidentKey":false,"userVerification":"b"}, the result has a
    // null authenticatorAttachment; dropping userVerification instead throws missingProperty.
    return RegistrationRequestJson.AuthenticatorSelectionCriteria(
        authenticatorAttachment = authenticatorAttachment,
        residentKey = residentKey ?: throw Util.missingProperty("residentKey", "residentKey",
            reader),
        requireResidentKey = requireResidentKey ?: throw
            Util.missingProperty("requireResidentKey", "requireResidentKey", reader),
        userVerification = userVerification ?: throw
            Util.missingProperty("userVerification", "userVerification", reader)
    )
  }

  override
      fun toJson(writer: JsonWriter,
      value_: RegistrationRequestJson.AuthenticatorSelectionCriteria?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authenticatorAttachment")
    // A null attachment is still handed to its adapter after its name is written, rather than
    // being left out here.
    authenticatorAttachmentAdapter.toJson(writer, value_.authenticatorAttachment)
    writer.name("residentKey")
    stringAdapter.toJson(writer, value_.residentKey)
    writer.name("requireResidentKey")
    booleanAdapter.toJson(writer, value_.requireResidentKey)
    writer.name("userVerification")
    stringAdapter.toJson(writer, value_.userVerification)
    writer.endObject()
  }

  /**
   * 76 is the exact length of the text: 21 prefix characters, 54 for the qualified type name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(76) {
      append("GeneratedJsonAdapter(").append("RegistrationRequestJson.AuthenticatorSelectionCriteria").append(')') }
}
