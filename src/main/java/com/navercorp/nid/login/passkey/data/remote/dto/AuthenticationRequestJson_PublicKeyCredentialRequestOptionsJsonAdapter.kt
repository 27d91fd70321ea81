/*
 * Reads and writes AuthenticationRequestJson.PublicKeyCredentialRequestOptions as a JSON object
 * with seven keys. The constructor gets one adapter per field type from Moshi. One String adapter
 * is shared by challenge, rpId and userVerification, and the credential list is handed to whatever
 * element adapter Moshi resolves for PublicKeyCredentialDescriptor. fromJson collects values in
 * any key order into nullable locals and checks presence only after endObject, while toJson emits
 * the keys in the declared order. hints is the only field that may be absent or null.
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
public class
    AuthenticationRequestJson_PublicKeyCredentialRequestOptionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationRequestJson.PublicKeyCredentialRequestOptions>() {
  // Positions 0 to 6 are the indices selectName yields, so adding or reordering a name needs the
  // same change in the when branches.
  private val options: JsonReader.Options = JsonReader.Options.of("challenge", "timeout", "rpId",
      "allowCredentials", "userVerification", "hints", "extensions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "challenge")

  // In Kotlin, Long::class.java is the primitive long class, so Moshi hands back its built-in long
  // adapter here.
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "timeout")

  private val allowCredentialsAdapter: JsonAdapter<List<PublicKeyCredentialDescriptor>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PublicKeyCredentialDescriptor::class.java), emptySet(), "allowCredentials")

  // The list type is declared nullable because hints, unlike allowCredentials, may be null in the
  // model.
  private val hintsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "hints")

  private val extensionsAdapter: JsonAdapter<AuthenticationExtensionsClientInputs> =
      moshi.adapter(AuthenticationExtensionsClientInputs::class.java, emptySet(), "extensions")

  public override fun fromJson(reader: JsonReader):
      AuthenticationRequestJson.PublicKeyCredentialRequestOptions {
    var challenge: String? = null
    var timeout: Long? = null
    var rpId: String? = null
    var allowCredentials: List<PublicKeyCredentialDescriptor>? = null
    var userVerification: String? = null
    var hints: List<String>? = null
    var extensions: AuthenticationExtensionsClientInputs? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> challenge = this.stringAdapter.fromJson(
            reader) ?: throw Util.unexpectedNull("challenge", "challenge", reader)
        // timeout must be present and non-null, but its value is taken as given, with no range
        // check.
        1 -> timeout = this.longAdapter.fromJson(
            reader) ?: throw Util.unexpectedNull("timeout", "timeout", reader)
        2 -> rpId = this.stringAdapter.fromJson(
            reader) ?: throw Util.unexpectedNull("rpId", "rpId", reader)
        3 -> allowCredentials = this.allowCredentialsAdapter.fromJson(
            reader) ?: throw Util.unexpectedNull("allowCredentials", "allowCredentials", reader)
        4 -> userVerification = this.stringAdapter.fromJson(
            reader) ?: throw Util.unexpectedNull("userVerification", "userVerification", reader)
        // There is no null check on this branch: an explicit null and an absent key both leave
        // hints null, and a duplicate key overwrites any earlier value.
        5 -> hints = this.hintsAdapter.fromJson(reader)
        6 -> extensions = this.extensionsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("extensions", "extensions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in the order listed, so an object missing both challenge and
    // rpId reports challenge.
    return AuthenticationRequestJson.PublicKeyCredentialRequestOptions(
        challenge = challenge ?: throw Util.missingProperty("challenge", "challenge", reader),
        timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
        rpId = rpId ?: throw Util.missingProperty("rpId", "rpId", reader),
        allowCredentials = allowCredentials ?: throw Util.missingProperty("allowCredentials",
            "allowCredentials", reader),
        userVerification = userVerification ?: throw Util.missingProperty("userVerification",
            "userVerification", reader),
        hints = hints,
        extensions = extensions ?: throw Util.missingProperty("extensions", "extensions", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value: AuthenticationRequestJson.PublicKeyCredentialRequestOptions?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("challenge")
    this.stringAdapter.toJson(writer, value.challenge)
    writer.name("timeout")
    this.longAdapter.toJson(writer, value.timeout)
    writer.name("rpId")
    this.stringAdapter.toJson(writer, value.rpId)
    writer.name("allowCredentials")
    this.allowCredentialsAdapter.toJson(writer, value.allowCredentials)
    writer.name("userVerification")
    this.stringAdapter.toJson(writer, value.userVerification)
    // The hints key is written even when the list is null; how a null list then appears in the
    // output depends on hintsAdapter and on the writer's null settings.
    writer.name("hints")
    this.hintsAdapter.toJson(writer, value.hints)
    writer.name("extensions")
    this.extensionsAdapter.toJson(writer, value.extensions)
    writer.endObject()
  }

  // 81 = 21 for the prefix + 59 for the qualified class name (25 + 1 + 33) + 1 for the
  // parenthesis.
  public override fun toString(): String = buildString(81) {
      append("GeneratedJsonAdapter(").append("AuthenticationRequestJson.PublicKeyCredentialRequestOptions").append(')')
   }
}
