/*
 * Maps UserInfo to and from a JSON object with twelve string-valued keys, all handled by a single
 * shared String adapter. fromJson collects each recognized value into a local variable that starts
 * as null, and builds the object once the closing brace is read. toJson emits every key in the
 * same order as the options list.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfo>() {
    /**
     * Each name's index is the number matched in fromJson, so a new key must be appended here and
     * given its own branch, or values land in the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "id_no", "id_type", "junior", "nbpterms", "private_sign", "birthday", "adult", "confidential_id", "realname", "isgroup", "same_login_env")
    /**
     * Every one of the twelve keys is read and written through this single adapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): UserInfo {
        reader.beginObject()
        var id: String? = null
        var idNo: String? = null
        var idType: String? = null
        var junior: String? = null
        var nbpterms: String? = null
        var privateSign: String? = null
        var birthday: String? = null
        var adult: String? = null
        var confidentialId: String? = null
        var realName: String? = null
        var isgroup: String? = null
        var sameLoginEnv: String? = null
        // A key that appears twice keeps its last value, and a key that never appears leaves its
        // local variable null.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name and its whole value
                    // are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader)
                1 -> idNo = stringAdapter.fromJson(reader)
                2 -> idType = stringAdapter.fromJson(reader)
                3 -> junior = stringAdapter.fromJson(reader)
                4 -> nbpterms = stringAdapter.fromJson(reader)
                5 -> privateSign = stringAdapter.fromJson(reader)
                6 -> birthday = stringAdapter.fromJson(reader)
                7 -> adult = stringAdapter.fromJson(reader)
                8 -> confidentialId = stringAdapter.fromJson(reader)
                9 -> realName = stringAdapter.fromJson(reader)
                10 -> isgroup = stringAdapter.fromJson(reader)
                11 -> sameLoginEnv = stringAdapter.fromJson(reader)
            }
        }
        // endObject requires the reader to be at the closing brace, which the loop ensures by
        // running until hasNext is false.
        reader.endObject()
        return UserInfo(id, idNo, idType, junior, nbpterms, privateSign, birthday, adult, confidentialId, realName, isgroup, sameLoginEnv)
    }

    /**
     * A null field is handed to the string adapter as null, so the writer's serializeNulls setting
     * decides whether its key is kept.
     */
    override fun toJson(writer: JsonWriter, value: UserInfo?) {
        if (value != null) {
            writer.beginObject()
            writer.name("id")
            this.stringAdapter.toJson(writer, value.id)
            writer.name("id_no")
            this.stringAdapter.toJson(writer, value.idNo)
            writer.name("id_type")
            this.stringAdapter.toJson(writer, value.idType)
            writer.name("junior")
            this.stringAdapter.toJson(writer, value.junior)
            writer.name("nbpterms")
            this.stringAdapter.toJson(writer, value.nbpTerms)
            writer.name("private_sign")
            this.stringAdapter.toJson(writer, value.privateSign)
            writer.name("birthday")
            this.stringAdapter.toJson(writer, value.birthday)
            writer.name("adult")
            this.stringAdapter.toJson(writer, value.adult)
            writer.name("confidential_id")
            this.stringAdapter.toJson(writer, value.confidentialId)
            writer.name("realname")
            this.stringAdapter.toJson(writer, value.realName)
            writer.name("isgroup")
            this.stringAdapter.toJson(writer, value.isGroup)
            writer.name("same_login_env")
            this.stringAdapter.toJson(writer, value.isSameLoginEnv)
            writer.endObject()
            return
        }
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        // The capacity of 30 equals the label's length.
        return buildString(30) { append("GeneratedJsonAdapter(UserInfo)") }
    }
}
