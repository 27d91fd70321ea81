/*
 * Lists the kinds of mail-app actions as enum constants, mostly grouped by name prefix, and also
 * exposes them as a Kotlin EnumEntries list.
 */
package com.navercorp.android.mail.data.model;

import org.jetbrains.annotations.NotNull;

public enum MailActionType {
    /**
     * Declaration order sets each constant's ordinal and the order returned by getEntries(), so
     * inserting a constant shifts the ordinals of all later ones. name() and valueOf use each
     * spelling exactly as written.
     */
    Ready,
    Environemnt_ReloadConfiguration,
    Environment_SetDefaultFolder,
    Environment_SetFromName,
    Environment_AddFromName,
    Environment_DeleteFromName,
    Environment_SetUseNotification,
    Environment_RegisterDevice,
    Environment_ExpireDevice,
    Environment_SetNotificationType,
    Environment_SetNotificationFolderList,
    Environment_ImportPop3,
    Environment_UpdatePop3AccountList,
    Environment_SetUseSearchHistory,

    Environment_UpdateTrashUsage,
    Environment_UpdateStorageUsage,

    Folder_LoadFolderInfo,
    Folder_SetUseSmartFolders,
    Folder_EmptyFolder,

    Folder_SetReadFolder,

    Mail_Read,
    Mail_SetReadStatus,
    Mail_SetMarkStatus,

    Mail_DeleteMail,
    Mail_CancelDeleteMail,

    Mail_MoveCheckRule,
    Mail_MoveMail,
    Mail_CancelMoveMail,


    Mail_ReportSpam,

    Mail_CancelSpam,

    Mail_RetrieveMail,

    Mail_DownlaodBigAttachment,
    Mail_PreviewBigAttachment,

    Mail_DownloadAllAttachmets,
    Mail_SendAllAttachmentsToMyBox,

    Mail_ListSpecificSender,

    Mail_Preload,

    Contact_Add,

    Contact_SetVip,

    Contact_RejectAddress,

    Contact_DeleteRecentContact,

    Contact_ValidateAddress,

    Search_UpdateSearchHistory,
    Search_AddSearchHistory,
    Search_DeleteSearchHistory,
    Search_DeleteAllSearchHistory,

    Calendar_Reply;

    @NotNull
    public static kotlin.enums.EnumEntries<MailActionType> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once during class initialization from values(), after the constants exist, so
     * getEntries() returns the same list on every call.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(
            values()
    );

}
