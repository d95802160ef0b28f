/*
 * Wraps Android method tracing so it can be started and stopped, and adds a one-second blocking
 * pause. startTracing names each trace with a timestamp prefix, and stopTracing ends the trace
 * that is running.
 */
package com.dalrivia.brookstech;

import android.os.Debug;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TraceUtil {
    public static String TAG = "TraceUtil";

    public static void startTracing() {
        File tracefile = new File(Environment.getExternalStorageDirectory(),"app.trace");
        Log.i(TAG, "TraceFile: "+ tracefile.getAbsolutePath());
        // hh is the 12-hour hour field, so a morning time and an evening time produce the same
        // digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss", Locale.getDefault());
        String date = format.format(new Date());
        Debug.startMethodTracing(date+"brooks");
    }
    public static void stopTracing() {
        Debug.stopMethodTracing();

    }

    public static void sleepBrooks() {
        try {
            // Blocks the calling thread for 1000 ms. An interrupt ends the wait early and skips
            // the log line.
            Thread.sleep(1000L);
            Log.d(TAG,"--sleep-------");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
