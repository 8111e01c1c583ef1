/*
 * Drives a_2.a under Robolectric, setting the static SelreRixManager.AppKey before each call: a
 * null context, a null key and a 10-character key must each give false, and a 24-character key
 * must give true and fill a_2's static fields.
 */
package io.selrerix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.selrerix.android.manager.SelreRixManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkCheckTest {
    @Test
    public void startsOnlyWithAContextAndA24CharacterKey() {
        Context app = RuntimeEnvironment.getApplication();
        SelreRixManager.AppKey = "0123456789abcdef01234567";
        // The key is valid here, so only the null context can yield false.
        assertFalse(a_2.a(null));

        SelreRixManager.AppKey = null;
        assertFalse(a_2.a(app));
        SelreRixManager.AppKey = "0123456789";
        assertFalse(a_2.a(app));

        // Cleared first so the check on f below proves the successful call stored the key.
        a_2.f = "";
        SelreRixManager.AppKey = "0123456789abcdef01234567";
        assertTrue(a_2.a(app));
        assertEquals("0123456789abcdef01234567", a_2.f);
        assertEquals("com.example.jiaecai.bear", a_2.b);
        assertEquals("小熊童年", a_2.c);
        assertEquals(1, a_2.g);
        assertEquals("1.0", a_2.h);
        assertNotEquals(0, a_2.a_4);
    }
}
