package com.navercorp.nid.core.ext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** The text with line breaks and surrounding blanks taken out, as a log field wants it. */
fun String?.refine(): String = this.orEmpty().replace("\r", " ").replace("\n", " ").trim()

/** The object as a JSON request body. */
fun JSONObject.toRequestBody(): RequestBody = toString().toRequestBody("application/json; charset=utf-8".toMediaType())
