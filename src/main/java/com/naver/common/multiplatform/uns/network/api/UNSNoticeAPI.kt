/*
 * Fetches the latest app notice from the notice server, with one call for normal notices and one
 * for update notices. Each call starts from the provider's base URL and appends the path
 * api/v1/services/{serviceCode}/app-notices/latest. It then adds query parameters taken from
 * AppInfo, sends a GET through the client from NetworkModule, and decodes the body unless the
 * server answers 204. The two methods differ only in the notice code they send and the extra
 * force-update flag.
 */
package com.naver.common.multiplatform.uns.network.api

import R.NoticeCode
import com.naver.common.multiplatform.uns.di.NetworkModule
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.takeFrom
import notice.env.NoticeUrlProvider
import notice.env.AppInfo
import notice.filter.LatestNoticeResponse
import notice.filter.NoticePriority

class UNSNoticeAPI {
    suspend fun getNormalNotice(): LatestNoticeResponse? =
        with(NoticeUrlProvider.INSTANCE.baseUrl) {
            // takeFrom loads the base URL into a new builder, and appendPathSegments adds these
            // segments after any path the base URL already carries.
            val url = URLBuilder().takeFrom(this).apply {
                val serviceCode = AppInfo.serviceCode
                appendPathSegments(
                    "api",
                    "v1",
                    "services",
                    serviceCode,
                    "app-notices",
                    "latest"
                )
                // The service code goes into both the path and the query, so it is read once into
                // a local and both places carry the same value.
                parameters.append("serviceCode", serviceCode)
                parameters.append("osCode", AppInfo.osCode)
                parameters.append("osVer", AppInfo.osVersion)
                parameters.append("appVer", AppInfo.appVersion)
                parameters.append("noticePriority", NoticePriority.ALL.toString())
                // A Boolean is sent as its text form, so this parameter is always
                // appPopupDisplay=true.
                parameters.append("appPopupDisplay", true.toString())
                parameters.append("appNoticeCode", NoticeCode.NORMAL.toString())
            }.build()
            val response = NetworkModule.getNetworkHttpClient().get { url(url) }

            // A response without content means there is no notice
            if (response.status == HttpStatusCode.NoContent) {
                // Only 204 maps to null. Every other status goes on to be decoded as a
                // LatestNoticeResponse.
                null
            } else {
                response.body<LatestNoticeResponse>()
            }
        }

    suspend fun getUpdateNotice(forceUpdate: Boolean): LatestNoticeResponse? =
        with(NoticeUrlProvider.INSTANCE.baseUrl) {
            val url = URLBuilder().takeFrom(this).apply {
                val serviceCode = AppInfo.serviceCode
                appendPathSegments(
                    "api",
                    "v1",
                    "services",
                    serviceCode,
                    "app-notices",
                    "latest"
                )
                parameters.append("serviceCode", serviceCode)
                parameters.append("osCode", AppInfo.osCode)
                parameters.append("osVer", AppInfo.osVersion)
                parameters.append("appVer", AppInfo.appVersion)
                parameters.append("noticePriority", NoticePriority.ALL.toString())
                parameters.append("appPopupDisplay", true.toString())
                // Only update requests carry this flag. For example, forceUpdate = false gives
                // appUpdateForce=false, while getNormalNotice leaves the parameter out entirely.
                parameters.append("appUpdateForce", forceUpdate.toString())
                parameters.append("appNoticeCode", NoticeCode.UPDATE.toString())
            }.build()
            val response = NetworkModule.getNetworkHttpClient().get { url(url) }

            // A response without content means there is no notice
            if (response.status == HttpStatusCode.NoContent) {
                // This follows the same 204 rule as getNormalNotice: no content means no notice.
                null
            } else {
                response.body<LatestNoticeResponse>()
            }
        }
}
