/*
 * Gathers the string keys used as request parameter names, such as app version, OS code and
 * version, service code and the notice options, as compile-time constants on a singleton that
 * holds no state of its own.
 */
package api.params;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiRequestParamConstants {
    @NotNull
    public static final String APP_VERSION = "appVer";
    @NotNull
    public static final String OS_CODE = "osCode";
    @NotNull
    public static final String OS_VERSION = "osVer";

    @NotNull
    public static final ApiRequestParamConstants INSTANCE = new ApiRequestParamConstants();

    private ApiRequestParamConstants() {
    }

    @NotNull
    public static final String SERVICE_CODE = "serviceCode";
    @NotNull
    public static final String APP_NOTICE_CODE = "appNoticeCode";
    @NotNull
    public static final String APP_POPUP_DISPLAY = "appPopupDisplay";
    @NotNull
    public static final String APP_UPDATE_FORCE = "appUpdateForce";
    @NotNull
    public static final String NOTICE_PRIORITY = "noticePriority";

    /**
     * With no fields to compare, any instance equals any other; the private constructor leaves
     * INSTANCE as the only one made in code.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiRequestParamConstants)) {
            return false;
        }
        return true;
    }

    /**
     * A fixed value, which keeps the hash consistent with the rule that all instances are equal.
     */
    @Override
    public int hashCode() {
        return 1857355091;
    }

    @Override
    @NotNull
    public String toString() {
        return "ApiRequestParamConstants";
    }
}
