/*
 * Defines the SQLite schema for the mail store as string constants: table and column names, the
 * column lists that queries select, and the DDL that creates and drops tables, indexes and
 * triggers. Each nested interface covers one table and keeps its names, projections and statements
 * together, so a renamed column changes everywhere it is used. Several projections mix plain
 * columns with SQL expressions, such as "folderSN AS _id" or a CASE result, which SQLite computes
 * per row when the cursor is built. The Attachment and NDriveAttachment triggers and the Mail
 * indexes name the Mail table, so Mail must be created before them. SendingStatus is created in a
 * separate schema named by MEMORY_DATABASE_NAME, which must be attached under that name before its
 * CREATE runs.
 */
package com.nhn.pwe.android.mail.core.common.database;

public interface MailDBScheme {
    /**
     * Schema name used as the prefix in SendingStatus.ACCESSIBLE_TABLE_NAME, so "memdb" must match
     * the name the second database is attached under.
     */
    String MEMORY_DATABASE_NAME = "memdb";

    int DB_VERSION = 1057;

    /**
     * One row per folder, keyed by folderSN, with its parent, depth and cached mail counts.
     */
    interface Folder {
        String TABLE_NAME = "Folder";
        /**
         * Aliasing the key as _id gives cursors the column name that Android's CursorAdapter looks
         * for, while the key keeps its own name in the table.
         */
        String VCOLUMN_ID = "folderSN AS _id";
        String COLUMN_FOLDER_SN = "folderSN";
        String COLUMN_PARENT_FOLDER_SN = "parentFolderSN";
        String COLUMN_HAS_CHILD_FOLDER = "hasChildFolder";
        String COLUMN_FOLDER_TYPE = "folderType";
        String COLUMN_FOLDER_NAME = "folderName";
        String COLUMN_UNREAD_MAIL_COUNT = "unreadMailCount";
        String COLUMN_TOTAL_MAIL_COUNT = "totalMailCount";
        String COLUMN_SORT_KEY = "sortKey";
        String COLUMN_IDOMAIN = "idomain";
        String COLUMN_FOLDER_DEPTH = "folderDepth";
        String COLUMN_LIST_TYPE = "listType";
        /**
         * folderSN appears twice, once plain and once as _id, so a cursor from this projection has
         * both column names holding the same value.
         */
        String[] PROJECTION = {
                COLUMN_FOLDER_SN, VCOLUMN_ID, COLUMN_PARENT_FOLDER_SN, COLUMN_HAS_CHILD_FOLDER,
                COLUMN_FOLDER_TYPE, COLUMN_FOLDER_NAME, COLUMN_UNREAD_MAIL_COUNT, COLUMN_TOTAL_MAIL_COUNT,
                COLUMN_SORT_KEY, COLUMN_IDOMAIN, COLUMN_FOLDER_DEPTH, COLUMN_LIST_TYPE
        };

        /**
         * folderSN INTEGER PRIMARY KEY makes it the rowid alias in SQLite, so a second insert with
         * the same folderSN fails unless a conflict clause replaces or ignores it. Both counts
         * start at 0 when an insert omits them.
         */
        String CREATE_STATEMENT = "CREATE TABLE Folder(" +
                COLUMN_FOLDER_SN + " INTEGER PRIMARY KEY, " +
                COLUMN_PARENT_FOLDER_SN + " INTEGER, " +
                COLUMN_HAS_CHILD_FOLDER + " INTEGER, " +
                COLUMN_FOLDER_TYPE + " TEXT, " +
                COLUMN_FOLDER_NAME + " TEXT, " +
                COLUMN_UNREAD_MAIL_COUNT + " INTEGER DEFAULT 0, " +
                COLUMN_TOTAL_MAIL_COUNT + " INTEGER DEFAULT 0, " +
                COLUMN_SORT_KEY + " INTEGER default 0, " +
                COLUMN_IDOMAIN + " INTEGER default 0, " +
                COLUMN_FOLDER_DEPTH + " INTEGER default 0, " +
                COLUMN_LIST_TYPE + " INTEGER default 0" +
                ")";

