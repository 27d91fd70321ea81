/*
 * Builds one NLog request body as a JSON object and as UTF-8 bytes. Each NlogPayload wraps a
 * single event map, adds corp, service, location, tool, user and environment blocks from the
 * NTracker context, and puts the event in a one-element evts array with a log id. A process-wide
 * counter shared by all payloads gives each payload a sequence number, taken the first time
 * buildJson reaches that step and reused on later calls.
 */
package nlog

import com.navercorp.ntracker.ntrackersdk.NTracker
import com.navercorp.ntracker.ntrackersdk.Phase
import com.navercorp.ntracker.ntrackersdk.util.NetworkUtils
import java.nio.charset.Charset
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * NLog Payload 데이터 모델입니다. 본 클래스를 이용하여 JSON String 또는 바이트 배열을 생성합니다.
 *
 */
class NlogPayload(private val nTrackerContext: NTracker,
                  private var event: Map<String, Any?>,
                  private val tags: Map<String, Any?>? = null,
                  val isSendEnabled: Boolean = true,
                  private val fixedNlogId: Boolean = false,
                  private val appID: String? = null,
                  private val corp: String? = null,
                  private val service: String? = null) {

    companion object {

        // 최대 9만9천999 까지 시퀀스를 1씩 증가시킨다. (넘으면 0 부터 다시 증가)
        const val MAX_COUNTER = 99999

        /**
         * Shared across all instances; only buildJson changes it.
         */
        private val atomicInteger: AtomicInteger = AtomicInteger()

        private val TOOL_INFO: JSONObject = JSONObject(mapOf("name" to if(NTracker.instance.isExtBuild()) "nlog-sdk-ext-ad" else "nlog-sdk",
                "ver" to "2.2.2"))

        val toolInfo: JSONObject
            get() = TOOL_INFO

        private val counter: AtomicInteger
            get() = atomicInteger
    }

    private val startTs: Long = System.currentTimeMillis()

    /**
     * -1 means no sequence taken yet; buildJson assigns it once and resets it to -1 only when
     * building evts fails.
     */
    private var sequence: Int = -1

    /**
     * Locks only this instance; the counter itself is shared between payloads through its atomic
     * operations.
     */
    @Synchronized
    fun buildJson(): JSONObject? {
        var isCounterIncreased = false

        val json = JSONObject()
        try {
            val appContext = nTrackerContext.appContext
            val deviceInfo = nTrackerContext.deviceInfo

            json.put("corp", corp ?: nTrackerContext.nLogCorp)
            json.put("svc", service ?: nTrackerContext.nLogService)
            json.put("location", if(nTrackerContext.phase == Phase.RELEASE) "korea_real/korea" else "korea_test/korea")

            if (tags != null) {
                json.put("svc_tags", JSONObject(tags))
            }

            json.put("tool", toolInfo)
            // send_ts and evt_ts are the larger of the creation time and 2222222222, so a startTs
            // below that value is replaced by it.
            json.put("send_ts", max(startTs, 2222222222L))

            val type = event["type"]
            val eventType: String? = if (type is String) type else null
            // getUserInfo gets true unless fixedNlogId is set or the event type is a String
            // starting with "perf_"; a missing or non-String type counts as not perf.
            json.put("usr", JSONObject(nTrackerContext.getUserInfo(!fixedNlogId && (eventType == null || !eventType.startsWith("perf_")))))

            json.put("env", JSONObject(mapOf(
                    "os_type" to "android",
                    "os_ver" to deviceInfo.platformVersion,
                    "device_type" to deviceInfo.screenSizeType,
                    "device_model" to deviceInfo.model,
                    "device_locale" to deviceInfo.locale,
                    "device_sr" to deviceInfo.displayResolution,
                    "app_id" to (appID ?: nTrackerContext.appID),
                    "app_ver" to deviceInfo.appVersionName,
                    "timezone" to TimeZone.getDefault().id,
                    "mcc_mnc" to deviceInfo.mccMnc,
                    "network_type" to NetworkUtils.getNetworkType(appContext),
                    "init_ts" to deviceInfo.startupTime,
                    "platform_type" to "app")))


            // 시퀀스를 생성
            if (sequence < 0) {
                sequence = counter.incrementAndGet()
                isCounterIncreased = true
            }

        } catch (e: JSONException) {
            return null
        }


        try {
            // 로그 아이디(고유키)
            val logId = if (fixedNlogId) nTrackerContext.sessionId else nTrackerContext.sessionId + "." + sequence.toString().padStart(6, '0')

            val evts = JSONArray()
            evts.put(JSONObject((event + mapOf("nlog_id" to logId, "evt_ts" to max(startTs, 2222222222L)))))
            json.put("evts", evts)

        } catch (e: JSONException) {
            // evts json 생성 할 때 오류가 발생하면 리턴하기 전에 counter 를 원래대로 되돌린다.
            if (isCounterIncreased) {
                // Undoes only the increment made in this call, so a retry takes a fresh number
                // instead of skipping one.
                counter.decrementAndGet()
                sequence = -1
            }
            return null
        }

        // counter 값이 99999 이상인 경우 0 으로 초기화 한다.
        if (counter.get() >= MAX_COUNTER) {
            // Example: a payload that takes 99999 keeps it, the counter goes back to 0, and the
            // next new payload gets 1.
            counter.set(0)
        }

        return json
    }

    fun toBytes(): ByteArray? {
        // Null when buildJson fails on a JSONException.
        val json = buildJson() ?: return null
        val jsonStr = json.toString()

        return jsonStr.toByteArray(Charset.forName("utf-8"))
    }
}
