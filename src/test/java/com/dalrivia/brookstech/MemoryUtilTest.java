/*
 * Checks MemoryUtil readings against their sources: the shadow ActivityManager for available
 * memory and memory class, the host's /proc/meminfo for total memory, and Runtime for the heap
 * figures. JUnit builds a fresh instance, with its own activity and ActivityManager, for each
 * test, so shadow settings don't carry over between tests.
 */
package com.dalrivia.brookstech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MemoryUtilTest {
    /**
     * Bytes per megabyte, held as a float so the divisions below keep their fractions.
     */
    private static final float MB = 1024 * 1024;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

    @Test
    public void availMemoryIsTheHostsFormatted() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = 3221225472L;
        shadowOf(am).setMemoryInfo(mi);
        // Formatter shows 3221225472 bytes as 3221225472 / 10⁹ ≈ 3.22 GB.
        assertEquals("3.22 GB", MemoryUtil.getAvailMemory(activity));
    }

    @Test
    public void totalMemoryIsFirstMeminfoLineInBytes() throws Exception {
        String firstLine;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            firstLine = reader.readLine();
        }
        // A line such as "MemTotal: 16000 kB" splits into "MemTotal:", "16000" and "kB", so this
        // gives 16000 × 1024 = 16384000 bytes.
        long bytes = Long.parseLong(firstLine.split("\\s+")[1]) * 1024L;
        assertEquals(Formatter.formatFileSize(activity, bytes), MemoryUtil.getTotalMemory(activity));
    }

    @Test
    public void touchTopMemoryOnlyPastEightyFivePercentOfTheHeapLimit() {
        // Collecting first keeps used heap low, so the check starts below its threshold.
        System.gc();
        assertFalse(MemoryUtil.isTouchTopMemory(activity));

        Runtime run = Runtime.getRuntime();
        List<byte[]> held = new ArrayList<>();
        // Adds 256 KB blocks until used heap passes 90% of maxMemory, capped at 8192 blocks (2
        // GB); the list keeps the blocks reachable.
        for (int i = 0; i < 8192 && run.totalMemory() - run.freeMemory() < run.maxMemory() * 0.9; i++) {
            held.add(new byte[256 * 1024]);
        }
        assertTrue(MemoryUtil.isTouchTopMemory(activity));
        // Releases the blocks so later tests get the heap back.
        held.clear();
    }

    @Test
    public void calculateLogsTheMemoryClassesAndHeap() {
        shadowOf(am).setMemoryClass(192);
        MemoryUtil.calculate(activity);
        // Expects calculate to write all its figures in one message, the first under tag "hyp",
        // one figure per line.
        String log = ShadowLog.getLogsForTag("hyp").get(0).msg;
        assertTrue(log, log.contains("memClass:192\n"));
        for (String line : new String[] {"largememClass:", "totalMemory:", "freeMemory:", "maxMemory:"}) {
            assertTrue(log, log.contains("\n" + line));
        }
    }

    @Test
    public void megabyteFiguresFollowTheHeap() {
        Runtime run = Runtime.getRuntime();
        assertEquals(run.maxMemory() / MB, MemoryUtil.getMaxMemoryInMB(), 0.01f);
        System.gc();
        float used = (run.totalMemory() - run.freeMemory()) / MB;
        // An 8 MB margin allows for heap changes between this reading and the call.
        assertEquals(used, MemoryUtil.getUsedMemoryInMB(), 8f);
        assertEquals(run.maxMemory() / MB - used, MemoryUtil.getTotalFreeMemoryInMB(), 8f);
    }

    @Test
    public void memoryInfosIsOneConsistentSnapshot() {
        MemoryUtil.MemoryInfos infos = MemoryUtil.getMemoryInfos();
        // A delta of zero requires all the fields to come from one set of readings.
        assertEquals(infos.totalMemory - infos.freeMemory, infos.usedMemory, 0f);
        assertEquals(infos.maxMemory - infos.usedMemory, infos.totalFreeMemory, 0f);
        String text = MemoryUtil.getMemory();
        assertTrue(text, text.startsWith("MemoryInfos{totalFreeMemory="));
        assertTrue(text, text.contains(", maxMemory=" + infos.maxMemory + ", totalMemory="));
    }
}