        /**
         * IF EXISTS makes the drop a no-op when the table is absent, so it can run on a fresh or
         * half-built database.
         */
        String DROP_STATEMENT = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * One row per mail, keyed by mailSN, holding headers, thread links, search keywords, send
     * state and the HTML body.
     */
    interface Mail {
        String TABLE_NAME = "Mail";
        String VCOLUMN_ID = "mailSN AS _id";
        /**
         * Alias under which VCOLUMN_SEARCH_TARGET_EXP appears in a result cursor; read it by this
         * name, not by the expression.
         */
        String VCOLUMN_SEARCH_TARGET = "virtualColumnSearchTarget";
        /**
         * The Mail. prefix keeps the expression unambiguous when joined with Attachment, which
         * also has subject and fromAddress columns. In SQLite, || yields NULL if any operand is
         * NULL, so each field is wrapped in IFNULL and a NULL field counts as an empty string.
         * There is no separator, so a pattern can match across fields: subject "ab" plus preview
         * "cd" gives "abcd", which matches "%bc%".
         */
        String VCOLUMN_SEARCH_TARGET_EXP = "(IFNULL(" + Mail.TABLE_NAME + "."
                + Mail.COLUMN_FROM_INFO + ", '') || IFNULL(" + Mail.TABLE_NAME + "."
                + Mail.COLUMN_SUBJECT + ", '') || IFNULL(" + Mail.TABLE_NAME + "."
                + Mail.COLUMN_PREVIEW + ", '') || IFNULL(" + Mail.TABLE_NAME + "."
                + Mail.COLUMN_BODY + ", '')) AS " + VCOLUMN_SEARCH_TARGET;
        String COLUMN_MAIL_SN = "mailSN";
        String COLUMN_FOLDER_SN = "folderSN";
        String COLUMN_THREAD_ID = "threadId";
        String COLUMN_THREAD_FOLDER_SN = "threadFolderSN";
        String COLUMN_THREAD_UNREAD_COUNT = "threadUnreadCount";
        String COLUMN_THREAD_TOTAL_COUNT = "threadTotalCount";
        String COLUMN_FROM_ADDRESS = "fromAddress";
        String COLUMN_FROM_INFO = "fromInfo";
        String COLUMN_TO_LIST = "toList";
        String COLUMN_CC_LIST = "ccList";
        String COLUMN_BCC_LIST = "bccList";
        String COLUMN_REPLY_TO = "replyTo";
        String COLUMN_SUBJECT = "subject";
        String COLUMN_PREVIEW = "preview";
        /**
         * The Java name says body, but the stored column is "htmlbody"; raw SQL must use the
         * constant or the literal "htmlbody".
         */
        String COLUMN_BODY = "htmlbody";
        String COLUMN_MIME_SN = "mimeSN";
        String COLUMN_MESSAGE_ID = "messageId";
        String COLUMN_SEARCH_TO_KEYWORD = "toKeywords";
        String COLUMN_SEARCH_BODY_KEYWORD = "bodyKeywords";
        String COLUMN_SEARCH_BODY = "searchBody";
        String COLUMN_SEARCH_ALL_KEYWORD = "searchAll";
        String COLUMN_ATTACH_COUNT = "attachCount";
        String COLUMN_ATTACH_TOTAL_SIZE = "attachTotalSize";
        String COLUMN_ATTACH_SIMPLEINFO_LIST = "attachSimpleList";
        String COLUMN_STATUS = "status";
        String COLUMN_PRIORITY = "priority";
        String COLUMN_SECURITY_LEVEL = "securityLevel";
        /**
         * Stored under the column name "size", not "messageSize".
         */
        String COLUMN_MESSAGE_SIZE = "size";
        String COLUMN_TOME = "toMe";
        String COLUMN_RECEIVER_COUNT = "receiverCount";
        String COLUMN_READ_COUNT = "readCount";
        String COLUMN_TOTAL_READ_STATUS = "totalStatus";
        String COLUMN_RECEIVED_TIME = "receivedTime";
        String COLUMN_SENT_TIME = "sentTime";
        String COLUMN_FIRST_LOCATED_TIME = "firstLocatedTime";
        String COLUMN_FULLY_SYNCED = "fullySynced";
        String COLUMN_PENDING_STATUS = "pendingStatus";
        String COLUMN_SENDING_OP_TYPE = "sendingOperationType";
        String COLUMN_RETRY = "retry";
        String COLUMN_SENDTYPE = "sendType";
        String COLUMN_FROM_VIP = "fromVip";
        String COLUMN_PENDING_ORIGINAL_MAILSN = "originalSN";
        String COLUMN_TEMPORARY = "temporary";
        String COLUMN_SEARCH_NAMECARD_KEYWORD = "searchNameCardKeyword";
        String COLUMN_HIDEIMAGE = "hideImage";
        String COLUMN_SEND_KEY = "sendKey";
        String COLUMN_SEND_LAST_ERROR_CODE = "sendLastErrorCode";

