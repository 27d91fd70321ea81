/*
 * Builds the picker's folder list from MediaStore in two steps. A first query over external files
 * returns each distinct bucket id that holds at least one non-empty image or video. Then, for
 * every bucket, a second query lists that bucket's matching files newest first. The newest row
 * supplies the folder's name, thumbnail record, path and media type, and the row count becomes its
 * file count. Folders are added in the order the first query returns bucket ids.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.galleryfolder;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * @ description 폴더 리스트 로딩 작업을 위한 Task
 * </pre>
 */
public class GalleryFolderListLoadTask extends MailTask<Void, Void, List<GalleryFolderModel>> {

    @Override
    protected List<GalleryFolderModel> doTaskInBackground(Void... params) throws MailException {
        List<GalleryFolderModel> folderList = new ArrayList<GalleryFolderModel>();

        Uri files = MediaStore.Files.getContentUri("external");
        // Putting DISTINCT inside the projection makes the provider's SELECT return one row per
        // bucket instead of one per file.
        String[] projection = new String[] { "DISTINCT bucket_id" };
        QueryParamBuilder queryParamBuilder = new QueryParamBuilder();
        // The conditions read as size not equal to zero AND (media type image OR media type
        // video); the group keeps the OR from binding only to the size test.
        queryParamBuilder.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST, MediaStore.Files.FileColumns.SIZE,
                CompareQueryParam.CompareType.TYPE_NOT_EQUAL, 0);
        queryParamBuilder.startGroup(QueryParamBuilder.JoinType.TYPE_AND);
        queryParamBuilder.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST, MediaStore.Files.FileColumns.MEDIA_TYPE,
                CompareQueryParam.CompareType.TYPE_EQUAL, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        queryParamBuilder.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_OR, MediaStore.Files.FileColumns.MEDIA_TYPE,
                CompareQueryParam.CompareType.TYPE_EQUAL, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        queryParamBuilder.endGroup();
        Cursor mainCursor = null;
        Cursor secondCursor = null;

        try {
            mainCursor = ContextProvider.getContext()
                    .getContentResolver()
                    .query(files, projection, queryParamBuilder.buildQueryParams(), queryParamBuilder.buildQueryValues(), null);

            // When MailDBUtil.isEmpty reports no buckets, no per-bucket query runs and the empty
            // list is returned.
            if (MailDBUtil.isEmpty(mainCursor) == false) {
                String columns[] = new String[] { BaseColumns._ID, MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MEDIA_TYPE,
                        "bucket_display_name" };

                GalleryFolderModel globalFolderModel;
                // One builder is reused for every bucket, and clear() at the top of each pass
                // keeps the previous bucket's conditions from piling up.
                QueryParamBuilder secondQueryParamBuilder = new QueryParamBuilder();
                while (mainCursor.moveToNext()) {
                    // Bucket ids are read as int and passed back as a string value in the
                    // per-bucket filter.
                    int folderID = mainCursor.getInt(mainCursor.getColumnIndex("bucket_id"));

                    secondQueryParamBuilder.clear();
                    secondQueryParamBuilder.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST,
                            "bucket_id", CompareQueryParam.CompareType.TYPE_EQUAL, String.valueOf(folderID));
                    secondQueryParamBuilder.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_AND,
                            MediaStore.Files.FileColumns.SIZE, CompareQueryParam.CompareType.TYPE_NOT_EQUAL, 0);
                    secondQueryParamBuilder.startGroup(QueryParamBuilder.JoinType.TYPE_AND);
                    secondQueryParamBuilder.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST,
                            MediaStore.Files.FileColumns.MEDIA_TYPE, CompareQueryParam.CompareType.TYPE_EQUAL,
                            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                    secondQueryParamBuilder.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_OR,
                            MediaStore.Files.FileColumns.MEDIA_TYPE, CompareQueryParam.CompareType.TYPE_EQUAL,
                            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                    secondQueryParamBuilder.endGroup();
                    // Newest first, so the first row is the most recently added file and becomes
                    // the folder's preview.
                    String orderBy = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

                    try {
                        secondCursor = ContextProvider.getContext()
                                .getContentResolver()
                                .query(files, columns, secondQueryParamBuilder.buildQueryParams(),
                                        secondQueryParamBuilder.buildQueryValues(), orderBy);

                        // A null second cursor ends the scan early and returns the folders
                        // gathered so far; the finally blocks still close both cursors.
                        if (secondCursor == null) {
                            return folderList;
                        }

                        // A model is created for every bucket, and an unfilled model is still
                        // added if the bucket's query yields no row.
                        globalFolderModel = new GalleryFolderModel();
                        if (MailDBUtil.moveToFirst(secondCursor) == true) {

                            String filePath = secondCursor.getString(secondCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            int mediaType = secondCursor.getInt(secondCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
                            String folderName = secondCursor.getString(secondCursor
                                    .getColumnIndex("bucket_display_name"));
                            long imageRecordId = secondCursor.getLong(secondCursor.getColumnIndex(BaseColumns._ID));
                            // For example, a bucket holding three non-empty files whose newest is
                            // a video gets that video's id and type and a count of 3.
                            int fileCount = secondCursor.getCount();

                            globalFolderModel.setFolderId(folderID);
                            globalFolderModel.setFilePath(filePath);
                            globalFolderModel.setMediaType(mediaType);
                            globalFolderModel.setFolderName(folderName);
                            globalFolderModel.setRecordId(imageRecordId);
                            globalFolderModel.setFileCount(fileCount);
                        }

                        folderList.add(globalFolderModel);

                    } finally {
                        // Closed for each bucket, so only one per-bucket cursor is open at a time.
                        MailDBUtil.closeSilently(secondCursor);
                    }
                }
            }

        } finally {
            // Runs on every exit, including the early return and any exception from a query.
            MailDBUtil.closeSilently(mainCursor);
            MailDBUtil.closeSilently(secondCursor);
        }
        return folderList;
    }
}
