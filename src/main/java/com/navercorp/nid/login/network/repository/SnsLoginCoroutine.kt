/*
 * Runs one SNS-token login in three steps, always in this order: the start notification on the
 * main dispatcher, the network request on the IO dispatcher, then result handling back on the main
 * dispatcher. The response from the request is the only thing passed from the second step to the
 * third. The LoginResult given by the caller is filled in by the handler and then handed to the
 * callback.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * The function returns only after all three steps finish. If the request throws, withContext
 * rethrows the exception to the caller, so the result handler and onResult are skipped.
 */
internal suspend fun snsLoginCoroutine(
  callback: NaverLoginConnectionCallBack?,
  type: LoginType,
  api: NidApi,
  clientId: String?,
  deviceId: String?,
  snsLoginToken: String?,
  entryPoint: NidLoginEntryPoint,
  companion: NidRepository.Companion,
  result: LoginResult,
  context: Context,
) {
  // The start signal is sent before the request, so for a call that completes, onRequestStart
  // comes before onResult.
  withContext(Dispatchers.Main) {
    snsLoginStartNotifier(callback = callback, type = type)
  }

  // The request runs off the main thread; callbacks are delivered on the main thread.
  val response: Response<ResponseBody> =
    withContext(Dispatchers.IO) {
      snsLoginRequest(
        api = api,
        clientId = clientId,
        deviceId = deviceId,
        snsLoginToken = snsLoginToken,
        entryPoint = entryPoint,
      )
    }

  // Parsing, processAfterLogin and the callback run together in this block, so onResult always
  // receives a LoginResult that has already been processed.
  withContext(Dispatchers.Main) {
    snsLoginResultHandler(
      companion = companion,
      response = response,
      result = result,
      context = context,
      type = type,
      callback = callback,
    )
  }
}