        /**
         * Columns for list rows; cc, bcc, body, messageId, hideImage and sendKey are left out, so
         * a cursor built from this projection has no such columns and asking for them by name
         * fails.
         */
        String[] PROJECTION_BASIC_DATA = {
                COLUMN_MAIL_SN, VCOLUMN_ID, COLUMN_FOLDER_SN,
                COLUMN_THREAD_ID, COLUMN_THREAD_FOLDER_SN, COLUMN_THREAD_UNREAD_COUNT,
                COLUMN_THREAD_TOTAL_COUNT, COLUMN_FROM_INFO, COLUMN_TO_LIST, COLUMN_REPLY_TO,
                COLUMN_SUBJECT, COLUMN_PREVIEW, COLUMN_MIME_SN,
                COLUMN_ATTACH_COUNT, COLUMN_ATTACH_SIMPLEINFO_LIST, COLUMN_STATUS,
                COLUMN_PRIORITY, COLUMN_SECURITY_LEVEL, COLUMN_TOME,
                COLUMN_RECEIVED_TIME, COLUMN_SENT_TIME, COLUMN_FIRST_LOCATED_TIME,
                COLUMN_FULLY_SYNCED, COLUMN_PENDING_STATUS, COLUMN_SENDING_OP_TYPE,
                COLUMN_RETRY, COLUMN_SENDTYPE, COLUMN_READ_COUNT,
                COLUMN_TOTAL_READ_STATUS, COLUMN_RECEIVER_COUNT, COLUMN_FROM_VIP,
                COLUMN_PENDING_ORIGINAL_MAILSN, COLUMN_SEARCH_NAMECARD_KEYWORD, COLUMN_SEND_LAST_ERROR_CODE
        };

        /**
         * Same columns as PROJECTION_BASIC_DATA without searchNameCardKeyword, plus MAX(mailSN).
         * In SQLite, when MAX is the only aggregate, the plain columns are taken from the row
         * holding that maximum, so each result row (one per group under GROUP BY, one in total
         * without it) describes the mail with the highest mailSN. Example: a thread with mails 10,
         * 14 and 12 yields the subject and times of mail 14.
         */
        String[] PROJECTION_CONVERSATION_GROUP_DATA = {
                COLUMN_MAIL_SN, VCOLUMN_ID, COLUMN_FOLDER_SN,
                COLUMN_THREAD_ID, COLUMN_THREAD_FOLDER_SN, COLUMN_THREAD_UNREAD_COUNT,
                COLUMN_THREAD_TOTAL_COUNT, COLUMN_FROM_INFO, COLUMN_TO_LIST, COLUMN_REPLY_TO,
                COLUMN_SUBJECT, COLUMN_PREVIEW, COLUMN_MIME_SN,
                COLUMN_ATTACH_COUNT, COLUMN_ATTACH_SIMPLEINFO_LIST, COLUMN_STATUS,
                COLUMN_PRIORITY, COLUMN_SECURITY_LEVEL, COLUMN_TOME,
                COLUMN_RECEIVED_TIME, COLUMN_SENT_TIME, COLUMN_FIRST_LOCATED_TIME,
                COLUMN_FULLY_SYNCED, COLUMN_PENDING_STATUS, COLUMN_SENDING_OP_TYPE,
                COLUMN_RETRY, COLUMN_SENDTYPE, COLUMN_READ_COUNT,
                COLUMN_TOTAL_READ_STATUS, COLUMN_RECEIVER_COUNT,
                COLUMN_PENDING_ORIGINAL_MAILSN, COLUMN_FROM_VIP, COLUMN_SEND_LAST_ERROR_CODE,
                "MAX(" + COLUMN_MAIL_SN + ")"
        };

        /**
         * Basic columns without searchNameCardKeyword, plus cc, bcc, body, messageId, hideImage
         * and sendKey, which one mail's full view needs and list rows do not.
         */
        String[] PROJECTION_EXTENSION_DATA = {
                COLUMN_MAIL_SN, VCOLUMN_ID, COLUMN_FOLDER_SN,
                COLUMN_THREAD_ID, COLUMN_THREAD_FOLDER_SN, COLUMN_THREAD_UNREAD_COUNT,
                COLUMN_THREAD_TOTAL_COUNT, COLUMN_FROM_INFO, COLUMN_TO_LIST, COLUMN_REPLY_TO,
                COLUMN_SUBJECT, COLUMN_PREVIEW, COLUMN_MIME_SN,
                COLUMN_ATTACH_COUNT, COLUMN_ATTACH_SIMPLEINFO_LIST, COLUMN_STATUS,
                COLUMN_PRIORITY, COLUMN_SECURITY_LEVEL, COLUMN_TOME,
                COLUMN_RECEIVED_TIME, COLUMN_SENT_TIME, COLUMN_FIRST_LOCATED_TIME,
                COLUMN_FULLY_SYNCED, COLUMN_PENDING_STATUS, COLUMN_SENDING_OP_TYPE,
                COLUMN_RETRY, COLUMN_SENDTYPE, COLUMN_READ_COUNT,
                COLUMN_TOTAL_READ_STATUS, COLUMN_RECEIVER_COUNT, COLUMN_FROM_VIP,
                COLUMN_PENDING_ORIGINAL_MAILSN, COLUMN_SEND_LAST_ERROR_CODE, COLUMN_CC_LIST, COLUMN_BCC_LIST, COLUMN_BODY,
                COLUMN_MESSAGE_ID, COLUMN_HIDEIMAGE, COLUMN_SEND_KEY };

