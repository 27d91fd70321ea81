/*
 * Stand-in for the NELO2 crash-report SDK's entry point (com.nhncorp.nelo2.android.NeloLog), which
 * no registry serves. Only the member the old app calls: init keeps the collector's settings and
 * app version for the process; no report leaves the device.
 */
package com.nhncorp.nelo2.android;

import android.app.Application;

public class NeloLog {

    private static volatile String collectorHost;
    private static volatile int collectorPort;
    private static volatile String appId;
    private static volatile String appVersion;

    public static boolean init(Application application, String host, int port, String projectName, String version) {
        if (application == null || projectName == null) {
            return false;
        }
        collectorHost = host;
        collectorPort = port;
        appId = projectName;
        appVersion = version;
        return true;
    }
}
