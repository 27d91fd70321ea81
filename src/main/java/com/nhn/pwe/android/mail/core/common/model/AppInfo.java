/*
 * Describes an external app as resource ids and resolves each one through ContextProvider's
 * context on every call, so results follow the current configuration. A non-positive id means the
 * value is not given. The install URL is then built from the install_prefix_url string with the
 * package name. The icon is taken from the installed package. The scheme is an empty string.
 */
package com.nhn.pwe.android.mail.core.common.model;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

public class AppInfo {

    private int packageNameId;

    private int installUrlId;

    private int appName;

    private int iconImageId;

    private int schemeId;

    /**
     * The parameter order differs from the field order: the app name comes before the icon id, and
     * the install URL id comes before the scheme id.
     */
    public AppInfo(int packageNameId, int appName, int iconImageId, int installUrlId, int schemeId) {
        this.packageNameId = packageNameId;
        this.appName = appName;
        this.iconImageId = iconImageId;
        this.installUrlId = installUrlId;
        this.schemeId = schemeId;
    }

    public String getPackageName() {
        return ContextProvider.getContext().getString(packageNameId);
    }

    public String getAppName() {
        return ContextProvider.getContext().getString(appName);
    }

    public String getInstallUrl() {
        if(installUrlId > 0) {
            return ContextProvider.getContext().getString(installUrlId);
        }else{
            String packageName = ContextProvider.getContext().getString(packageNameId);
            return ContextProvider.getContext().getString(R.string.install_prefix_url, packageName);
        }
    }

    public Drawable getIcon() {
        if(iconImageId > 0) {
            return ContextProvider.getContext().getResources().getDrawable(this.iconImageId);
        }else{
            try {
                // Returns null when no app with that package name is installed.
                return ContextProvider.getContext().getPackageManager().getApplicationIcon(this.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    public String getScheme() {
        if(schemeId > 0) {
            return ContextProvider.getContext().getResources().getString(schemeId);
        }else{
            return "";
        }
    }
}