        /**
         * Adds the four search keyword columns and the concatenated search target, and omits
         * threadFolderSN. The target expression names columns as Mail.x, so the query's FROM must
         * expose a table or alias called Mail.
         */
        String[] PROJECTION_SEARCH_DATA = {
                COLUMN_MAIL_SN, VCOLUMN_ID, COLUMN_FOLDER_SN,
                COLUMN_THREAD_ID, COLUMN_THREAD_UNREAD_COUNT, COLUMN_THREAD_TOTAL_COUNT,
                COLUMN_FROM_INFO, COLUMN_TO_LIST, COLUMN_REPLY_TO,
                COLUMN_SUBJECT, COLUMN_PREVIEW, COLUMN_MIME_SN,
                COLUMN_SEARCH_TO_KEYWORD, COLUMN_SEARCH_BODY_KEYWORD,
                COLUMN_SEARCH_BODY, COLUMN_SEARCH_ALL_KEYWORD,
                COLUMN_ATTACH_COUNT, COLUMN_ATTACH_SIMPLEINFO_LIST, COLUMN_STATUS,
                COLUMN_PRIORITY, COLUMN_SECURITY_LEVEL, COLUMN_TOME,
                COLUMN_RECEIVED_TIME, COLUMN_SENT_TIME, COLUMN_FIRST_LOCATED_TIME,
                COLUMN_FULLY_SYNCED, COLUMN_PENDING_STATUS, COLUMN_SENDING_OP_TYPE,
                COLUMN_RETRY, COLUMN_SENDTYPE, COLUMN_READ_COUNT,
                COLUMN_TOTAL_READ_STATUS, COLUMN_RECEIVER_COUNT, COLUMN_FROM_VIP,
                COLUMN_PENDING_ORIGINAL_MAILSN, COLUMN_SEND_LAST_ERROR_CODE, VCOLUMN_SEARCH_TARGET_EXP
        };

        /**
         * Smallest projection: identifiers only, with mailSN repeated as _id.
         */
        String[] PROJECTION_MAILID_DATA = {
                COLUMN_MAIL_SN, VCOLUMN_ID, COLUMN_THREAD_ID, COLUMN_FOLDER_SN
        };

        /**
         * Index on receivedTime for sorting and range scans by time; IF NOT EXISTS lets it run
         * again on a database that already has the index.
         */
        String IDX_RECEIVED_TIME_CREATE_STATEMENT = "CREATE INDEX IF NOT EXISTS IDX_MAIL_RECEIVED_TIME"
                + " ON "
                + TABLE_NAME
                + " ( "
                + COLUMN_RECEIVED_TIME + " )";

        String IDX_RECEIVED_TIME_DROP_STATEMENT = "DROP INDEX IF EXISTS IDX_MAIL_RECEIVED_TIME";

        /**
         * Same pattern as the receivedTime index, for sentTime.
         */
        String IDX_SENT_TIME_CREATE_STATEMENT = "CREATE INDEX IF NOT EXISTS IDX_MAIL_SENT_TIME"
                + " ON " +
                TABLE_NAME + " ( " +
                COLUMN_SENT_TIME + " )";

        String IDX_SENT_TIME_DROP_STATEMENT = "DROP INDEX IF EXISTS IDX_MAIL_SENT_TIME";

        /**
         * Unlike the other two indexes this one has no IF NOT EXISTS, so it may only run when
         * IDX_FROM_ADDRESS is absent; SQLite raises an error otherwise. Running
         * INDEX_DROP_STATEMENTS first meets that rule.
         */
        String IDX_FROM_ADDRESS_CREATE_STATEMENT =
                "CREATE INDEX IDX_FROM_ADDRESS ON " + TABLE_NAME + " ( " +
                        COLUMN_FROM_ADDRESS + " )";

        String IDX_FROM_ADDRESS_DROP_STATEMENT =
                "DROP INDEX IF EXISTS IDX_FROM_ADDRESS";

        /**
         * Entry i here and entry i in INDEX_DROP_STATEMENTS refer to the same index, so both
         * arrays must change together.
         */
        String[] INDEX_CREATE_STATEMENTS = {
                IDX_RECEIVED_TIME_CREATE_STATEMENT, IDX_SENT_TIME_CREATE_STATEMENT,
                IDX_FROM_ADDRESS_CREATE_STATEMENT
        };

        String[] INDEX_DROP_STATEMENTS = {
                IDX_RECEIVED_TIME_DROP_STATEMENT, IDX_SENT_TIME_DROP_STATEMENT,
                IDX_FROM_ADDRESS_DROP_STATEMENT
        };

