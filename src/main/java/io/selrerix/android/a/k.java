/*
 * Thin wrappers over android.util.Log. Each a overload logs at info level and each b overload at
 * error level, with an optional Throwable.
 */
package io.selrerix.android.a;

import android.util.Log;

/** SDK 日志 */
public class k {
    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void a(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void b(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
