/*
 * Reports whether a string is null or has zero length.
 */
package io.selrerix.android.a;

/** SDK 字符串工具 */
public class a_2 {
    /** 是否为空 */
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