        /**
         * threadFolderSN defaults to -1 while other numeric columns default to 0. Columns declared
         * LONG get NUMERIC affinity under SQLite's type rules, which still stores whole numbers as
         * integers. mailSN is the rowid alias, so duplicates fail like Folder's key.
         */
        String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_MAIL_SN + " INTEGER PRIMARY KEY,"
                + COLUMN_FOLDER_SN + " INTEGER default 0, "
                + COLUMN_THREAD_ID + " TEXT, "
                + COLUMN_THREAD_FOLDER_SN + " INTEGER default -1, "
                + COLUMN_THREAD_UNREAD_COUNT + " INTEGER default 0, "
                + COLUMN_THREAD_TOTAL_COUNT + " INTEGER default 0, "
                + COLUMN_FROM_ADDRESS + " TEXT, "
                + COLUMN_FROM_INFO + " TEXT, "
                + COLUMN_TO_LIST + " TEXT, "
                + COLUMN_CC_LIST + " TEXT, "
                + COLUMN_BCC_LIST + " TEXT, "
                + COLUMN_REPLY_TO + " TEXT, "
                + COLUMN_SUBJECT + " TEXT, "
                + COLUMN_PREVIEW + " TEXT, "
                + COLUMN_BODY + " TEXT, "
                + COLUMN_MIME_SN + " TEXT, "
                + COLUMN_MESSAGE_ID + " TEXT, "
                + COLUMN_SEARCH_TO_KEYWORD + " TEXT, "
                + COLUMN_SEARCH_BODY_KEYWORD + " TEXT, "
                + COLUMN_SEARCH_BODY + " TEXT, "
                + COLUMN_SEARCH_ALL_KEYWORD + " TEXT, "
                + COLUMN_ATTACH_COUNT + " INTEGER DEFAULT 0, "
                + COLUMN_ATTACH_TOTAL_SIZE + " TEXT, "
                + COLUMN_ATTACH_SIMPLEINFO_LIST + " TEXT, "
                + COLUMN_STATUS + " LONG DEFAULT 0, "
                + COLUMN_PRIORITY + " INTEGER DEFAULT 0, "
                + COLUMN_SECURITY_LEVEL + " TEXT, "
                + COLUMN_MESSAGE_SIZE + " LONG DEFAULT 0, "
                + COLUMN_TOME + " INTEGER DEFAULT 0, "
                + COLUMN_RECEIVER_COUNT + " INTEGER DEFAULT 0, "
                + COLUMN_READ_COUNT + " INTEGER DEFAULT 0, "
                + COLUMN_TOTAL_READ_STATUS + " TEXT, "
                + COLUMN_RECEIVED_TIME + " LONG DEFAULT 0, "
                + COLUMN_SENT_TIME + " LONG DEFAULT 0, "
                + COLUMN_FIRST_LOCATED_TIME + " LONG DEFAULT 0, "
                + COLUMN_FULLY_SYNCED + " INTEGER DEFAULT 0, "
                + COLUMN_PENDING_STATUS + " INTEGER DEFAULT 0, "
                + COLUMN_SENDING_OP_TYPE + " INTEGER DEFAULT 0, " +
                COLUMN_RETRY + " INTEGER DEFAULT 0, "
                + COLUMN_SENDTYPE + " TEXT, "
                + COLUMN_FROM_VIP + " INTEGER DEFAULT 0, "
                + COLUMN_PENDING_ORIGINAL_MAILSN + " INTEGER DEFAULT 0, "
                + COLUMN_TEMPORARY + " INTEGER DEFAULT 0, "
                + COLUMN_SEARCH_NAMECARD_KEYWORD + " TEXT, "
                + COLUMN_HIDEIMAGE + " INTEGER DEFAULT 0, "
                + COLUMN_SEND_KEY + " TEXT, "
                + COLUMN_SEND_LAST_ERROR_CODE + " INTEGER DEFAULT 0" + ")";

        String DROP_STATEMENT = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * One row per attachment of a mail, keyed by the pair (mailSN, contentSN), so one mail can
     * have many attachments but never two with the same contentSN.
     */
    interface Attachment {
        String TABLE_NAME = "Attachment";

        String COLUMN_MAIL_SN = "mailSN";
        String COLUMN_CONTENT_SN = "contentSN";

        String COLUMN_ATTACH_TYPE = "attachType";
        String COLUMN_CONTENT_TYPE = "contentType";
        String COLUMN_CONTENT_SIZE = "contentSize";
        String COLUMN_DECODED_CONTENT_SIZE = "decodedContentSize";

        String COLUMN_FILE_URI = "fileUri";
        String COLUMN_FILE_NAME = "fileName";
        String COLUMN_STORED_PATH = "storedPath";

        String COLUMN_DELETED = "deleted";
        String COLUMN_CONTENT_OFFSET = "contentOffset";
        String COLUMN_MIME_SN = "mimeSN";
        String COLUMN_FOLDER_SN = "folderSN";

        String COLUMN_SUBJECT = "subject";
        String COLUMN_FROM = "fromAddress";

