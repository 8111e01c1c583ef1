/*
 * Drives the update check from the settings screen and the shake screen against a local Backend.
 * Each Backend is built with a version code, a version name, release notes and a download link.
 * The answer is read from the latest toast or alert dialog. noServerIsAnUpdateError starts no
 * Backend, and any Backend that is started is stopped after each test.
 */
package com.example.jiaecai.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Update check (设置 > 检查更新) and shake (摇一摇) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    /**
     * Stays null when a test runs without a server, and stopBackend then skips it.
     */
    Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Runs the main looper until the app's background request has been answered, or 5 s pass. */
    static void awaitAnswer() throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, which is about 5 s. Any toast or dialog ends the
        // loop early, so a test that expects no answer waits the full time.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            // The sleep gives the background request time to run; idling the main looper then runs
            // whatever it posted back.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void checkUpdate() throws InterruptedException {
        // setup runs create, start and resume, so the settings button can be clicked at once.
        more more = Robolectric.buildActivity(more.class).setup().get();
        more.setbtn.performClick();
        // The click starts appsettings; next builds that started screen so its update entry can be
        // clicked.
        StartTest.next(more, appsettings.class).findViewById(R.id.setupdate).performClick();
        awaitAnswer();
    }

    @Test
    public void newerReleaseShowsItsVersionAndContent() throws Exception {
        // Version code 2, against the 1 that sameVersionHasNoUpdate treats as current, is expected
        // to bring up the new-version dialog.
        backend = new Backend(2, "1.1", "修复了登录问题", "http://yq.example/APP/bear.apk");
        checkUpdate();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本！", shadowOf(dialog).getTitle());
        // The message is "[ Ver " + version name + " 更新日志 ]\n" + release notes.
        assertEquals("[ Ver 1.1 更新日志 ]\n修复了登录问题", shadowOf(dialog).getMessage());
    }

    @Test
    public void sameVersionHasNoUpdate() throws Exception {
        backend = new Backend(1, "1.0", "", "");
        checkUpdate();
        assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerIsAnUpdateError() throws Exception {
        // With no server running, the request fails and a toast starting with 更新出错 is expected.
        checkUpdate();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("更新出错"));
    }

    @Test
    public void onlyAShakeOver17AnimatesVibratesAndAsksTheServer() throws Exception {
        backend = new Backend(1, "1.0", "", "");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        home home = Robolectric.buildActivity(home.class).setup().get();
        home.findViewById(R.id.yaoyiyaobtn).performClick();
        yaoyiyao shake = StartTest.next(home, yaoyiyao.class);

        // No axis here reaches 17 in size (16, -16, 9.8). The next event's y of -18 does.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{16, -16, 9.8f}).build());
        // Waits the full 5 s because no answer should come, then checks that there was no toast,
        // no animation and 0 ms of vibration.
        awaitAnswer();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shake.mImgUp.getAnimation());
        assertEquals(0, shadowOf(shake.vibrator).getMilliseconds());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, -18, 9.8f}).build());
        assertTrue(shake.mImgUp.getAnimation() != null && shake.mImgDn.getAnimation() != null);
        // Both image halves' animations and the 500 ms vibration must already be in place when the
        // event returns, before the server has answered.
        assertEquals(500, shadowOf(shake.vibrator).getMilliseconds());
        awaitAnswer();
        // The server's reply is expected to appear as the toast text exactly.
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }
}
