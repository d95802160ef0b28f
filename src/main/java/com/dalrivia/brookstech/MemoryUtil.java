/*
 * Reports memory figures for the device and for the app's Java heap. Device figures come from
 * ActivityManager and from the first line of /proc/meminfo, and are returned as formatted size
 * strings. Heap figures come from Runtime and are converted to megabytes as floats. getMemoryInfos
 * fills a MemoryInfos snapshot in which used is total minus free, and headroom is max minus used.
 * No state is kept between calls, so each call reads fresh values.
 */
package com.dalrivia.brookstech;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtil {
    public static String getAvailMemory(Activity activity) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(activity.getBaseContext(), mi.availMem);// 将获取的内存大小规格化
    }

    public static String getTotalMemory(Activity activity) {
        String path = "/proc/meminfo";
        String firstLine = null;
        long initial_memory = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);

            firstLine = bufferedReader.readLine();
            // The first line of /proc/meminfo looks like "MemTotal: 3882124 kB", so splitting on
            // whitespace leaves the kilobyte count at index 1.
            String[] arrayOfString = firstLine.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(firstLine, num + "\t");
            }

            // The 1024L makes the product a long: 3882124 kB becomes 3975294976 bytes, which is
            // beyond the int range.
            initial_memory = Integer.valueOf(arrayOfString[1]) * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte

            bufferedReader.close();
        } catch (IOException e) {
            Log.d("hyp", Log.getStackTraceString(e.getCause()));
        }
        // If reading fails, initial_memory is still 0, so the formatted size of zero is returned.
        return Formatter.formatFileSize(activity.getBaseContext(), initial_memory);// Byte转换为KB或者MB，内存大小规格化
    }


    /**
     * Measures heap in use as totalMemory minus freeMemory and compares it with maxMemory. For
     * example, 230 MB used of a 256 MB maximum gives about 0.90, which is above 0.85, so the
     * method returns true.
     */
    public static boolean isTouchTopMemory(Activity activity){

        //Java虚拟机试图使用的最大内存量
        Runtime run = Runtime.getRuntime();
        long maxMemory = run.maxMemory();
        long allMemory = run.totalMemory();//已申请到的内存量
        long usedMemory = allMemory - run.freeMemory();

        // The float casts keep the division from truncating to 0.
        float usedRatio = (float)usedMemory/(float)maxMemory;
        return usedRatio>0.85;
    }


    /**
     * Only logs its results: the per-app heap limits in MB from ActivityManager, and the Runtime
     * heap sizes in MB.
     */
    public static void calculate(Context context) {

        StringBuilder sb = new StringBuilder();

        ActivityManager atm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        int memClass = atm.getMemoryClass();

        int largememClass = atm.getLargeMemoryClass();
        sb.append("memClass:" + memClass + "\n");
        sb.append("largememClass:" + largememClass + "\n");

        // Multiplying by 1.0f before dividing keeps the fraction, so 12582912 bytes gives 12.0.
        Float totalMemory = (Runtime.getRuntime().totalMemory() * 1.0f / (1024 * 1024));

        Float freeMemory = (Runtime.getRuntime().freeMemory() * 1.0f / (1024 * 1024));

        Float maxMemory = (Runtime.getRuntime().maxMemory() * 1.0f / (1024 * 1024));
        sb.append("totalMemory:" + totalMemory + "\n");
        sb.append("freeMemory:" + freeMemory + "\n");
        sb.append("maxMemory:" + maxMemory + "\n");

        Log.e("hyp", "MemoryUtils.calculate:" + sb.toString());

    }

    /**
     * Every field is in megabytes, and totalFreeMemory is the heap still available before reaching
     * maxMemory.
     */
    static class MemoryInfos{
        public float totalFreeMemory;
        public float maxMemory;
        public float totalMemory;
        public float freeMemory;

        public float usedMemory;

        @Override
        public String toString() {
            return "MemoryInfos{" +
                    "totalFreeMemory=" + totalFreeMemory +
                    ", maxMemory=" + maxMemory +
                    ", totalMemory=" + totalMemory +
                    ", freeMemory=" + freeMemory +
                    ", usedMemory=" + usedMemory +
                    '}';
        }
    }

    public static float getMaxMemoryInMB(){
        return (float)(Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
    }

    public static float getUsedMemoryInMB(){
        float totalMemory = (float)(Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        float freeMemory = (float)(Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
        return totalMemory-freeMemory;
    }

    /**
     * Each helper reads Runtime on its own, so the values can shift between the two reads.
     */
    public static float getTotalFreeMemoryInMB(){
        return getMaxMemoryInMB() - getUsedMemoryInMB();
    }

    public static String getMemory(){
        return getMemoryInfos().toString();
    }


    /**
     * For example, max 256, total 64 and free 16 give used 48 and totalFreeMemory 208.
     */
    public static MemoryInfos getMemoryInfos(){
        MemoryInfos memoryInfos = new MemoryInfos();
        memoryInfos.maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
        memoryInfos.totalMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        memoryInfos.freeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));

        memoryInfos.usedMemory = memoryInfos.totalMemory - memoryInfos.freeMemory;
        memoryInfos.totalFreeMemory = memoryInfos.maxMemory  - memoryInfos.usedMemory;

        return memoryInfos;
    }

}
