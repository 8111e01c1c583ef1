/*
 * Returns true, meaning do not start, only when the given Context is null.
 */
package io.selrerix.android.core;

import android.content.Context;

/** SDK 启动条件 */
public class a {
    /** true：不启动（没有可启动的 context） */
    public static boolean f(Context context) {
        return context == null;
    }
}
