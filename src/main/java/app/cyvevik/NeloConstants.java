/*
 * Collects fixed strings for a logging SDK: an SDK prefix, platform and rooted labels, default log
 * and crash messages, log type and source names, and an ANR message. It also holds arrays naming
 * reserved keys, keys not to be overridden, and an empty list of keys not to be removed. NULL is
 * the dash used in place of null. The private constructor and INSTANCE leave one shared object.
 */
package app.cyvevik;

import kotlin.jvm.Transient;

import org.jetbrains.annotations.NotNull;

/**
 * NELO2 constants.
 */
public final class NeloConstants {

  @NotNull public static final String NELO_SDK_PREFIX = "android-sdk_";

  @NotNull public static final String ANDROID = "Android ";
  @NotNull public static final String UNKNOWN = "Unknown";
  @NotNull public static final String BROKEN_INFO = "BROKEN_INFO";
  /**
   * ROOTED and NOT_ROOTED are the two labels for a device's rooted state.
   */
  @NotNull public static final String ROOTED = "Rooted";
  @NotNull public static final String NOT_ROOTED = "Not Rooted";

  @NotNull public static final String NELO_DEFAULT_LOG = "Nelo Log";
  @NotNull public static final String CRASH_DEFAULT_LOG = "Nelo Crash Log";

  /**
   * Log type names for ordinary, ANR and init logs; DEFAULT_LOGSOURCE is a separate source name.
   */
  @NotNull public static final String DEFAULT_LOGTYPE = "nelo2-log";
  @NotNull public static final String NELO_ANR_LOG_TYPE = "nelo-anr-log";
  @NotNull public static final String NELO_INIT_LOG_TYPE = "NeloInit";
  @NotNull public static final String DEFAULT_LOGSOURCE = "nelo2-android";

  /**
   * Message text for ANR logs, kept separate from the ANR log type name.
   */
  @NotNull public static final String NELO_ANR_MESSAGE = "ANR detected by NELO";

  /** NELO2 reserved keywords. */
  @Transient
  @NotNull
  public static final String[] RESERVED_KEYWORD = {
    "txtToken",
    "projectKey",
    "projectVersion",
    "projectName",
    "body",
    "Exception",
    "ExceptionType",
    "StackTraceHashkey",
    "Cause",
    "logLevel",
    "logType",
    "logSource",
    "logTime",
    "sendTime",
    "NeloSDK",
    "NeloInstallID",
    "NeloEvent",
    "SessionSaved",
    "SessionID",
    "Platform",
    "DmpData",
    "DmpReport",
    "DmpFormat",
    "DmpType",
    "DmpSymbol",
    "SystemMetric",
    "UserId"
  };

  /**
   * NELO2 keys that are not to be overridden.
   */
  @Transient
  @NotNull
  public static final String[] NOT_OVERRIDE = {
    "Locale",
    "DeviceModel",
    "NetworkType",
    "Carrier",
    "FreeDiskSpace",
    "FreeMemory",
    "CountryCode",
    "Rooted"
  };

  /**
   * NELO2 keys that are not to be removed.
   */
  @Transient @NotNull public static final String[] NOT_REMOVE = new String[] {};

  /** A NELO2 null indicator. */
  @NotNull public static final String NULL = "-";

  /** The singleton instance. */
  @NotNull public static final NeloConstants INSTANCE = new NeloConstants();

  /** Instances of this type should never be created. */
  private NeloConstants() {}
}
