/*
 * Performs one-time startup setup: a(Context) returns false early when a.f(context) is true, then
 * stores the app's package name, version, icon, label and application context in public static
 * fields. It then resolves a 24-character key from manifest meta-data or from
 * SelreRixManager.AppKey. The AtomicBoolean j is set only after every step succeeds, so later
 * calls return true at once, while a failed call returns false and can be retried. The static
 * block fills z before any method runs, and the strings that a() passes to k, reads from the
 * bundle or sets as system properties are entries of z.
 */
package io.selrerix.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import io.selrerix.android.a.k;
import io.selrerix.android.core.a;
import io.selrerix.android.manager.SelreRixManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class a_2 {

    /**
     * Filled once by the static block with 18 entries; indices 0 to 17 are all read below, so the
     * table must keep that length.
     */
    private static final String[] z;

    /**
     * Set only at the end of a successful a(); while it is false, every call reruns the whole
     * setup.
     */
    private static AtomicBoolean j = new AtomicBoolean(false);
    /**
     * When no meta-data bundle exists, the value already held here is checked first, so a key set
     * by an earlier call is kept.
     */
    public static String f = "";
    public static int g;
    /**
     * Version name, cut to its first 30 characters; a 42-character name keeps characters 0 to 29.
     */
    public static String h;
    public static String b;
    /**
     * Icon resource id from ApplicationInfo; a value of 0 is passed to k.b but does not stop
     * setup.
     */
    public static int a_4;
    public static String c;
    public static String e;
    public static Context d;
    public static boolean i = false;


    /**
     * Returns true when setup has completed, on this call or an earlier one, and false on any
     * failed check or exception; fields assigned before a failure keep their new values.
     */
    public static boolean a(Context context) {
        if (!j.get()) {
            try {
                if (a.f(context)) {
                    return false;
                }
                k.a(z[3], z[4]);
                //load application info
                ApplicationInfo applicationInfo = b(context);

                if (applicationInfo == null) {
                    k.b(z[3], z[7]);
                    return false;
                }

                // A failed version lookup is only passed to k.a; g and h then keep their previous
                // values and setup continues.
                try {
                    PackageInfo packageInfo =
                            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    g = packageInfo.versionCode;
                    h = packageInfo.versionName;
                    if (h.length() > 30) {
                        h = h.substring(0, 30);
                    }
                } catch (Exception e) {
                    k.a(z[3], z[9]);
                }

                //application context
                d = context.getApplicationContext();

                //app package name
                b = context.getPackageName();

                a_4 = applicationInfo.icon;

                if (a_4 == 0) {
                    k.b(z[3], z[10]);
                }

                c = context.getPackageManager().getApplicationLabel(applicationInfo).toString();

                Bundle bundle = null;

                // A second lookup with GET_META_DATA is needed because the info from b() was
                // fetched with no flags and so carries no metaData bundle.
                try {
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (ai != null) {
                        bundle = ai.metaData;
                    } else {
                        k.b(z[3], z[6]);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    k.a(z[3], z[16], e);
                }

                // Both branches apply the same rule: take the key, use SelreRixManager.AppKey when
                // io.selrerix.android.a.a_2.a(f) returns true, return false if it still returns
                // true, and require exactly 24 characters, so a 23- or 25-character key returns
                // false. Only this branch reads the key from the bundle under z[0].
                if (bundle != null) {
                    f = bundle.getString(z[0]);

                    if (io.selrerix.android.a.a_2.a(f)) {
                        f = SelreRixManager.AppKey;
                    }

                    if (io.selrerix.android.a.a_2.a(f)) {
                        k.b(z[3], z[13]);
                        return false;
                    }

                    if (f.length() != 24) {
                        k.b(z[3], z[12] + f + z[15]);
                        return false;
                    }

                    k.a(z[3], z[2] + f);
                } else {
                    if (io.selrerix.android.a.a_2.a(f)) {
                        f = SelreRixManager.AppKey;
                    }

                    if (io.selrerix.android.a.a_2.a(f)) {
                        k.b(z[3], z[8]);
                        return false;
                    }

                    if (f.length() != 24) {
                        k.b(z[3], z[12] + f + z[15]);
                        return false;
                    }

                    k.a(z[3], z[2] + f);
                }

                // Only on SDK level 8 are two system properties set, with names and values taken
                // from z.
                if (Build.VERSION.SDK_INT == 8) {
                    System.setProperty(z[14], z[11]);

                    System.setProperty(z[5], z[1]);
                }

                // Because this flag is set last, an exception anywhere above leaves j false and
                // the next call starts over.
                j.set(true);
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null instead of throwing when the package is not found, and a() treats that as a
     * failed setup.
     */
    private static ApplicationInfo b(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            k.b(z[3], z[17], e);
        }
        return appInfo;
    }

    // decodes the obfuscated string table by XOR with a repeating five-value key
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decStrings = new String[18];
        // Each of the 18 entries is transformed on its own; the character at position n uses the
        // key picked by n % 5, so position 7 uses case 2 (101) and position 10 wraps to case 0
        // (32).
        for (int decIndex = 0; decIndex < decStrings.length; decIndex++) {
            char[] charArray = encoded[decIndex].toCharArray();
            for (int charIndex = 0; charIndex < charArray.length; charIndex++) {
                int key;
                switch (charIndex % 5) {
                    case 0:
                        key = 32;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 48;
                        break;
                    default:
                        key = 107;
                        break;
                }
                charArray[charIndex] = (char) (key ^ charArray[charIndex]);
            }
            // intern returns the pooled instance, so equal entries share one String object.
            decStrings[decIndex] = new String(charArray).intern();
        }
        // z is assigned once, after every entry is built, because a static final field must be set
        // exactly once in the static initializer.
        z = decStrings;
    }
}
