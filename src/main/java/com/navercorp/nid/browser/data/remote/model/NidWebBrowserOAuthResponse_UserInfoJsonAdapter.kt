/*
 * Maps the additional_user_info object to UserInfo, whose eleven fields are all optional strings,
 * including ones that look like flags or dates such as junior, adult and birthday. fromJson
 * gathers values into locals as keys arrive and skips unknown keys. It never fails on a missing or
 * null field, so an empty JSON object yields a UserInfo with every field null. toJson writes all
 * eleven keys in the options order through the same nullable string adapter, with no conversion of
 * the values in either direction.
 */
package com.navercorp.nid.browser.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NidWebBrowserOAuthResponse_UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<NidWebBrowserOAuthResponse.UserInfo>() {
    /**
     * selectName returns the position in this list, so "id" is 0 and "isgroup" is 10; the when
     * branches below are keyed to these numbers and must be kept in step if a key is added or
     * moved.
     */
    private val options = JsonReader.Options.of("id", "id_no", "id_type", "junior", "nbpterms", "private_sign", "birthday", "adult", "confidential_id", "realname", "isgroup")
    /**
     * This one adapter handles all eleven fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): NidWebBrowserOAuthResponse.UserInfo {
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
        var isGroup: String? = null

        reader.beginObject()
        // A duplicate key keeps the last value read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> idNo = nullableStringAdapter.fromJson(reader)
                2 -> idType = nullableStringAdapter.fromJson(reader)
                3 -> junior = nullableStringAdapter.fromJson(reader)
                4 -> nbpterms = nullableStringAdapter.fromJson(reader)
                5 -> privateSign = nullableStringAdapter.fromJson(reader)
                6 -> birthday = nullableStringAdapter.fromJson(reader)
                7 -> adult = nullableStringAdapter.fromJson(reader)
                8 -> confidentialId = nullableStringAdapter.fromJson(reader)
                9 -> realName = nullableStringAdapter.fromJson(reader)
                10 -> isGroup = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Eleven positional string arguments: type checking cannot catch two swapped values here,
        // so the order must match the UserInfo constructor exactly.
        return NidWebBrowserOAuthResponse.UserInfo(id, idNo, idType, junior, nbpterms, privateSign, birthday, adult, confidentialId, realName, isGroup)
    }

    override fun toJson(writer: JsonWriter, value: NidWebBrowserOAuthResponse.UserInfo?) {
        // Writing a null UserInfo throws; use nullSafe to emit a JSON null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("id_no")
        nullableStringAdapter.toJson(writer, value.idNo)
        writer.name("id_type")
        nullableStringAdapter.toJson(writer, value.idType)
        writer.name("junior")
        nullableStringAdapter.toJson(writer, value.junior)
        writer.name("nbpterms")
        nullableStringAdapter.toJson(writer, value.nbpterms)
        writer.name("private_sign")
        nullableStringAdapter.toJson(writer, value.privateSign)
        writer.name("birthday")
        nullableStringAdapter.toJson(writer, value.birthday)
        writer.name("adult")
        nullableStringAdapter.toJson(writer, value.adult)
        writer.name("confidential_id")
        nullableStringAdapter.toJson(writer, value.confidentialId)
        writer.name("realname")
        nullableStringAdapter.toJson(writer, value.realName)
        writer.name("isgroup")
        nullableStringAdapter.toJson(writer, value.isGroup)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NidWebBrowserOAuthResponse.UserInfo)"
}
