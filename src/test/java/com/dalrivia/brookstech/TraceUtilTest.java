/*
 * Checks TraceUtil's tracing and sleep through Robolectric: the trace file name recorded by
 * ShadowDebug, the time sleepBrooks takes, and the messages it logs under TraceUtil.TAG.
 */
package com.dalrivia.brookstech;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDebug;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TraceUtilTest {

    /**
     * True when any message logged under TraceUtil.TAG starts with the given text.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag(TraceUtil.TAG).stream().anyMatch(log -> log.msg.startsWith(text));
    }

    @Test
    public void traceIsNamedByTimestampAndStopped() {
        // Timestamps taken before and after the call bracket it, so the name still matches if a
        // second boundary passes during startTracing.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss", Locale.getDefault());
        String before = format.format(new Date());
        TraceUtil.startTracing();
        String after = format.format(new Date());
        String name = ReflectionHelpers.getStaticField(ShadowDebug.class, "tracingFilename");
        TraceUtil.stopTracing();

        assertTrue(name, name.endsWith("/" + before + "brooks.trace") || name.endsWith("/" + after + "brooks.trace"));
        assertTrue(logged("TraceFile: "));
    }

    @Test
    public void sleepBlocksOneSecondThenLogs() {
        long start = System.nanoTime();
        TraceUtil.sleepBrooks();
        assertTrue(System.nanoTime() - start >= 1_000_000_000L);
        assertTrue(logged("--sleep-------"));
    }

    @Test
    public void interruptEndsSleepWithoutTheLogLine() {
        // With the interrupt flag already set, the sleep throws at once, so it ends early and
        // skips its log line.
        Thread.currentThread().interrupt();
        long start = System.nanoTime();
        TraceUtil.sleepBrooks();
        // Clears the flag so it does not reach later tests on this thread.
        Thread.interrupted();
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        assertFalse(logged("--sleep-------"));
    }
}
