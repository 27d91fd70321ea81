/*
 * Sends the one-time-token login through NidApi.loginByToken. It passes the device id, network
 * status and otl as given, plus the entry point's value() string.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

import okhttp3.ResponseBody

import retrofit2.Response

internal suspend fun tokenLoginRequest(
  api: NidApi,
  deviceId: String,
  networkStatus: String,
  otl: String,
  entryPoint: NidLoginEntryPoint,
  ): Response<ResponseBody> = api.loginByToken(deviceId, networkStatus, otl, entryPoint.value())
