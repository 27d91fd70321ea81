/*
 * Names the log database, its version, the events table and its columns, a cache-size key, and
 * integer status codes.
 */
package app.cyvevik;

public interface NeloDbContract {
    String LOG_DB_NAME = "nelologdata";
    int DB_VERSION = 2;
    String EVENTS_TABLE = "events";

    String DATA_COLUMN = "data";
    String URL_COLUMN = "url";
    String LOG_TYPE_COLUMN = "log_type";
    String UPLOAD_MARK_COLUMN = "upload_mark";
    String CREATED_AT_COLUMN = "created_at";
    String ID_COLUMN = "_id";

    String EVENTS_CACHE_SIZE_KEY = "events_cache_size";

    String INSTALL_ID_COLUMN = "install_id";
    String PROJECT_VERSION_COLUMN = "project_version";
    String PROJECT_TOKEN_COLUMN = "project_token";
    String SUSPICIOUS_ANR_COLUMN = "suspicious_anr";

    /**
     * Status codes are negative for unknown and failed, and zero through three for idle, running,
     * done and canceled.
     */
    int STATUS_UNKNOWN = -1;
    int STATUS_FAILED = -2;
    int STATUS_IDLE = 0;
    int STATUS_RUNNING = 1;
    int STATUS_DONE = 2;
    int STATUS_CANCELED = 3;
}
