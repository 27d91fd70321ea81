/*
 * Sends log records at four levels to a remote endpoint as JSON request bodies. Each level method
 * builds a body of the form "timestamp: <t>, msg: <text>". It merges that body into a fresh device
 * and app snapshot from defaultField and adds the level, project token and project version. It
 * then hands the result to the remote data source. Only debug checks the local release-mode flag
 * and drops the record; info, warn and error always send.
 */
package app.cyvevik.logging

import android.os.Build
import app.cyvevik.remote.NeloRemoteDataSourceImpl
import com.navercorp.nid.core.ext.refine
import com.navercorp.nid.core.ext.toRequestBody
import com.navercorp.nid.core.nelo.domain.repository.NeloRepository
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.utils.NidAceClient
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.NidTimestamp
import nelo.data.NeloLocalDataSourceImpl
import org.json.JSONObject

class NeloRepositoryImpl internal constructor(
    private val local: NeloLocalDataSourceImpl,
    private val remote: NeloRemoteDataSourceImpl
) : NeloRepository {
    override suspend fun debug(msg: String) {
        // In release mode, debug records are discarded before any snapshot or request is built.
        if (local.isReleaseMode()) return

        // 요청 바디 작성
        val headDate = "timestamp: ${NidTimestamp.current()}, "
        val msgBody = "msg: $msg"
        val update = headDate + msgBody
        // 기본 정보 채우기
        val base = defaultField()
        // Level, token and version are added after the snapshot, and logLevel is the only value
        // that tells the four otherwise identical request shapes apart.
        base.put("logLevel", "DEBUG")
        base.put("txtToken", local.getProjectToken())
        base.put("projectVersion", local.getProjectVersion())
        base.put("body", update)
        remote.send(
            base.toRequestBody()
        )
    }

    /**
     * Builds a new object on every call, so each record carries the device, network, power and
     * night-mode state read at send time rather than a cached copy.
     */
    override fun defaultField(): JSONObject {
        val base = JSONObject()
        base.put("Platform", local.getPlatformInfo())
        base.put("DeviceModel", Build.MODEL.refine())
        base.put("NetworkType", NidNetworkUtil.state())
        base.put("DeviceLocked", NidSystemInfo.isDeviceLocked())
        base.put("BiometricEnrolled", NidSystemInfo.isBiometricEnrolled())
        base.put("PowerSaveMode", NidSystemInfo.isPowerSaveMode())
        base.put("DozeMode", NidSystemInfo.isDozeMode())
        base.put("FontScale", NidSystemInfo.getFontScale())
        base.put("SystemNightMode", NidSystemInfo.isSystemDarkMode())
        base.put("AppNightMode", local.isAppNightMode())
        base.put("idNo", local.getIdNo())
        base.put("DeviceId", NidAceClient.create())
        base.put("ServiceCode", NaverLoginSdk.serviceCode)
        base.put("ApplicationId", local.getApplicationId())
        base.put("ApplicationVersion", local.getApplicationVersion())
        return base
    }

    override suspend fun error(message: String, throwable: Exception?) {
        val msgBody = buildString {
            val now = NidTimestamp.current()
            append("timestamp: $now, ")
            append("msg: $message, ")
            // With a null throwable, both interpolations yield the literal text null, giving
            // "exception: null, stackTrace: null". With a real exception, the full stack trace is
            // appended to the body.
            append("exception: ${throwable?.toString()}, ")
            append("stackTrace: ${throwable?.stackTraceToString()}")
        }
        // 기본 정보 채우기
        val baseData = defaultField()
        baseData.put("logLevel", "ERROR")
        baseData.put("txtToken", local.getProjectToken())
        baseData.put("projectVersion", local.getProjectVersion())
        baseData.put("body", msgBody)
        remote.send(baseData.toRequestBody())
    }

    override suspend fun info(msg: String) {
        val headDate = "timestamp: ${NidTimestamp.current()}, "
        val msgBody = "msg: $msg"
        val update = headDate + msgBody
        // 기본 정보 채우기
        val base = defaultField()
        base.put("logLevel", "INFO")
        base.put("txtToken", local.getProjectToken())
        base.put("projectVersion", local.getProjectVersion())
        base.put("body", update)
        remote.send(base.toRequestBody())
    }

    /**
     * Follows the same sequence as info and differs only in the WARN level string.
     */
    override suspend fun warn(msg: String) {
        val headDate = "timestamp: ${NidTimestamp.current()}, "
        val msgBody = "msg: $msg"
        val update = headDate + msgBody
        // 기본 정보 채우기
        val base = defaultField()
        base.put("logLevel", "WARN")
        base.put("txtToken", local.getProjectToken())
        base.put("projectVersion", local.getProjectVersion())
        base.put("body", update)
        remote.send(base.toRequestBody())
    }
}