        String VCOLUMN_FIRST_ATTACH = "firstAttach";


        String[] PROJECTION = {
                COLUMN_ATTACH_TYPE, COLUMN_MAIL_SN, COLUMN_CONTENT_SN,
                COLUMN_CONTENT_TYPE, COLUMN_CONTENT_SIZE, COLUMN_DECODED_CONTENT_SIZE,
                COLUMN_FILE_URI, COLUMN_FILE_NAME, COLUMN_STORED_PATH,
                COLUMN_DELETED, COLUMN_CONTENT_OFFSET, COLUMN_MIME_SN, COLUMN_FOLDER_SN,
                COLUMN_SUBJECT, COLUMN_FROM
        };

        /**
         * contentSN is TEXT here but INTEGER in NDriveAttachment; deleted, attachType and folderSN
         * have no default and read as NULL when an insert omits them.
         */
        String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_MAIL_SN + " INTEGER, "
                + COLUMN_CONTENT_SN + " TEXT, "
                + COLUMN_ATTACH_TYPE + " INTEGER, "
                + COLUMN_CONTENT_TYPE + " TEXT, "
                + COLUMN_CONTENT_SIZE + " LONG DEFAULT 0, "
                + COLUMN_DECODED_CONTENT_SIZE + " LONG DEFAULT 0, "
                + COLUMN_FILE_URI + " TEXT, "
                + COLUMN_FILE_NAME + " TEXT, "
                + COLUMN_STORED_PATH + " TEXT, "
                + COLUMN_DELETED + " INTEGER, "
                + COLUMN_CONTENT_OFFSET + " TEXT, "
                + COLUMN_MIME_SN + " TEXT, "
                + COLUMN_FOLDER_SN + " INTEGER, "
                + COLUMN_SUBJECT + " TEXT, "
                + COLUMN_FROM + " TEXT, "
                + "PRIMARY KEY(" + COLUMN_MAIL_SN + ", " + COLUMN_CONTENT_SN + ")" +
                ")";

        String DROP_STATEMENT = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Evaluates to "trigger_Attachment_after_delete_on_mail"; the name is what
         * DROP_DELETE_TRIGGER_STATEMENT removes, so both must use this constant.
         */
        String DELETE_TRIGGER_NAME = "trigger_" + TABLE_NAME
                + "_after_delete_on_mail";

        /**
         * After each deleted Mail row, removes Attachment rows whose mailSN equals old.mailSN.
         * Example: deleting mail 42 also deletes (42, "1") and (42, "2"). There is no IF NOT
         * EXISTS, so the trigger must be dropped before it is created again, and Mail must already
         * exist.
         */
        String CREATE_DELETE_TRIGGER_STATEMENT = 
                "CREATE TRIGGER " + DELETE_TRIGGER_NAME
                + " AFTER DELETE "
                + "ON " + Mail.TABLE_NAME
                + " BEGIN "
                + " DELETE FROM " + TABLE_NAME
                + " WHERE " + COLUMN_MAIL_SN + " = old." + Mail.COLUMN_MAIL_SN
                + ";"
                + " END;";
        /**
         * IF EXISTS keeps this a no-op when the trigger was never created.
         */
        String DROP_DELETE_TRIGGER_STATEMENT = 
                "DROP TRIGGER IF EXISTS " + DELETE_TRIGGER_NAME;
    }

    /**
     * A second attachment table with owner, share and path fields, keyed the same way as
     * Attachment by (mailSN, contentSN).
     */
    interface NDriveAttachment {
        String TABLE_NAME = "NDriveAttachment";

        String COLUMN_MAIL_SN = "mailSN";
        String COLUMN_CONTENT_SN = "contentSN";

        String COLUMN_ATTACH_TYPE = "attachType";
        String COLUMN_CONTENT_TYPE = "contentType";
        String COLUMN_CONTENT_SIZE = "contentSize";
        String COLUMN_DECODED_CONTENT_SIZE = "decodedContentSize";

        String COLUMN_FILE_URI = "fileUri";
        String COLUMN_FILE_NAME = "fileName";
        String COLUMN_FILE_PATH = "filePath";
        String COLUMN_THUMB_URL = "thumbUrl";

        String COLUMN_OWNER_ID = "ownerid";
        String COLUMN_OWNER_IDX = "owneridx";
        String COLUMN_OWNER_IDC_NUM = "owneridcnum";
        String COLUMN_USER_IDX = "useridx";
        String COLUMN_SHARE_NO = "shareno";
        String COLUMN_SUBPATH = "subpath";

