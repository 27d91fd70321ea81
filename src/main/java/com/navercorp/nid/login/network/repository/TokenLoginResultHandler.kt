/*
 * Turns a finished token login response into LoginResult state and reports it with the same otl.
 * For the XML type it keeps the raw text and headers as ResponseData; any other type parses the
 * JSON into TokenLoginDto parts. Both paths then run processAfterLogin with the otl and call
 * onResult.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context

import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.TokenLoginDto

import okhttp3.ResponseBody

import retrofit2.Response

fun tokenLoginResultHandler(
  companion: NidRepository.Companion,
  response: Response<ResponseBody>,
  result: LoginResult,
  context: Context,
  otl: String,
  type: LoginType,
  loginConnectionCallBack: NaverLoginConnectionCallBack?,
) {
  // Any type other than XML, compared by reference, takes the JSON branch.
  if (companion.type === Type.XML) {
    val contents =
      if (response.body() != null) {
        // If there is no success body, the error body's text is used instead, so failed statuses
        // still yield content.
        response.body()?.string()
      } else {
        response.errorBody()?.string()
      }
    // toMultimap keeps repeated header values together under one name.
    val data = ResponseData().apply { setContent(contents, response.headers().toMultimap()) }
    result.setResponseData(data)
  } else {
    val tokenLoginDto =
      Gson().fromJson(
        if (response.body() != null) {
          response.body()?.string()
        } else {
          response.errorBody()?.string()
        },
        TokenLoginDto::class.java,
      )
    // loginInfo and additionalUserInfo are always passed on; this DTO's path reads no oauth part.
    result.setLoginResultData(tokenLoginDto.loginInfo)
    result.setLoginResultData(tokenLoginDto.additionalUserInfo)

    // rsaKey is applied only when the JSON contains it.
    tokenLoginDto.rsaKey?.let { rsaKey ->
      result.setLoginResultData(rsaKey)
    }
  }

  // The otl is passed on here, where the SNS flow passes an empty string.
  result.processAfterLogin(
    context,
    true,
    NidRepository.isLoginSendBroadcast,
    otl,
    type,
  )
  // Listeners receive the same otl that was passed to processAfterLogin.
  loginConnectionCallBack?.onResult(type, otl, result)
}
