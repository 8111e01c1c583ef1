package io.selrerix.android.manager;

/** SDK 入口：使用 SDK 的应用在此交入它的 AppKey */
public class SelreRixManager {
    /**
     * Static, so there is one key per process; it stays null until the host app assigns it.
     */
    public static String AppKey;
}
