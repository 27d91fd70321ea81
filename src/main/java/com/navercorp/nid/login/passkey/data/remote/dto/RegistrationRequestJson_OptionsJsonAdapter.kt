/*
 * Maps the Options object of a registration request to and from JSON; it holds a username, a
 * request id and the nested public key credential creation options. Both strings go through one
 * shared String adapter. The nested object is handed whole to a separate adapter, so its inner
 * keys are consumed there and never reach this loop. All three keys are required, and toJson
 * writes them in the order they are declared.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationRequestJson_OptionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegistrationRequestJson.Options>() {
  /**
   * The loop below relies on this order: index 0 is username, 1 is requestId and 2 is the nested
   * options.
   */
  private val jsonOptions: JsonReader.Options = JsonReader.Options.of("username", "requestId",
      "publicKeyCredentialCreationOptions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "username")

  private val publicKeyCredentialCreationOptionsAdapter:
      JsonAdapter<RegistrationRequestJson.PublicKeyCredentialCreationOptions> =
      moshi.adapter(RegistrationRequestJson.PublicKeyCredentialCreationOptions::class.java,
      emptySet(), "publicKeyCredentialCreationOptions")

  override fun fromJson(reader: JsonReader): RegistrationRequestJson.Options {
    var username: String? = null
    var requestId: String? = null
    var publicKeyCredentialCreationOptions: RegistrationRequestJson.PublicKeyCredentialCreationOptions? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(jsonOptions)) {
        0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
            "username", reader)
        1 -> requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
            "requestId", reader)
        // The nested adapter reads the full sub-object and leaves the reader at the next key of
        // this object, so this loop keeps its place.
        2 -> publicKeyCredentialCreationOptions =
            publicKeyCredentialCreationOptionsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("publicKeyCredentialCreationOptions",
            "publicKeyCredentialCreationOptions", reader)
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
    // The checks run in argument order, so if both username and requestId are missing, the error
    // names username.
    return RegistrationRequestJson.Options(
        username = username ?: throw Util.missingProperty("username", "username", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
        publicKeyCredentialCreationOptions = publicKeyCredentialCreationOptions ?:
            throw Util.missingProperty("publicKeyCredentialCreationOptions",
            "publicKeyCredentialCreationOptions", reader)
    )
  }

  override
      fun toJson(writer: JsonWriter,
      value_: RegistrationRequestJson.Options?) {
    // Wrapping this adapter with nullSafe lets a null Options be written as JSON null instead of
    // throwing here.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("requestId")
    stringAdapter.toJson(writer, value_.requestId)
    writer.name("publicKeyCredentialCreationOptions")
    publicKeyCredentialCreationOptionsAdapter.toJson(writer,
        value_.publicKeyCredentialCreationOptions)
    writer.endObject()
  }

  /**
   * 53 is 21 prefix characters, plus 31 for the qualified type name, plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("RegistrationRequestJson.Options").append(')') }
}
