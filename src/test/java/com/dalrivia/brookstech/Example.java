/*
 * Runs the library's memory and tracing calls once against a Robolectric activity and prints each
 * result to standard output. The fake ActivityManager gets its memory info and memory class first,
 * because the available-memory and calculate calls read them from it. The heap-based calls follow,
 * then a trace is started and stopped, and the thread sleeps.
 */
package com.dalrivia.brookstech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The README's example: a caller of the library, with Robolectric as the device. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        // Sends Android log output, such as the message calculate logs, to the console.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 3221225472 is 3 × 1024³ bytes; the memory test expects it to print as 3.22 GB.
        mi.availMem = 3221225472L;
        shadowOf(am).setMemoryInfo(mi);
        shadowOf(am).setMemoryClass(256);

        System.out.println("getAvailMemory: " + MemoryUtil.getAvailMemory(activity));
        System.out.println("getTotalMemory: " + MemoryUtil.getTotalMemory(activity));
        System.out.println("isTouchTopMemory: " + MemoryUtil.isTouchTopMemory(activity));
        MemoryUtil.calculate(activity);
        System.out.println("getMaxMemoryInMB: " + MemoryUtil.getMaxMemoryInMB());
        System.out.println("getUsedMemoryInMB: " + MemoryUtil.getUsedMemoryInMB());
        System.out.println("getTotalFreeMemoryInMB: " + MemoryUtil.getTotalFreeMemoryInMB());
        System.out.println("getMemoryInfos: " + MemoryUtil.getMemoryInfos());
        System.out.println("getMemory: " + MemoryUtil.getMemory());
        TraceUtil.startTracing();
        TraceUtil.stopTracing();
        System.out.println("startTracing/stopTracing: done");
        TraceUtil.sleepBrooks();
    }
}
