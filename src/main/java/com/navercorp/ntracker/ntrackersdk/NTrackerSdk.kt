/*
 * Provides a static tracking facade whose companion members forward to Tracker for setup, the
 * debug flag, the cookie provider, custom values, state queries and event sending. The data
 * classes nested in Event and PageEvents implement TrackableEvent, and each data() turns its
 * fields into a flat key-value map. The send methods take that map, merge any EventParam overrides
 * over it, and pass it to Tracker with control options and an immediate-send flag. An app-scoped
 * variant also passes corp and service codes chosen by Catalog. Members marked @Synchronized all
 * lock the same companion object, so they run one at a time.
 */
package com.navercorp.ntracker.ntrackersdk

import android.content.Context
import app.network.NetworkClient

public class NTrackerSdk {

    // Events
    public sealed class Event {
        public data class ScreenView(val screenName: String) : TrackableEvent {
            override fun data(): Map<String, Any> {
                return mapOf(
                    "type" to "screenview",
                    "nlog_send_type" to 1,
                    "screen_name" to screenName
                )
            }
        }

        public data class Action(
            val screenName: String,
            val category: String,
            val action: String,
            val value: String? = null,
            val objValue: Map<String, Any>? = null
        ) : TrackableEvent {

            /**
             * listOfNotNull drops the pairs built by let when value or objValue is null, so those
             * keys are left out rather than sent as null. For example, Action("home", "menu",
             * "tap") gives five entries with no act_val or act_oval.
             */
            override fun data(): Map<String, Any?> {
                return listOfNotNull(
                    "type" to "action",
                    "nlog_send_type" to 1,
                    "screen_name" to screenName,
                    "act_cat" to category,
                    "act_act" to action,
                    value?.let { "act_val" to it },
                    objValue?.let { "act_oval" to it }
                ).toMap()
            }
        }

        public data class Campaign(
            val screenName: String,
            val campaignName: String,
            val campaignSource: String,
            val campaignMedia: String? = null
        ) : TrackableEvent {
            override fun data(): Map<String, Any> {
                // Only cp_media is optional. With campaignMedia null, the map has five entries.
                return listOfNotNull(
                    "type" to "campaign",
                    "nlog_send_type" to 1,
                    "screen_name" to screenName,
                    "cp_name" to campaignName,
                    "cp_src" to campaignSource,
                    campaignMedia?.let { "cp_media" to it }
                ).toMap()
            }
        }

        public data class Timing(
            val screenName: String,
            val category: String,
            val action: String,
            val time: Long
        ) : TrackableEvent {

            /**
             * The category and action values are sent under action_type and action_name, not
             * act_cat and act_act. start is fixed at 0 and end carries time, so Timing("s", "c",
             * "a", 250) yields start 0 and end 250.
             */
            override fun data(): Map<String, Any?> {
                return mapOf(
                    "type" to "trace",
                    "nlog_send_type" to 1,
                    "screen_name" to screenName,
                    "action_type" to category,
                    "action_name" to action,
                    "start" to 0,
                    "end" to time
                )
            }
        }
    }

    public sealed class PageEvents {

        /**
         * The PageView and Click maps send only url unconditionally. Each other field adds a page_
         * key only when it is non-null.
         */
        public data class PageInfo(
            val url: String,
            val sti: String? = null,
            val referrer: String? = null,
            val contentId: String? = null,
            val pageId: String? = null,
            val query: String? = null
        )

        public data class ClickInfo(
            val nsCode: String,
            val area: String,
            val rank: String? = null,
            val contentId: String? = null,
            val targetUrl: String? = null
        )

        public data class PageView(val pageInfo: PageInfo) : TrackableEvent {
            override fun data(): Map<String, Any?> {
                return listOfNotNull(
                    "type" to "pageview",
                    "nlog_send_type" to 1,
                    "page_url" to pageInfo.url,
                    pageInfo.sti?.let { "page_sti" to it },
                    pageInfo.referrer?.let { "page_ref" to it },
                    pageInfo.pageId?.let { "page_id" to it },
                    pageInfo.contentId?.let { "page_cid" to it },
                    pageInfo.query?.let { "page_qy" to it }
                ).toMap()
            }
        }

