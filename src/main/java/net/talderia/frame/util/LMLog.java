/*
 * Wraps the Android log so each message is tagged with the calling file name and prefixed with the
 * calling method and line number. Before each write, the caller is found by walking the current
 * thread's stack. All five level methods share the static TAG and PRECONTENT fields, which are
 * overwritten just before every write. DEBUG switches all output off at once.
 */
package net.talderia.frame.util;

import android.util.Log;

@SuppressWarnings({"unused", "WeakerAccess"})
public class LMLog {
    private static boolean DEBUG = true;

    private static String TAG = "";
    private static String PRECONTENT = "";

    /**
     * @param bDebug true or false
     */
    public static void setDebug(boolean bDebug) {
        DEBUG = bDebug;
    }

    private static void setLogInfo() {

        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        // Index 4 is the caller only because setLogInfo is called straight from a level method;
        // calling it from one frame deeper would tag the wrong frame. With a shorter stack, the
        // previous TAG and prefix are reused.
        if (sts != null && sts.length >= 5) {
            // 4 -> 调用log的函数
            StackTraceElement s = sts[4];
            // 文件名
            String sFileName = s.getFileName();
            // 方法名
            String sMethodName = s.getMethodName();
            // 行数
            int iLineNumber = s.getLineNumber();

            TAG = sFileName;
            PRECONTENT = sMethodName + "()[" + iLineNumber + "]:";
        }

    }

    public static void e(String msg) {
        if (DEBUG) {
            setLogInfo();
            Log.e(TAG, PRECONTENT + msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            setLogInfo();
            Log.d(TAG, PRECONTENT + msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            setLogInfo();
            Log.i(TAG, PRECONTENT + msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            setLogInfo();
            Log.w(TAG, PRECONTENT + msg);
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            setLogInfo();
            Log.v(TAG, PRECONTENT + msg);
        }
    }
}
