/*
 * Copies attachment fields between database Cursor rows and ContentValues in both directions,
 * keyed by column name. The AttachmentModel pair handles the shared columns. The AttachInfo and
 * NdriveAttachmentModel variants call that pair first and then add their own columns, so a change
 * to a base column reaches all three. The column names in each reader and its writer must stay in
 * step, because the reader decodes what the writer stores. The AttachInfo sender address is kept
 * as JSON, written and parsed with the shared Gson instance.
 */
package com.nhn.pwe.android.mail.core.common.model.mappings;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;

public class AttachmentModelDataMappings {

    /**
     * getColumnIndex gives -1 for a column the cursor lacks, so each column read here must be in
     * the query's projection. attachType comes back as an int and is turned into its enum by
     * AttachmentType.of.
     */
    public static void mappingAttachmentModelFromCursor(AttachmentModel model, Cursor cursor) {
        int attachType = cursor.getInt(cursor.getColumnIndex("attachType"));
        int mailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));
        int contentSN = cursor.getInt(cursor.getColumnIndex("contentSN"));
        String contentType = cursor.getString(cursor.getColumnIndex("contentType"));
        long contentSize = cursor.getLong(cursor.getColumnIndex("contentSize"));
        long decodedContentSize = cursor.getLong(cursor.getColumnIndex("decodedContentSize"));
        String fileUri = cursor.getString(cursor.getColumnIndex("fileUri"));
        String filename = cursor.getString(cursor.getColumnIndex("fileName"));

        model.setAttachmentType(AttachmentType.of(attachType));
        model.setMailSN(mailSN);
        model.setContentSN(contentSN);
        model.setContentType(contentType);
        model.setContentSize(contentSize);
        model.setDecodedContentSize(decodedContentSize);
        model.setFileUri(fileUri);
        model.setFilename(filename);
    }

    public static void mappingContentValuesFromAttachmentModel(ContentValues values, AttachmentModel model) {
        // The attachment type must be set, since its int value is stored. That int is what the
        // cursor reader decodes back.
        values.put("attachType", model.getAttachmentType().getValue());
        values.put("mailSN", model.getMailSN());
        values.put("contentSN", model.getContentSN());
        values.put("contentType", model.getContentType());
        values.put("contentSize", model.getContentSize());

        // Only a positive decoded size is written. With zero or less the column is left out, so an
        // update keeps the stored value and an insert leaves it to the table.
        if (model.getDecodedContentSize() > 0) {
            values.put("decodedContentSize", model.getDecodedContentSize());
        }

        values.put("fileUri", model.getFileUri());
        values.put("fileName", model.getFilename());
    }

    // AttachInfo
    public static void mappingAttachInfoFromCursor(AttachInfo model, Cursor cursor) {
        mappingAttachmentModelFromCursor(model, cursor);

        Gson gson = ServiceToolsProvider.getGson();

        // storedPath is read only when the cursor has that column, so this works on queries that
        // omit it. The other AttachInfo columns have no such check.
        if (-1 != cursor.getColumnIndex("storedPath")) {
            model.setStoredPath(cursor.getString(cursor.getColumnIndex("storedPath")));
        }

        model.setContentOffset(cursor.getInt(cursor.getColumnIndex("contentOffset")));
        // Stored as 1 or 0 by the writer; any positive value reads as true.
        model.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")) > 0);
        model.setMimeSN(cursor.getString(cursor.getColumnIndex("mimeSN")));
        model.setFolderSN(cursor.getInt(cursor.getColumnIndex("folderSN")));
        model.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
        // Parses the JSON stored by mappingContentValuesFromAttachInfo. A null or "null" column
        // gives a null address.
        model.setFromAddress(gson.fromJson(cursor.getString(cursor.getColumnIndex("fromAddress")), Address.class));
    }

    public static void mappingContentValuesFromAttachInfo(ContentValues values, AttachInfo model) {
        mappingContentValuesFromAttachmentModel(values, model);

        Gson gson = ServiceToolsProvider.getGson();

        // A null path is skipped rather than written, so an update does not clear a path already
        // stored.
        if (model.getStoredPath() != null) {
            values.put("storedPath", model.getStoredPath());
        }
        values.put("contentOffset", model.getContentOffset());
        values.put("deleted", model.isDeleted() ? 1 : 0);
        values.put("mimeSN", model.getMimeSN());
        values.put("folderSN", model.getFolderSN());
        values.put("subject", model.getSubject());
        // toJson turns a null address into the text "null", which the reader parses back to null.
        values.put("fromAddress", gson.toJson(model.getFromAddress()));
    }

    public static void mappingNDriveAttachmentModelFromCursor(NdriveAttachmentModel model, Cursor cursor) {
        mappingAttachmentModelFromCursor(model, cursor);

        model.setFileUri(cursor.getString(cursor.getColumnIndex("fileUri")));
        model.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
        model.setThumbUrl(cursor.getString(cursor.getColumnIndex("thumbUrl")));
        // These lowercase column names (useridx, ownerid, owneridcnum and so on) must match the
        // ones written in mappingContentValuesFromNDriveAttachmentModel.
        model.setUserIdx(cursor.getInt(cursor.getColumnIndex("useridx")));
        model.setOwnerId(cursor.getString(cursor.getColumnIndex("ownerid")));
        model.setOwnerIdx(cursor.getInt(cursor.getColumnIndex("owneridx")));
        model.setOwnerIdcNo(cursor.getInt(cursor.getColumnIndex("owneridcnum")));
        model.setShareNo(cursor.getString(cursor.getColumnIndex("shareno")));
        model.setSubpath(cursor.getString(cursor.getColumnIndex("subpath")));
    }

    public static void mappingContentValuesFromNDriveAttachmentModel(ContentValues values, NdriveAttachmentModel model) {
        // fileUri and the other shared columns come from the base mapping, so only the
        // NDrive-specific columns are added here.
        mappingContentValuesFromAttachmentModel(values, model);

        values.put("filePath", model.getFilePath());
        values.put("thumbUrl", model.getThumbUrl());
        values.put("useridx", model.getUserIdx());
        values.put("ownerid", model.getOwnerId());
        values.put("owneridx", model.getOwnerIdx());
        values.put("owneridcnum", model.getOwnerIdcNo());
        values.put("shareno", model.getShareNo());
        values.put("subpath", model.getSubpath());
    }

}