        public data class Click(
            val clickInfo: ClickInfo,
            val pageInfo: PageInfo
        ) : TrackableEvent {
            override fun data(): Map<String, Any?> {
                // Page keys come first and click keys follow. Since no key is shared, order does
                // not change the resulting map. nsCode and area are always present; rank,
                // contentId and targetUrl are omitted when null.
                return listOfNotNull(
                    "type" to "click",
                    "nlog_send_type" to 1,
                    "page_url" to pageInfo.url,
                    pageInfo.sti?.let { "page_sti" to it },
                    pageInfo.referrer?.let { "page_ref" to it },
                    pageInfo.pageId?.let { "page_id" to it },
                    pageInfo.contentId?.let { "page_cid" to it },
                    pageInfo.query?.let { "page_qy" to it },
                    "click_nsc" to clickInfo.nsCode,
                    "click_area" to clickInfo.area,
                    clickInfo.rank?.let { "click_rank" to it },
                    clickInfo.contentId?.let { "click_cid" to it },
                    clickInfo.targetUrl?.let { "click_targeturl" to it }
                ).toMap()
            }
        }
    }

    companion object {
        public const val InfoKeyDeviceID: String = "InfoKeyDeviceID"
        public const val InfoKeySDKVersion: String = "InfoKeySDKVersion"

        /**
         * 이벤트를 직접 전송하는 함수
         */
        @JvmOverloads
        @JvmStatic
        public fun sendAppParametersWithCatalog(
            appId: String,
            params: Map<String, Any?>,
            catalog: Catalog = Catalog.Default,
            controlParams: Map<String, Any?>? = null,
            sendImmediately: Boolean = true
        ) {
            // Default sends null corp and service to Tracker, while Custom supplies its own pair.
            // The when covers both Catalog subclasses, so adding a subclass would require a new
            // branch.
            when (catalog) {
                is Catalog.Custom -> Tracker.logEventWithAppIdAndOptions(
                    appId,
                    catalog.corp,
                    catalog.service,
                    params, controlParams, sendImmediately
                )

                Catalog.Default -> Tracker.logEventWithAppIdAndOptions(
                    appId,
                    null,
                    null,
                    params, controlParams, sendImmediately
                )
            }
        }

        /**
         * 파라미터를 직접 전송한다.
         */
        @JvmOverloads
        @JvmStatic
        public fun logParametersWithExtra(event: Map<String, Any>, controlParams: Map<String, Any?>? = null, sendImmediately: Boolean = true) {
            // The raw map goes to Tracker unchanged, with no app id and no catalog.
            Tracker.logEventWithParamsAndOptions(event, controlParams, sendImmediately)
        }

        /**
         * 이벤트를 직접 전송하는 함수
         */
        @JvmOverloads
        @JvmStatic
        public fun sendAppEventWithOverridesAndFlag(
            appId: String,
            event: TrackableEvent,
            catalog: Catalog = Catalog.Default,
            controlParams: Map<String, Any?>? = null,
            list: List<EventParam>? = null,
            sendImmediately: Boolean = true
        ) {
            // Map plus replaces entries whose keys repeat, so overrides win over the event's own
            // values. Within the list, associate keeps the last value for a duplicate key. For
            // example, data() type "action" with overrides [type=x, type=y] sends type y.
            var finalParam = event.data()
            list?.let {
                finalParam = finalParam + it.associate { it.key to it.value }
            }
            // The merged map then takes the same catalog routing as a direct parameter send.
            sendAppParametersWithCatalog(appId, finalParam, catalog, controlParams, sendImmediately)
        }

        /**
         * 이벤트를 직접 전송하는 함수
         */
        @JvmOverloads
        @JvmStatic
        public fun sendEventWithOverridesAndFlag(
            event: TrackableEvent,
            options: Map<String, Any?>? = null,
            overrides: List<EventParam>? = null,
            sendImmediately: Boolean = true
        ) {
            // Same merge rule as the app-scoped send: overrides replace matching keys and the last
            // duplicate wins. The result goes to the non-app-scoped Tracker call.
            var params = event.data()
            overrides?.let {
                params = params + it.associate { it.key to it.value }
            }
            Tracker.logEventWithParamsAndOptions(params, options, sendImmediately)
        }

        /**
         * 지정한 App Id 의 컨텍스트로 초기화 한다.
         * @param context context 객체
         * @param appId 서버에 보낼 identification
         * @param service 서비스 코드
         */
        @Synchronized
        @JvmStatic
        @JvmOverloads
        public fun initializeWithCallback(
            context: Context?,
            appId: String,
            corp: String,
            service: String,
            phase: Phase = Phase.RELEASE,
            options: Set<LoggingOption> = emptySet(),
            networkClient: NetworkClient? = null
        ) {
            // @Synchronized locks the companion, so this call cannot overlap setDebug,
            // registerProvider or the synchronized getters. The defaults are Phase.RELEASE, no
            // LoggingOptions and a null networkClient.
            Tracker.initializeWithNetworkClient(
                context,
                appId,
                corp,
                service,
                phase,
                options,
                networkClient
            )
        }

        /**
         * 디버깅 로그를 표시한다.
         */
        @JvmStatic
        @Synchronized
        public fun setDebug(state: Boolean) {
            // Also locks the companion, so the flag is not switched during an initialization
            // already in progress.
            Tracker.setDebugLogging(state)
        }

        /**
         * 활성화된 이벤트의 이름들
         */
        @JvmStatic
        @get:Synchronized
        public val enabledProviders: List<String>
            get() = Tracker.getEventNames()


        /**
         * 활성화된 LoggingOptions
         */
        @JvmStatic
        @get:Synchronized
        public val loggingOptions: Set<LoggingOption>
            get() = Tracker.getLoggingOptions()


        /**
         * 전송할 때 같이 전송되는 기본 데이터
         */
        @JvmStatic
        @get:Synchronized
        public val parameters: Map<String, Any>
            get() = Tracker.getInfo()


        /**
         * 초기화 상태
         */
        public val isStarted: Boolean
            get() = Tracker.isInitialized()


        /**
         * 활성화 여부
         */
        @JvmStatic
        @get:Synchronized
        public val isEnabled: Boolean
            get() = Tracker.isEnabled()


        /**
         * 지정된 이벤트가 Enabled 인 상태인지 확인
         */
        @JvmStatic
        public fun isRegistered(eventName: String): Boolean {
            // Unlike the getters around it, this query takes no lock and calls Tracker directly.
            return Tracker.isEventAllowed(eventName)
        }

        /**
         * 쿠키 값을 제공하는 객체를 설정한다.
         */
        @JvmStatic
        @Synchronized
        public fun registerProvider(cookieProvider: CookieProvider) {
            // Holds the companion lock, so a provider cannot be swapped during initialization.
            Tracker.setCookieProvider(cookieProvider)
        }

        /**
         * 트래킹 값 설정
         */
        @JvmStatic
        public fun setParameter(key: String, value: String?) {
            // Takes no lock. A null value is passed through to Tracker as is.
            Tracker.setCustomValue(key, value)
        }

        /**
         * 트래킹 값 설정
         */
        @JvmStatic
        public fun setParameters(key: String, value: Map<String, Any>) {
            // Sends a whole map under one key through the same Tracker call as the string form.
            // Like the string form, it takes no lock.
            Tracker.setCustomValue(key, value)
        }

    }


    /**
     * Default is a single shared instance compared by identity in the when. Custom is a data
     * class, so two instances with equal corp and service are equal.
     */
    public sealed class Catalog {
        public object Default : Catalog()
        public data class Custom(val corp: String, val service: String) : Catalog()
    }
}
