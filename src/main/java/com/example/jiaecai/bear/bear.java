/*
 * Keeps app-wide user, baby and location values in static fields that any screen can read. It
 * mirrors the login fields to a private SharedPreferences file named "bear". onCreate restores id,
 * nickname, phone and email from that file. userret2local overwrites them from a server reply, and
 * cleanuserdata empties them. Both helpers write through bearsharedPreferences, so the
 * Application's onCreate must run before either is called.
 */
package com.example.jiaecai.bear;

import android.app.Application;
import android.content.SharedPreferences;

/** 应用全局状态：用户、宝宝信息与当前位置 */
public class bear extends Application {
    public static SharedPreferences bearsharedPreferences;
    /**
     * An empty string, not null, means logged out; the tests compare user_id with "" after logout.
     */
    public static String user_id = "", user_nickname = "", user_passwd = "", user_mobilenum = "", user_email = "";
    public static String baby_birthday = "", baby_age = "", baby_weight_ref = "", baby_height_ref = "", baby_sex = "";
    /**
     * MapTest expects these to hold the latest GPS fix, and WebScreensTest sets them to see them
     * appended to content links.
     */
    public static double mylng, mylat;
    public static String localfilepath;
    public static int user_favornum, user_ordernum, user_youhuinum, user_familymembernum;
    public static String[] sup_mail_to = {}, sup_mail_cc = {}, sup_mail_bcc = {};

    @Override
    public void onCreate() {
        super.onCreate();
        bearsharedPreferences = getSharedPreferences("bear", MODE_PRIVATE);
        // Ends with a slash so callers can append a bare file name, for example localfilepath +
        // "default_userimage.jpg".
        localfilepath = getFilesDir().getPath() + "/";
        user_id = bearsharedPreferences.getString("user_id", "");
        user_nickname = bearsharedPreferences.getString("user_nickname", "");
        user_mobilenum = bearsharedPreferences.getString("user_mobilenum", "");
        user_email = bearsharedPreferences.getString("user_email", "");
    }

    /** 退出登录：清除用户信息及其本地存储 */
    static void cleanuserdata() {
        user_id = "";
        user_nickname = "";
        user_passwd = "";
        user_mobilenum = "";
        user_email = "";
        // Removes the keys rather than writing blanks, so contains("user_id") is false afterwards.
        bearsharedPreferences.edit().remove("user_id").remove("user_nickname")
                .remove("user_mobilenum").remove("user_email").commit();
    }

    /** 服务器返回的登录信息 id,nickname,mobilenum,email,info 存到本地 */
    static void userret2local(String webMessage) {
        // Limit -1 keeps trailing empty fields. "8,熊宝,,," gives five entries with an empty phone
        // and email; a plain split would give two, and the check below would reject them.
        String[] info = webMessage.split(",", -1);
        // A reply with fewer than four fields, such as "8", leaves both the in-memory user and the
        // stored values unchanged. A fifth field, if present, is not kept.
        if (info.length < 4) {
            return;
        }
        user_id = info[0];
        user_nickname = info[1];
        user_mobilenum = info[2];
        user_email = info[3];
        // commit writes synchronously, so the stored values are on disk before this returns.
        bearsharedPreferences.edit().putString("user_id", user_id).putString("user_nickname", user_nickname)
                .putString("user_mobilenum", user_mobilenum).putString("user_email", user_email).commit();
    }
}
