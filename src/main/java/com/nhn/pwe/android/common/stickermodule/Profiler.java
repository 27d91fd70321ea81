/*
 * Measures wall-clock durations by name in one static, insertion-ordered map shared by all
 * callers: start records a begin time, end stamps the finish and logs it, and flush logs every
 * entry in start order and then empties the map. All three methods lock on the class, so calls
 * from several threads are serialized.
 */
package com.nhn.pwe.android.common.stickermodule;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Profiler {

    private static final String TAG = "Profiler";
    private static LinkedHashMap<String, Time> timeMap = new LinkedHashMap<String, Time>();

    private static class Time {
        public String name;
        public long start;
        public long end;

        /**
         * An unfinished timer (end still 0) reports time up to now; started at 1000 and read at
         * 1250, it gives 250.
         */
        public long spent() {
            return (end == 0 ? System.currentTimeMillis() : end) - start;
        }

        @Override
        public String toString() {
            return name + " " + spent() + " ms elapsed.";
        }
    }

    public static synchronized void start(String uniqKey) {
        Time time = new Time();
        time.name = uniqKey;
        time.start = System.currentTimeMillis();

        // Starting a key that is already present replaces its entry and discards the earlier
        // timing.
        timeMap.put(uniqKey, time);
    }

    public static synchronized void end(String uniqKey) {
        Time time = timeMap.get(uniqKey);
        time.end = System.currentTimeMillis();
        Log.d(TAG, time.toString());
    }

    public static synchronized void flush() {
        Log.d(TAG, "flush......#################");

        for (Map.Entry<String, Time> eachTime : timeMap.entrySet()) {
            Log.d(TAG, eachTime.getValue().toString());
        }

        timeMap.clear();
    }
}