        String[] PROJECTION = { COLUMN_ATTACH_TYPE, COLUMN_MAIL_SN, COLUMN_CONTENT_SN,
                COLUMN_CONTENT_TYPE, COLUMN_CONTENT_SIZE, COLUMN_DECODED_CONTENT_SIZE,
                COLUMN_FILE_URI, COLUMN_FILE_NAME, COLUMN_FILE_PATH, COLUMN_THUMB_URL,
                COLUMN_USER_IDX, COLUMN_OWNER_ID, COLUMN_OWNER_IDX, COLUMN_OWNER_IDC_NUM, COLUMN_SHARE_NO,
                COLUMN_SUBPATH };

        /**
         * Sizes are LONG with no default, so rows inserted without them hold NULL rather than 0.
         */
        String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_MAIL_SN + " INTEGER, "
                + COLUMN_CONTENT_SN + " INTEGER, "
                + COLUMN_ATTACH_TYPE + " INTEGER, "
                + COLUMN_CONTENT_TYPE + " TEXT, "
                + COLUMN_CONTENT_SIZE + " LONG, "
                + COLUMN_DECODED_CONTENT_SIZE + " LONG, "
                + COLUMN_FILE_URI + " TEXT, "
                + COLUMN_FILE_NAME + " TEXT, "
                + COLUMN_FILE_PATH + " TEXT, "
                + COLUMN_THUMB_URL + " TEXT, "
                + COLUMN_USER_IDX + " INTEGER, "
                + COLUMN_OWNER_ID + " TEXT, "
                + COLUMN_OWNER_IDX + " INTEGER, "
                + COLUMN_OWNER_IDC_NUM + " INTEGER, "
                + COLUMN_SHARE_NO + " INTEGER, "
                + COLUMN_SUBPATH + " TEXT, "
                + "PRIMARY KEY(" + COLUMN_MAIL_SN + ", " + COLUMN_CONTENT_SN + "))";

        String DROP_STATEMENT = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Evaluates to "trigger_NDriveAttachment_after_delete_on_mail"; it differs from
         * Attachment's trigger name, which lets both triggers exist on Mail at once.
         */
        String DELETE_TRIGGER_NAME = "trigger_" + TABLE_NAME
                + "_after_delete_on_mail";

        /**
         * Same rule as Attachment's trigger: deleting a Mail row removes the rows here with its
         * mailSN, and the statement fails if the trigger already exists.
         */
        String CREATE_DELETE_TRIGGER_STATEMENT = "CREATE TRIGGER " + DELETE_TRIGGER_NAME +
                " AFTER DELETE " +
                "ON " + Mail.TABLE_NAME +
                " BEGIN " +
                " DELETE FROM " + TABLE_NAME +
                " WHERE " + COLUMN_MAIL_SN + " = old." + Mail.COLUMN_MAIL_SN + ";" +
                " END;";
        String DROP_DELETE_TRIGGER_STATEMENT = "DROP TRIGGER IF EXISTS " + DELETE_TRIGGER_NAME;
    }

    /**
     * Thumbnail images stored as BLOBs, one row per (mailSN, contentSN), with separate header and
     * body variants in one row.
     */
    interface AttachmentThumbnail {
        String TABLE_NAME = "AttachmentThumbnail";

        String COLUMN_MAIL_SN = "mailSN";
        String COLUMN_CONTENT_SN = "contentSN";

        String COLUMN_HEADER_TYPE_THUMBNAIL = "headerTypeThumbnail";
        String COLUMN_BODY_TYPE_THUMBNAIL = "bodyTypeThumbnail";

        /**
         * Each projection selects only one of the two BLOB columns, so a query for header
         * thumbnails does not load body thumbnails into the cursor.
         */
        String[] PROJECTION_HEADER_TYPE = {
                COLUMN_MAIL_SN, COLUMN_CONTENT_SN, COLUMN_HEADER_TYPE_THUMBNAIL
        };

        String[] PROJECTION_BODY_TYPE = {
                COLUMN_MAIL_SN, COLUMN_CONTENT_SN, COLUMN_BODY_TYPE_THUMBNAIL
        };

        /**
         * Either BLOB may be NULL when only one variant has been stored for a row.
         */
        String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_MAIL_SN + " INTEGER, "
                + COLUMN_CONTENT_SN + " TEXT, "
                + COLUMN_HEADER_TYPE_THUMBNAIL + " BLOB, "
                + COLUMN_BODY_TYPE_THUMBNAIL + " BLOB, "
                + "PRIMARY KEY(" + COLUMN_MAIL_SN + ", " + COLUMN_CONTENT_SN + ")" +
                ")";

        String DROP_STATEMENT = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Per-sender summary within a folder: latest received time, importance flag and mail counts,
     * keyed by (fromAddress, folderSN).
     */
    interface Sender {
        String TABLE_NAME = "Sender";
        /**
         * The table has no INTEGER PRIMARY KEY, so SQLite's implicit rowid is exposed as _id
         * instead.
         */
        String VCOLUMN_ID = "rowid AS _id";
        String COLUMN_FOLDER_SN = "senderFolderSN";
        String COLUMN_FROM_ADDRESS = "senderFromAddress";
        String COLUMN_FROM_INFO = "senderFromInfo";
        String COLUMN_LAST_RECEIVED_TIME = "senderLastReceivedTime";
        String COLUMN_IMPORTANT_CONTACT_YN = "senderImportantContactYn";

