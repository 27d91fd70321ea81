package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 패스키 대상 여부 정보 응답 DTO */
@JsonClass(generateAdapter = true)
data class PasskeyEligibilityResponse(
    @Json(name = "isPasskeyNudgeTarget") val isPasskeyNudgeTarget: Boolean?,
)
