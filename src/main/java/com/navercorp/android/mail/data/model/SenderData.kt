/*
 * Pairs one sender with its mail entries. The nested Sender decodes its JSON sender info into a
 * SenderAddress on every call, returning either the name or the statusHex field, and flags
 * important contacts.
 */
package com.navercorp.android.mail.data.model

import com.navercorp.android.mail.util.MailLogger
import app.mail.model.SenderAddress
import kotlinx.serialization.json.Json

data class SenderData(
    val sender: Sender,
    val mailData: List<MailListData>
) {
    data class Sender(
        val senderFromAddress: String,
        val senderFromInfo: String?,
        val senderImportantContactYn: String?
    ) {
        companion object {
            private const val TAG = "SenderData.Sender"
        }

        // senderFromInfo holds JSON; empty string when absent or undecodable
        fun getDecodedAddress(): String {
            return senderFromInfo?.let { fromInfo ->
                fromInfo.takeIf { it.isNotEmpty() }?.let { info ->
                    try {
                        // A new Json instance is built per call, and ignoreUnknownKeys lets extra
                        // fields in the stored JSON be skipped instead of failing the decode.
                        Json {
                            ignoreUnknownKeys = true
                        }.decodeFromString<SenderAddress>(info).name
                    } catch (e: Exception) {
                        // Decode failures are printed and reported with the raw input, then
                        // swallowed so callers never see the exception.
                        e.printStackTrace()
                        MailLogger.reportWithThrowable(
                            TAG,
                            "SenderData.Sender.getAddress(), senderFromInfo decode failed [$info]",
                            e,
                        )
                        ""
                    }
                }
            }.orEmpty()
        }

        /**
         * Same decoding as getDecodedAddress but yields statusHex, giving null for null, empty or
         * undecodable input instead of an empty string.
         */
        fun getDecodedAddressOrNull(): String? {
            return senderFromInfo?.let { fromInfo ->
                fromInfo.takeIf { it.isNotEmpty() }?.let { info ->
                    try {
                        Json {
                            ignoreUnknownKeys = true
                        }.decodeFromString<SenderAddress>(info).statusHex
                    } catch (e: Exception) {
                        e.printStackTrace()
                        MailLogger.reportWithThrowable(
                            TAG,
                            "SenderData.Sender.getAddress(), senderFromInfo decode failed [$info]",
                            e,
                        )
                        null
                    }
                }
            }
        }

        fun isImportantContact(): Boolean {
            // Only the exact uppercase "Y" counts, so null, "y" or any other value gives false.
            return senderImportantContactYn == "Y"
        }
    }
}