        // 일반 column
        String COLUMN_TOTAL_COUNT = "senderTotalMailCount";
        String COLUMN_UNREAD_COUNT = "senderUnreadMailCount";

        String VCOLUMN_PRIORITY = "senderPriority";
        /**
         * Yields 1 only when the importance flag is exactly 'Y' and unread is above 0, else 0.
         * Example: 'Y' with 3 unread gives 1; 'Y' with 0 unread gives 0; 'N' or NULL gives 0,
         * since NULL = 'Y' is not true.
         */
        String VCOLUMN_PRIORITY_PROJECTION = "CASE WHEN " +
                COLUMN_IMPORTANT_CONTACT_YN + " = 'Y' THEN " +
                "CASE WHEN " + COLUMN_UNREAD_COUNT + " > 0 THEN 1 ELSE 0 END " +
                "ELSE 0 " +
                "END AS " + VCOLUMN_PRIORITY;

        /**
         * Includes the computed priority expression, so cursors have a senderPriority column that
         * the table itself does not store.
         */
        String[] PROJECTION = {
                VCOLUMN_ID,
                COLUMN_FOLDER_SN, COLUMN_FROM_ADDRESS, COLUMN_FROM_INFO,
                COLUMN_LAST_RECEIVED_TIME, COLUMN_IMPORTANT_CONTACT_YN,
                COLUMN_TOTAL_COUNT, COLUMN_UNREAD_COUNT,
                VCOLUMN_PRIORITY_PROJECTION
        };

        /**
         * A sender address may appear once per folder; the same address in two folders makes two
         * rows.
         */
        String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_FOLDER_SN + " INTEGER, "
                + COLUMN_FROM_ADDRESS + " TEXT, "
                + COLUMN_FROM_INFO + " TEXT, "
                + COLUMN_LAST_RECEIVED_TIME + " LONG, "
                + COLUMN_IMPORTANT_CONTACT_YN + " TEXT, "
                + COLUMN_TOTAL_COUNT + " INTEGER DEFAULT 0, "
                + COLUMN_UNREAD_COUNT + " INTEGER DEFAULT 0, "
                + "PRIMARY KEY(" + COLUMN_FROM_ADDRESS + ", " + COLUMN_FOLDER_SN + ")" + ")";

        String DROP_STATEMENT = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Sending Status table scheme
     */
    interface SendingStatus {
        String TABLE_NAME = "SendingStatus";
        /**
         * Evaluates to "memdb.SendingStatus"; SQLite reads the part before the dot as a schema
         * name, so the CREATE fails with an unknown-database error unless a database is attached
         * as memdb.
         */
        String ACCESSIBLE_TABLE_NAME = MEMORY_DATABASE_NAME + "." + TABLE_NAME;
        String COLUMN_MAIL_SN = "mailSN"; // PK
        String COLUMN_SENDING_STATUS = "sendingStatus";
        String COLUMN_SAVED_TIME = "savedTime";
        String COLUMN_SENDING_RETRY_COUNT = "sendingRetryCount";
        String COLUMN_SENDING_PRIORITY = "sendingPriority";
        String COLUMN_SENDING_OP_TYPE = "sendingOperationType";

        String[] PROJECTION = {
                COLUMN_MAIL_SN, COLUMN_SENDING_STATUS, COLUMN_SAVED_TIME, COLUMN_SENDING_RETRY_COUNT,
                COLUMN_SENDING_PRIORITY, COLUMN_SENDING_OP_TYPE
        };

        /**
         * The table is built in memdb. Defaults: retry count 1, operation type 1, saved time and
         * priority 0. mailSN is the rowid alias, so one sending status exists per mail.
         */
        String CREATE_STATEMENT = "CREATE TABLE " + ACCESSIBLE_TABLE_NAME
                + "(" + COLUMN_MAIL_SN + " INTEGER PRIMARY KEY" // PK
                + ", "
                + COLUMN_SENDING_STATUS + " INTEGER"
                + ", " + COLUMN_SAVED_TIME + " LONG DEFAULT 0"
                + ", " + COLUMN_SENDING_RETRY_COUNT + " INTEGER DEFAULT 1"
                + ", " + COLUMN_SENDING_PRIORITY + " LONG DEFAULT 0"
                + ", " + COLUMN_SENDING_OP_TYPE + " INTEGER DEFAULT 1" +
                ")";

        /**
         * The name here is unqualified; SQLite searches temp, then main, then attached schemas, so
         * this drops memdb's table only when no table of the same name exists in temp or main.
         */
        String DROP_STATEMENT = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
