/*
 * Sends the SNS token login through NidApi.loginBySnsToken. It passes the client id, device id and
 * token unchanged, and converts the entry point to its value() string.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

import okhttp3.ResponseBody

import retrofit2.Response

internal suspend fun snsLoginRequest(
  api: NidApi,
  clientId: String?,
  deviceId: String?,
  snsLoginToken: String?,
  entryPoint: NidLoginEntryPoint,
): Response<ResponseBody> = api.loginBySnsToken(clientId, deviceId, snsLoginToken, entryPoint.value())
