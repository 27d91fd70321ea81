/*
 * Wraps FolderApi calls for emptying folders, listing folders, marking a folder read and reading
 * or changing smart-folder settings. Each method runs its request on Dispatchers.IO through
 * withContext, so callers can suspend from any dispatcher. Most methods build the request
 * parameters from their arguments, private constants or AppPreferences account data, then pass the
 * API result through verify() before returning it. setUseSmartFolders is the only method that can
 * send two requests in sequence; every other method makes a single call.
 */
package com.navercorp.android.mail.data.network.datasource

import app.account.AppPreferences
import app.error2.MailResponse
import app.model2.FolderListResponse
import app.model2.UnrecognizedMailInfoResponse
import app.model2.UseSmartFolderResponse
import com.navercorp.android.mail.data.model.YesNo
import com.navercorp.android.mail.data.network.api.FolderApi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class FolderNetworkDataSource @Inject constructor(
    private val appPreferences: AppPreferences,
    private val folderApi: FolderApi,
) {
    suspend fun emptyFolder(
        folderId: Int,
        deleteDraftSometimePopAndImap: Boolean,
    ): MailResponse {
        return withContext(Dispatchers.IO) {
            // The flag is "1" only when folderId is 5 and deleteDraftSometimePopAndImap is true.
            // For example, folderId 3 with the flag set still sends "0", so the flag has no effect
            // for any other folder.
            val popToImap = if (folderId == 5 && deleteDraftSometimePopAndImap) {
                "1"
            } else {
                "0"
            }

            folderApi.emptyFolder(
                folderId,
                popToImap,
            ).verify()
        }
    }

    suspend fun getFolderList(): FolderListResponse {
        return withContext(Dispatchers.IO) {
            val appLocale = getDefaultLanguage()

            // useMultiDepth comes from the stored account data and is converted to a yes/no
            // string; when there is no account data, the request defaults to "Y".
            val defaultUseMultiDepth = appPreferences.accountData?.let {
                YesNo.toYesNoString(it.useMultiDepth)
            } ?: "Y"
            folderApi.listFolders(
                appLocale,
                "true",
                USE_UNREAD_COUNT,
                defaultUseMultiDepth,
            ).verify()
        }
    }

    suspend fun getUnrecognizedMailInfo(
        updateMessageId: String,
    ): UnrecognizedMailInfoResponse {
        return withContext(Dispatchers.IO) {
            // Unlike the other calls in this class, this response is returned as received, without
            // passing through verify().
            folderApi.listUnrecognized(
                updateMessageId
            )
        }
    }

    suspend fun getUseSmartMailBox(): UseSmartFolderResponse? {
        return withContext(Dispatchers.IO) {
            folderApi.getSmartMailBox().verify()
        }
    }

    suspend fun setReadFolder(folderId: Int): MailResponse {
        return withContext(Dispatchers.IO) {
            folderApi.setFolderRead(
                folderId,
                FOLDER_READ_ACTION
            ).verify()
        }
    }

    suspend fun setUseSmartFolders(
        keepUnrecognizedFolder: Boolean,
        keepTransportationFolder: Boolean,
        keepPromotionFolder: Boolean,
        keepOtherFolder: Boolean,
    ): MailResponse? {
        return withContext(Dispatchers.IO) {
            // Assign use list
            var useFolders: String? = null
            if (keepUnrecognizedFolder) {
                useFolders = "7"
            }
            if (keepTransportationFolder) {
                useFolders = if (useFolders == null) {
                    "8"
                } else {
                    "$useFolders,8"
                }
            }
            if (keepPromotionFolder) {
                useFolders = if (useFolders == null) {
                    "9"
                } else {
                    "$useFolders,9"
                }
            }
            if (keepOtherFolder) {
                useFolders = if (useFolders == null) {
                    "10"
                } else {
                    "$useFolders,10"
                }
            }

            // Assign not use list
            var unuseFolders: String? = null
            if (!keepUnrecognizedFolder) {
                unuseFolders = "7"
            }
            if (!keepTransportationFolder) {
                unuseFolders = if (unuseFolders == null) {
                    "8"
                } else {
                    "$unuseFolders,8"
                }
            }
            if (!keepPromotionFolder) {
                unuseFolders = if (unuseFolders == null) {
                    "9"
                } else {
                    "$unuseFolders,9"
                }
            }
            if (!keepOtherFolder) {
                unuseFolders = if (unuseFolders == null) {
                    "10"
                } else {
                    "$unuseFolders,10"
                }
            }

            // Call api
            if (useFolders != null) {
                // The "on" request is sent first and its verified result is discarded. The type
                // argument is written out because no assignment or return value is there to infer
                // it.
                folderApi.setSmartMailBoxUse(
                    SMART_MAIL_USE,
                    useFolders,
                ).verify<MailResponse>()
            }

            // The method returns the "off" response. When all four flags were true it returns null
            // instead, and the only request sent was "on" with "7,8,9,10".
            if (unuseFolders != null) {
                folderApi.setSmartMailBoxUse(
                    SMART_MAIL_NOT_USE,
                    unuseFolders,
                ).verify()
            } else {
                null
            }
        }
    }

    /**
     * This always returns "ko_KR", so folder lists are requested in that locale whatever the
     * device language is.
     */
    private fun getDefaultLanguage(): String {
        return "ko_KR"
    }

    companion object {
        const val PAGE_SIZE: Int = 400

        private const val SMART_MAIL_USE = "on"
        private const val SMART_MAIL_NOT_USE = "off"

        private const val USE_UNREAD_COUNT: String = "true"

        private const val FOLDER_READ_ACTION = "read"
    }
}
