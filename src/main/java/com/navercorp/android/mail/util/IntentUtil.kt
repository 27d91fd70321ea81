/*
 * Classifies incoming Intents by their extras, data authority or scheme, and action, and reads
 * destination values such as mail, folder, thread, index and widget folder from them, falling back
 * to -1 or 0 when an extra is absent. resolveFolderSn chains these checks in a fixed priority to
 * choose a folder. createComposeDraft turns a share, send or mailto intent into MailIntentData:
 * recipients come from array extras plus URI query parameters, subject and body from extras or the
 * query, and attachments as URIs flagged by whether persisting read permission failed. Every
 * member sits in the companion object and keeps no state between calls.
 */
package com.navercorp.android.mail.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.navercorp.android.mail.data.model.ReceiverAddress
import com.navercorp.android.mail.ui.write.MailIntentData
import com.navercorp.android.mail.ui.write.Rfc822TokenizerExt
import java.util.regex.Pattern

internal class IntentUtil {

    companion object {
        const val SCHEME_READ = "read"
        const val SCHEME_LIST = "list"
        const val SCHEME_WRITE = "write"
        const val SCHEME_REPLY = "reply"
        const val SCHEME_MAILTO = "mailto"

        const val SOURCE_NOTIFICATION = "intentSourceFromNotification"
        const val EXTRA_SHARE_PROFILE = "shareProfile"
        const val EXTRA_INTENT_SOURCE = "keyIntentSource"

        const val EXTRA_FROM = "fromAddress"
        const val EXTRA_MAIL_SN = "destination_mail_sn"
        const val EXTRA_THREAD_ID = "destination_thread_id"
        const val EXTRA_FOLDER_SN = "destination_folder_sn"
        const val EXTRA_INDEX = "destination_index"
        const val EXTRA_CLICKABLE_ID = "clickableId"
        const val EXTRA_WIDGET_APP_ID = "widget_app_id"
        const val EXTRA_WIDGET_TYPE = "widgetType"
        const val EXTRA_WIDGET_FOLDER_SN = "destination_widget_folder_sn"

        /**
         * Anchored at both ends with any prefix, so "android.intent.action.SENDTO" matches but
         * "android.intent.action.SEND_X" does not; find() here therefore acts as a full match.
         */
        private val SEND_ACTION_PATTERN =
            Pattern.compile("^(.*)\\.intent\\.action\\.(SEND|SENDTO|SEND_MULTIPLE)$")

        /**
         * Order matters: "&" goes first so the entities added after it are not escaped again, and
         * "\r\n" goes before "\n" so a CRLF gives one <br>. A ' gets a backslash as a quoted
         * mail's does (WriteViewModel.insertIntoBody), which the editor's template takes off; a
         * backslash stays as it is. Example: a<b, newline, ' becomes a&lt;b<br>\'.
         */
        private fun escapeIntentText(text: String): String {
            return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("\r\n", "<br>")
                .replace("\n", "<br>")
                .replace("'", "\\'")
        }

        /**
         * -1 marks a missing extra; the folder getters below use the same default, while mail sn
         * and index default to 0.
         */
        fun getWidgetAppId(intent: Intent): Int = intent.getIntExtra(EXTRA_WIDGET_APP_ID, -1)

        fun getDestinationFolderSn(intent: Intent): Int = intent.getIntExtra(EXTRA_FOLDER_SN, -1)

        /**
         * The order of checks decides which folder wins when an intent fits several cases. A locus
         * read gives 0 whatever its extras, and a list intent beats a widget folder extra even
         * when both are present. For example, an intent with EXTRA_FOLDER_SN, "list" authority and
         * EXTRA_WIDGET_FOLDER_SN resolves to EXTRA_FOLDER_SN.
         */
        fun resolveFolderSn(intent: Intent, previousFolderSn: Int): Int {
            return if (isLocusReadIntent(intent)) {
                0
            } else if (isFolderListIntent(intent)) {
                getDestinationFolderSn(intent)
            } else if (hasWidgetFolderExtra(intent)) {
                getDestinationWidgetFolderSn(intent)
            } else if (isReadIntent(intent)) {
                getDestinationFolderSn(intent)
            } else {
                // Only reached when nothing above matched: a leftover EXTRA_FOLDER_SN on a
                // non-write intent yields -1. A write intent, or an intent with no folder extra,
                // keeps previousFolderSn unchanged.
                if (intent.hasExtra(EXTRA_FOLDER_SN) && !isWriteIntent(intent)) -1 else previousFolderSn
            }
        }

        fun getDestinationMailSn(intent: Intent): Int = intent.getIntExtra(EXTRA_MAIL_SN, 0)

        fun getDestinationIndex(intent: Intent): Int = intent.getIntExtra(EXTRA_INDEX, 0)

        fun getDestinationThreadId(intent: Intent): String? = intent.getStringExtra(EXTRA_THREAD_ID)

        fun getDestinationWidgetFolderSn(intent: Intent): Int = intent.getIntExtra(EXTRA_WIDGET_FOLDER_SN, -1)

        /**
         * An intent with launcher category and MAIN action still fails this check if it carries
         * EXTRA_INTENT_SOURCE.
         */
        fun isLauncherIntent(intent: Intent): Boolean {
            return intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && !intent.hasExtra(EXTRA_INTENT_SOURCE)
                && intent.action == Intent.ACTION_MAIN
        }

        fun isNotificationSource(intent: Intent): Boolean {
            // True only when the extra is a String equal to SOURCE_NOTIFICATION; a missing or
            // non-String extra gives false.
            return intent.hasExtra(EXTRA_INTENT_SOURCE)
                && intent.getStringExtra(EXTRA_INTENT_SOURCE) == SOURCE_NOTIFICATION
        }

        fun isFolderListIntent(intent: Intent): Boolean {
            return intent.hasExtra(EXTRA_FOLDER_SN)
                && intent.data?.authority == SCHEME_LIST
        }

        fun isReadIntent(intent: Intent): Boolean {
            // The index extra alone is enough alongside the mail sn, so an intent with "reply"
            // authority plus both extras also passes here.
            return intent.hasExtra(EXTRA_MAIL_SN)
                && (intent.hasExtra(EXTRA_INDEX) || intent.data?.authority == SCHEME_READ)
        }

        fun isReplyIntent(intent: Intent): Boolean {
            return intent.hasExtra(EXTRA_MAIL_SN)
                && intent.data?.authority == SCHEME_REPLY
        }

        fun hasWidgetFolderExtra(intent: Intent): Boolean = intent.hasExtra(EXTRA_WIDGET_FOLDER_SN)

        fun isWriteIntent(intent: Intent): Boolean {
            // Any one of the three is enough: "write" authority, a mailto scheme, or a send-style
            // action matched by SEND_ACTION_PATTERN. A null action gives false for the last check.
            return intent.data?.authority == SCHEME_WRITE
                || intent.data?.scheme == SCHEME_MAILTO
                || intent.action?.let { SEND_ACTION_PATTERN.matcher(it).find() } == true
        }

        fun isLocusReadIntent(intent: Intent): Boolean {
            // The three locus checks share the action and differ only in the "extra_type" string
            // value.
            return intent.action == "android.intent.action.VIEW_LOCUS"
                && intent.getStringExtra("extra_type") == SCHEME_READ
        }

        /**
         * Only the exact string "Y" counts; a missing extra or any other value gives false.
         */
        fun isSearchIntent(intent: Intent): Boolean = intent.getStringExtra("search") == "Y"

        fun isLocusWriteIntent(intent: Intent): Boolean {
            return intent.action == "android.intent.action.VIEW_LOCUS"
                && intent.getStringExtra("extra_type") == SCHEME_WRITE
        }

        fun isLocusWriteToMeIntent(intent: Intent): Boolean {
            return intent.action == "android.intent.action.VIEW_LOCUS"
                && intent.getStringExtra("extra_type") == "write_to_me"
        }

        /**
         * Builds the draft in a fixed order: recipients, then subject, then body, then
         * attachments. Attachments come last because collecting them also takes persistable
         * permissions as a side effect.
         */
        fun createComposeDraft(context: Context, intent: Intent): MailIntentData {
            // Rewrites a mailto URI into hierarchical form so its fields can be read as query parameters
            val originUri = intent.data?.let { uri ->
                if (SCHEME_MAILTO.equals(uri.scheme, ignoreCase = true)) {
                    val converted = uri.toString()
                        .replace('?', '&')
                        .replace("mailto:", "mailto://?to=", ignoreCase = true)
                    Uri.parse(converted)
                } else {
                    uri
                }
            }

            // Null when the intent has no data or the URI lacks the parameter.
            val userId = originUri?.getQueryParameter("userId")

            // The value escaped by escape: by default HTML special characters, line breaks as <br> and single quotes
            fun extractEscapedText(extraKey: String, queryKey: String, escape: (String) -> String = ::escapeIntentText): String {
                @Suppress("TooGenericExceptionCaught")
                try {
                    // Reads the extra as a CharSequence so styled text arrives as its plain
                    // toString; only when that is null does it ask for a String.
                    val raw: String? = intent.getCharSequenceExtra(extraKey)?.toString()
                        ?: intent.getStringExtra(extraKey)

                    if (!raw.isNullOrEmpty()) {
                        return escape(raw)
                    }

                    if (originUri != null && queryKey.isNotEmpty()) {
                        val builder = StringBuilder()
                        originUri.getQueryParameters(queryKey)?.forEach { part ->
                            if (builder.isNotEmpty()) {
                                builder.append('\n')
                            }
                            builder.append(
                                escape(part)
                            )
                        }
                        return builder.toString()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                return ""
            }

            // An empty list returns at once without tokenizing. Otherwise the entries are joined
            // with ", " and the joined string is tokenized once. Tokens whose address is null or
            // empty are dropped, and each remaining token keeps its name.
            fun parseRecipients(emails: List<String>): List<ReceiverAddress> {
                val builder = StringBuilder()
                emails.forEach { email ->
                    if (builder.isNotEmpty()) {
                        builder.append(", ")
                    }
                    builder.append(email)
                }

                if (builder.isEmpty()) {
                    return emptyList()
                }

                val addresses = mutableListOf<ReceiverAddress>()
                Rfc822TokenizerExt.tokenize2(builder.toString()).forEach { token ->
                    token.address?.let { address ->
                        if (address.isNotEmpty()) {
                            addresses.add(
                                ReceiverAddress(name = token.name, address = address)
                            )
                        }
                    }
                }
                return addresses
            }

            // Array-extra recipients come first and query recipients are appended after them, with
            // no duplicate removal. A failure while reading the extra is logged and the query is
            // still read.
            fun collectRecipients(extraKey: String, queryKey: String): List<ReceiverAddress> {
                val result = mutableListOf<ReceiverAddress>()

                @Suppress("TooGenericExceptionCaught")
                try {
                    val extractedArray = intent.getStringArrayExtra(extraKey)
                    if (!extractedArray.isNullOrEmpty()) {
                        result.addAll(parseRecipients(extractedArray.toList()))
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }

                if (originUri != null) {
                    originUri.getQueryParameters(queryKey)?.takeIf { it.isNotEmpty() }?.let {
                        result.addAll(parseRecipients(it.toList()))
                    }
                }

                return result
            }

            // Three sources are tried in turn, each only if the earlier ones added nothing: the
            // EXTRA_STREAM list, then clipData items, then a single EXTRA_STREAM Uri. In each pair
            // the Boolean is true when takePersistableUriPermission threw. LinkedHashSet keeps
            // arrival order and drops a repeated uri-and-flag pair.
            fun collectAttachmentUris(): Set<Pair<Uri, Boolean>> {
                val attachments = LinkedHashSet<Pair<Uri, Boolean>>()

                @Suppress("TooGenericExceptionCaught")
                try {
                    // API 33 and above use the typed overload; older versions use the deprecated
                    // untyped call.
                    val streamUris = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                    }

                    streamUris?.forEach { uri ->
                        var grantFailed = false
                        @Suppress("TooGenericExceptionCaught")
                        try {
                            context.contentResolver.takePersistableUriPermission(
                                uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            grantFailed = true
                        }
                        attachments.add(Pair(uri, grantFailed))
                    }

                    if (attachments.isEmpty()) {
                        intent.clipData?.let { clipData ->
                            for (index in 0 until clipData.itemCount) {
                                // Clip items without a Uri, such as text-only items, are skipped.
                                val uri: Uri? = clipData.getItemAt(index).uri
                                if (uri != null) {
                                    var grantFailed = false
                                    @Suppress("TooGenericExceptionCaught")
                                    try {
                                        context.contentResolver.takePersistableUriPermission(
                                            uri,
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        )
                                    } catch (exception: Exception) {
                                        exception.printStackTrace()
                                        grantFailed = true
                                    }
                                    attachments.add(Pair(uri, grantFailed))
                                }
                            }
                        }
                    }

                    // Last fallback, for an EXTRA_STREAM that holds one Uri rather than a list.
                    if (attachments.isEmpty()) {
                        val singleUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                        }

                        singleUri?.let { uri ->
                            var grantFailed = false
                            @Suppress("TooGenericExceptionCaught")
                            try {
                                context.contentResolver.takePersistableUriPermission(
                                    uri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                )
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                grantFailed = true
                            }
                            attachments.add(Pair(uri, grantFailed))
                        }
                    }
                } catch (exception: Exception) {
                    // An exception partway through keeps whatever attachments were already added.
                    exception.printStackTrace()
                }

                return attachments
            }

            val to = collectRecipients(Intent.EXTRA_EMAIL, "to")
            val cc = collectRecipients(Intent.EXTRA_CC, "cc")
            val bcc = collectRecipients(Intent.EXTRA_BCC, "bcc")

            // The subject fills the title field and is sent as it is: plain text, not the body's html.
            val subject = extractEscapedText(Intent.EXTRA_SUBJECT, "subject") { it }

            // The share-profile extra takes precedence; its empty queryKey means only the extra is
            // read. Otherwise EXTRA_TEXT or the "body" query is used, so "body=Hi%0Athere" decodes
            // to a newline, which becomes "Hi<br>there".
            var body = extractEscapedText(EXTRA_SHARE_PROFILE, "")
            if (body.isEmpty()) {
                body = extractEscapedText(Intent.EXTRA_TEXT, "body")
            }

            val attachmentUris = collectAttachmentUris()

            return MailIntentData(
                userId = userId,
                subject = subject,
                toList = to,
                ccList = cc,
                bccList = bcc,
                content = body,
                attachments = attachmentUris
            )
        }
    }
}
