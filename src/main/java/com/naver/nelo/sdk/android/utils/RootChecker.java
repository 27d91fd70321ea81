/*
 * Decides whether an su binary exists, first in a fixed list of directories and then in each PATH
 * entry, stopping at the first match. Any error during the search is logged and the answer falls
 * back to false.
 */
package com.naver.nelo.sdk.android.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class RootChecker {

    private final static String SU_NAME = "su";

    /**
     * Each entry ends with "/", so "su" is appended directly, giving for example
     * "/system/xbin/su".
     */
    private final static String[] SU_PATHS = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/",};

    private List<String> getPathList() throws Exception {
        // If PATH is unset, getenv returns null and split throws; isRooted catches that and
        // returns false.
        final String path = System.getenv("PATH");
        return Arrays.asList(path.split(":"));
    }

    private boolean fileExists(String filePath) {
        try {
            File file = new File(filePath);
            return file.exists();
        } catch (final Throwable t) {
            CommonUtil.getInnerLogger().error("RootChecker, An error occured while checking " + filePath, t);
            return false;
        }
    }

    public boolean isRooted() {
        try {
            for (String e : SU_PATHS) {
                if (fileExists(e + "su")) {
                    CommonUtil.getInnerLogger().debug(e + "su" + " was found!");
                    return true;
                }
            }

            // PATH entries carry no trailing separator
            final List<String> pathList = this.getPathList();
            if (pathList != null) {
                for (String itemPath : pathList) {
                    if (fileExists(itemPath + "/su")) {
                        CommonUtil.getInnerLogger().debug(itemPath + "/su" + " was found!");
                        return true;
                    }
                }
            }
        } catch (Throwable searchEx) {
            CommonUtil.getInnerLogger().error("RootChecker,su find error occur : ", searchEx);
        }
        return false;
    }
}
