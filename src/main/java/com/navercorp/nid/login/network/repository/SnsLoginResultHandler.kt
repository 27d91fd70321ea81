/*
 * Turns a finished SNS login response into LoginResult state and reports it. The companion's type
 * picks the path: XML keeps the raw text and headers as ResponseData, and any other type parses
 * the JSON into GetTokenLoginDto parts. Both paths then run processAfterLogin and call onResult
 * with an empty string as the second argument.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context

import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto

import okhttp3.ResponseBody

import retrofit2.Response

fun snsLoginResultHandler(
  companion: NidRepository.Companion,
  response: Response<ResponseBody>,
  result: LoginResult,
  context: Context,
  type: LoginType,
  callback: NaverLoginConnectionCallBack?,
) {
  // The check uses reference equality, and every type other than XML takes the JSON branch.
  if (companion.type === Type.XML) {
    val contents =
      if (response.body() != null) {
        // The success body is used when present; otherwise the error body's text is read, so a
        // failed HTTP status still produces content.
        response.body()?.string()
      } else {
        response.errorBody()?.string()
      }
    // toMultimap keeps every value of a repeated header as a list under its name.
    val data = ResponseData().apply { setContent(contents, response.headers().toMultimap()) }
    result.setResponseData(data)
  } else {
    val getTokenLoginDto =
      Gson().fromJson(
        if (response.body() != null) {
          response.body()?.string()
        } else {
          response.errorBody()?.string()
        },
        GetTokenLoginDto::class.java,
      )
    // loginInfo and additionalUserInfo are always passed on, while oauth and rsaKey below are
    // applied only when present in the JSON.
    result.setLoginResultData(getTokenLoginDto.loginInfo)
    result.setLoginResultData(getTokenLoginDto.additionalUserInfo)

    getTokenLoginDto.oauth?.let { oauthInfo -> result.setLoginResultData(oauthInfo) }
    getTokenLoginDto.rsaKey?.let { rsaKey -> result.setLoginResultData(rsaKey) }
  }
  // An empty string goes in the argument slot where the token flow passes its otl.
  result.processAfterLogin(
    context,
    true,
    NidRepository.isLoginSendBroadcast,
    "",
    type,
  )
  // With a null callback, the result is still processed but nobody is notified.
  callback?.onResult(type, "", result)
}
