/*
 * Reads the base URL of each remote service the app calls: mail, contact, attachment, large file,
 * profile and text translation. The init block fills each field from the host override when one is
 * set, and otherwise from a fixed address. As a result, either all six fields share the override
 * value or each keeps its own default. ApiServiceFactory reads these fields to choose the host for
 * each Retrofit client.
 */
package com.navercorp.android.mail.data.network

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ApiBaseUrls @Inject constructor() {
    val mailApiBaseUrl: String
    val contactApiBaseUrl: String
    val attachmentApiBaseUrl: String
    val bigFileApiBaseUrl: String
    val naverProfileApiBaseUrl: String
    val papagoTextTranslateApiBaseUrl: String

    /**
     * Each field calls hostOverride on its own, so the property is read six times while the object
     * is built. Changing the property after construction does not change fields that are already
     * set on this instance.
     */
    init {
        mailApiBaseUrl = hostOverride() ?: MAIL_API_BASE_URL_REAL
        contactApiBaseUrl = hostOverride() ?: CONTACT_API_BASE_URL_REAL
        attachmentApiBaseUrl = hostOverride() ?: ATTACHMENT_API_BASE_URL_REAL
        bigFileApiBaseUrl = hostOverride() ?: BIGFILE_API_BASE_URL_REAL
        naverProfileApiBaseUrl = hostOverride() ?: NAVER_PROFILE_API_BASE_URL
        papagoTextTranslateApiBaseUrl = hostOverride() ?: PAPAGO_TEXT_TRANSLATE_API_BASE_URL
    }

    companion object {
        /**
         * Runs and tests point every host at one local server: the system property
         * "mail.api.host" (e.g. "http://127.0.0.1:8080") replaces each base URL; the API paths are
         * absolute and distinct per host, so one address serves them all. Unset, the given hosts
         * stay.
         */
        const val HOST_OVERRIDE_PROPERTY = "mail.api.host"

        /**
         * Returns null when the property is unset or empty. An empty value therefore falls back to
         * the fixed hosts instead of becoming an empty base URL.
         */
        fun hostOverride(): String? =
            System.getProperty(HOST_OVERRIDE_PROPERTY)?.takeIf { it.isNotEmpty() }

        private const val ACE_HOST_ALPHA = "https://alpha-ace.example"
        private const val ACE_HOST_REAL = "https://ace.example"

        /**
         * The mail and attachment production constants hold the same address, so both services
         * share one host by default.
         */
        private const val MAIL_API_BASE_URL_REAL = "https://app.mail.example"
        private const val MAIL_API_BASE_URL_DEV = "https://devapp.mail.example"
        private const val MAIL_API_BASE_URL_STAGE = "https://stageapp.mail.example"

        private const val CONTACT_API_BASE_URL_REAL = "https://api.contact.example"
        private const val CONTACT_API_BASE_URL_STAGE = "https://stage-api.contact.example"
        private const val CONTACT_API_BASE_URL_DEV = "https://test-api.contact.example"

        private const val NAVER_PROFILE_API_BASE_URL = "https://static.profile.example"

        private const val ATTACHMENT_API_BASE_URL_REAL = "https://app.mail.example"
        private const val ATTACHMENT_API_BASE_URL_DEV = "https://devapp.mail.example"
        private const val ATTACHMENT_API_BASE_URL_STAGE = "https://stageapp.mail.example"

        private const val BIGFILE_API_BASE_URL_REAL = "https://bigfile.mail.example"
        private const val BIGFILE_API_BASE_URL_DEV = "https://dev-bigfile.mail.example"
        private const val BIGFILE_API_BASE_URL_STAGE = "https://bigfile000.mail.example"

        // 파파고 번역 API
        private const val PAPAGO_TEXT_TRANSLATE_API_BASE_URL = "https://apis.example"

        const val SERVER_REAL = "RealServer"
        const val SERVER_DEV = "DevServer"
        const val SERVER_STAGE = "StageServer"
    }
}
