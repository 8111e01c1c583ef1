/*
 * Checks the launch path and the tab host. A first run goes from splash to intro to MainActivity,
 * and a later run holds the splash for about 2 s. The main screen must carry three labelled tabs,
 * and pressing BACK twice in a tab must close that tab's activity. The launch and next helpers are
 * used by the other test classes to follow one started activity to the next.
 */
package com.example.jiaecai.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Starts the launcher Activity as Android does, the bear Application being already created. */
    static splash launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent, so splash receives what Android would pass it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(splash.class, launcher).setup().get();
    }

    /** Builds the Activity that {@code from} started last. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Consumes one started intent from the source activity. If nothing was started it returns
        // null, and the next line then throws NullPointerException.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    @Test
    public void firstRunShowsIntroThenMain() {
        splash splash = launch();
        // With fresh preferences, splash is expected to finish at once and start intro.
        assertTrue(splash.isFinishing());
        intro intro = next(splash, intro.class);
        intro.findViewById(R.id.startbtn).performClick();
        next(intro, MainActivity.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterRunShowsSplashForTwoSecondsThenMain() {
        // Setting FIRSTTIME to false marks a later run; bear's preferences are already open
        // because the test Application has been created.
        bear.bearsharedPreferences.edit().putBoolean("FIRSTTIME", false).commit();
        splash splash = launch();
        // The root layout of the content view; its second child holds the app name text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("小熊童年", ((TextView) layout.getChildAt(1)).getText());
        // 1.9 s on the looper clock is too early for the delayed start. Another 0.2 s, 2.1 s in
        // all, passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenHoldsHomeDiscoverAndMoreTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = main.mtab.getTabWidget();
        Class<?>[] screens = {home.class, discover.class, more.class};
        String[] labels = {"首页", "发现", "我的"};
        for (int i = 0; i < 3; i++) {
            // Switching tabs makes the group create that tab's activity, which getCurrentActivity
            // then returns.
            main.mtab.setCurrentTab(i);
            assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
            assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
        }
        assertEquals(3, tabs.getTabCount());
    }

    @Test
    public void backTwiceInATabClosesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tab = 0; tab < 3; tab++) {
            main.mtab.setCurrentTab(tab);
            Activity screen = main.getLocalActivityManager().getCurrentActivity();
            // Resets the toasts so the one checked next comes from this tab's first BACK.
            ShadowToast.reset();
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Each press is a DOWN followed by an UP. MainActivity forwards only the DOWN, so the
            // tab counts one press.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // After one press neither the tab activity nor MainActivity is finishing.
            assertFalse(screen.isFinishing() || main.isFinishing());
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // The second press finishes the tab's activity.
            assertTrue(screen.isFinishing());
        }
    }
}
