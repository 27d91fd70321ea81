/*
 * Converts the passkey registration options object between JSON and
 * PublicKeyCredentialCreationOptions using Moshi. The constructor fetches one delegate adapter per
 * property type from the supplied Moshi instance, and both directions reuse those delegates.
 * fromJson streams the object, matches each key by its index in the options table and collects
 * values into nullable locals. It builds the result only after the object is closed, throwing when
 * a required property is absent. toJson writes all eleven keys in a fixed order, and only hints
 * and attestationFormats may be null.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJson.AuthenticatorSelectionCriteria
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJson.PublicKeyCredentialCreationOptions
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJson.PublicKeyCredentialParameters
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJson.PublicKeyCredentialRpEntity
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJson.PublicKeyCredentialUserEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RegistrationRequestJson_PublicKeyCredentialCreationOptionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicKeyCredentialCreationOptions>() {
  /**
   * The position of each name here is the number the when branches in fromJson match on, so
   * inserting or reordering a name shifts every later branch; for example, "timeout" is index 4
   * and would become 5 if a name were added before it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rp", "user", "challenge",
      "pubKeyCredParams", "timeout", "excludeCredentials", "authenticatorSelection", "hints",
      "attestation", "attestationFormats", "extensions")

  private val rpEntityAdapter: JsonAdapter<PublicKeyCredentialRpEntity> =
      moshi.adapter(PublicKeyCredentialRpEntity::class.java, emptySet(), "rp")

  private val userEntityAdapter: JsonAdapter<PublicKeyCredentialUserEntity> =
      moshi.adapter(PublicKeyCredentialUserEntity::class.java, emptySet(), "user")

  /**
   * This one String adapter serves both challenge and attestation. The "challenge" label is only
   * the field name Moshi uses when reporting a lookup failure.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "challenge")

  private val pubKeyCredParamsAdapter: JsonAdapter<List<PublicKeyCredentialParameters>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PublicKeyCredentialParameters::class.java), emptySet(), "pubKeyCredParams")

  /**
   * Asks Moshi for the primitive long adapter, so timeout is read from and written as a plain JSON
   * number.
   */
  private val timeoutAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timeout")

  private val excludeCredentialsAdapter: JsonAdapter<List<PublicKeyCredentialDescriptor>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PublicKeyCredentialDescriptor::class.java), emptySet(), "excludeCredentials")

  private val authenticatorSelectionAdapter: JsonAdapter<AuthenticatorSelectionCriteria> =
      moshi.adapter(AuthenticatorSelectionCriteria::class.java, emptySet(),
      "authenticatorSelection")

  /**
   * This adapter is shared by hints and attestationFormats, and neither property rejects a null
   * result from it.
   */
  private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "hints")

  private val extensionsAdapter: JsonAdapter<AuthenticationExtensionsClientInputs> =
      moshi.adapter(AuthenticationExtensionsClientInputs::class.java, emptySet(), "extensions")

  /**
   * A key given an explicit JSON null fails right away with unexpectedNull, while a required key
   * that never appears fails only after the whole object is read, with missingProperty. If a key
   * repeats, the later value overwrites the earlier one in its local.
   */
  override fun fromJson(reader: JsonReader): PublicKeyCredentialCreationOptions {
    var rp: PublicKeyCredentialRpEntity? = null
    var user: PublicKeyCredentialUserEntity? = null
    var challenge: String? = null
    var pubKeyCredParams: List<PublicKeyCredentialParameters>? = null
    var timeout: Long? = null
    var excludeCredentials: List<PublicKeyCredentialDescriptor>? = null
    var authenticatorSelection: AuthenticatorSelectionCriteria? = null
    var hints: List<String>? = null
    var attestation: String? = null
    var attestationFormats: List<String>? = null
    var extensions: AuthenticationExtensionsClientInputs? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index into options, or -1 for a name not in the table.
      when (reader.selectName(options)) {
        0 -> rp = rpEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rp", "rp",
            reader)
        1 -> user = userEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
            "user", reader)
        2 -> challenge = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("challenge",
            "challenge", reader)
        3 -> pubKeyCredParams = pubKeyCredParamsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pubKeyCredParams", "pubKeyCredParams", reader)
        4 -> timeout = timeoutAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout",
            "timeout", reader)
        5 -> excludeCredentials = excludeCredentialsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("excludeCredentials", "excludeCredentials", reader)
        6 -> authenticatorSelection = authenticatorSelectionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("authenticatorSelection", "authenticatorSelection", reader)
        // A null or absent hints value is kept as null instead of failing, unlike the required
        // properties.
        7 -> hints = stringListAdapter.fromJson(reader)
        8 -> attestation = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("attestation", "attestation", reader)
        // Like hints, attestationFormats may stay null.
        9 -> attestationFormats = stringListAdapter.fromJson(reader)
        10 -> extensions = extensionsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("extensions", "extensions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The closing brace must be consumed before the required checks run. The checks then go in
    // constructor argument order, so if both rp and user are missing, the error names rp.
    reader.endObject()
    return PublicKeyCredentialCreationOptions(
        rp = rp ?: throw Util.missingProperty("rp", "rp", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader),
        challenge = challenge ?: throw Util.missingProperty("challenge", "challenge", reader),
        pubKeyCredParams = pubKeyCredParams ?: throw Util.missingProperty("pubKeyCredParams",
            "pubKeyCredParams", reader),
        timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
        excludeCredentials = excludeCredentials ?: throw
            Util.missingProperty("excludeCredentials", "excludeCredentials", reader),
        authenticatorSelection = authenticatorSelection ?: throw
            Util.missingProperty("authenticatorSelection", "authenticatorSelection", reader),
        hints = hints,
        attestation = attestation ?: throw Util.missingProperty("attestation", "attestation",
            reader),
        attestationFormats = attestationFormats,
        extensions = extensions ?: throw Util.missingProperty("extensions", "extensions", reader)
    )
  }

  /**
   * A null value is rejected here rather than written. Keys are always emitted in options-table
   * order, whatever order they arrived in when read.
   */
  override fun toJson(writer: JsonWriter, value: PublicKeyCredentialCreationOptions?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rp")
    rpEntityAdapter.toJson(writer, value.rp)
    writer.name("user")
    userEntityAdapter.toJson(writer, value.user)
    writer.name("challenge")
    stringAdapter.toJson(writer, value.challenge)
    writer.name("pubKeyCredParams")
    pubKeyCredParamsAdapter.toJson(writer, value.pubKeyCredParams)
    writer.name("timeout")
    timeoutAdapter.toJson(writer, value.timeout)
    writer.name("excludeCredentials")
    excludeCredentialsAdapter.toJson(writer, value.excludeCredentials)
    writer.name("authenticatorSelection")
    authenticatorSelectionAdapter.toJson(writer, value.authenticatorSelection)
    writer.name("hints")
    stringListAdapter.toJson(writer, value.hints)
    writer.name("attestation")
    stringAdapter.toJson(writer, value.attestation)
    writer.name("attestationFormats")
    stringListAdapter.toJson(writer, value.attestationFormats)
    writer.name("extensions")
    extensionsAdapter.toJson(writer, value.extensions)
    writer.endObject()
  }

  /**
   * The 80 passed to buildString is only the starting buffer capacity; the text grows past it if
   * needed.
   */
  override fun toString(): String = buildString(80) {
      append("GeneratedJsonAdapter(").append("RegistrationRequestJson.PublicKeyCredentialCreationOptions").append(')')
    }
}
