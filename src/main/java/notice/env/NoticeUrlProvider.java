/*
 * Resolves the base URL for notice requests: a base URL set on AppInfo wins, otherwise a fixed
 * address chosen by the current environment.
 */
package notice.env;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public final class NoticeUrlProvider {
    @NotNull
    public static final NoticeUrlProvider INSTANCE = new NoticeUrlProvider();

    private NoticeUrlProvider() {
    }

    @NotNull
    public final String getBaseUrl() {
        String baseUrl = AppInfo.INSTANCE.getBaseUrl();
        if (baseUrl != null) {
            return baseUrl;
        }
        // Only reached when AppInfo has no base URL; any constant besides DEV and REAL falls to
        // default and throws.
        switch (AppInfo.INSTANCE.getEnvironment()) {
            case DEV:
                baseUrl = "https://dev-notice.example";
                break;
            case REAL:
                baseUrl = "https://notice.example";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return baseUrl;
    }
}
