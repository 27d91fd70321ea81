/*
 * Converts AuthenticationRequestJson.Options to and from a JSON object with the keys username,
 * requestId and publicKeyCredentialRequestOptions. At construction it gets two adapters from
 * Moshi: one for String and one for the nested request-options object. fromJson reads the keys in
 * any order into nullable locals and builds Options only after the closing brace. toJson always
 * writes the three keys in a fixed order. All three fields are required, so a missing key or an
 * explicit null fails the read.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "RedundantVisibilityModifier",
    "RedundantExplicitType", "LocalVariableName", "RedundantSuppression", "LiftReturnOrAssignment")
public class AuthenticationRequestJson_OptionsJsonAdapter(moshi: Moshi) : JsonAdapter<AuthenticationRequestJson.Options>() {
  /**
   * The position of each name here is the index selectName returns, so it must match the numbered
   * branches in fromJson; for example, requestId is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("username", "requestId",
      "publicKeyCredentialRequestOptions")

  /**
   * This one String adapter serves both username and requestId, since neither has a qualifier
   * annotation; the field name argument is only used in Moshi's error text.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "username")

  private val publicKeyCredentialRequestOptionsAdapter: JsonAdapter<AuthenticationRequestJson.PublicKeyCredentialRequestOptions>
      = moshi.adapter(AuthenticationRequestJson.PublicKeyCredentialRequestOptions::class.java,
      emptySet(), "publicKeyCredentialRequestOptions")

  public override fun fromJson(reader: JsonReader): AuthenticationRequestJson.Options {
    var username: String? = null
    var requestId: String? = null
    var publicKeyCredentialRequestOptions:
        AuthenticationRequestJson.PublicKeyCredentialRequestOptions? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null is rejected here, while the object is still open; if a key
        // repeats, the later value overwrites the earlier one.
        0 -> username = this.stringAdapter.fromJson(
            reader) ?: throw Util.unexpectedNull("username", "username", reader)
        1 -> requestId = this.stringAdapter.fromJson(
            reader) ?: throw Util.unexpectedNull("requestId", "requestId", reader)
        2 -> publicKeyCredentialRequestOptions =
            this.publicKeyCredentialRequestOptionsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("publicKeyCredentialRequestOptions",
                "publicKeyCredentialRequestOptions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only at this point, which is why keys may arrive in any order; with
    // {"username":"a"} the read gets past username and then fails on requestId.
    return AuthenticationRequestJson.Options(
        username = username ?: throw Util.missingProperty("username", "username", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
        publicKeyCredentialRequestOptions = publicKeyCredentialRequestOptions ?: throw
            Util.missingProperty("publicKeyCredentialRequestOptions",
            "publicKeyCredentialRequestOptions", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: AuthenticationRequestJson.Options?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    this.stringAdapter.toJson(writer, value.username)
    writer.name("requestId")
    this.stringAdapter.toJson(writer, value.requestId)
    writer.name("publicKeyCredentialRequestOptions")
    this.publicKeyCredentialRequestOptionsAdapter.toJson(writer, value.publicKeyCredentialRequestOptions)
    writer.endObject()
  }

  /**
   * The capacity of 55 is the exact length of the text: 21 for the prefix, 33 for
   * AuthenticationRequestJson.Options and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("AuthenticationRequestJson.Options").append(')')
   }
}
