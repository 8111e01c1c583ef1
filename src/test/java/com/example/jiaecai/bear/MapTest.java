/*
 * Feeds simulated GPS fixes through the shadow LocationManager and sends synthetic taps to the map
 * screens. It then checks bear.mylat and mylng, the map's centre, its my-location data and
 * overlays, and the debug map's text. The map object's center, myLocationData and overlays are
 * read directly as public fields. One test also checks that screens which have been destroyed
 * leave no location listener registered.
 */
package com.example.jiaecai.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** Home's small map, the map screen and the debug map, with fixes and taps from the device. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /** A GPS fix, over a second after the last so that the 1 s scan span lets it through. */
    static void fix(double lat, double lng) {
        // Moves the main looper clock 1.1 s ahead before each fix, so two fix calls in a row are
        // 1.1 s apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix reads
        // as current.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        // Runs the listener callbacks posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap dx pixels right of the map view's centre. */
    static void tap(View map, float dx) {
        // The tap point is the view's centre in view pixels; dx of 50 moves it right and -30 moves
        // it left.
        float x = map.getWidth() / 2f + dx, y = map.getHeight() / 2f;
        // A down and an up at the same point with no movement, with both the down time and the
        // event time set to 0.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    static MapView mapView(Activity a) {
        return (MapView) a.findViewById(R.id.bmapView);
    }

    @Test
    public void homeMapFollowsTheFixAndOpensTheMapScreen() {
        home home = Robolectric.buildActivity(home.class).setup().get();
        fix(39.9, 116.4);
        // With a delta of 0, the fix values must arrive unchanged in the global fields and in the
        // map centre.
        assertEquals(39.9, bear.mylat, 0);
        assertEquals(116.4, bear.mylng, 0);
        assertEquals(116.4, mapView(home).getMap().center.longitude, 0);
        // A tap at the centre of home's small map is expected to start the map screen.
        tap(mapView(home), 0);
        StartTest.next(home, map.class);
    }

    @Test
    public void mapCentresOnTheFirstFixAndKeepsOneMarkerAtTheTap() {
        map map = Robolectric.buildActivity(map.class).setup().get();
        BaiduMap baidu = mapView(map).getMap();
        fix(39.9, 116.4);
        fix(31.2, 121.5);
        // After the second fix the centre stays at the first fix's 39.9, while the my-location
        // data moves to 31.2 with fix's accuracy of 8.
        assertEquals(39.9, baidu.center.latitude, 0);
        assertEquals(31.2, baidu.myLocationData.latitude, 0);
        assertEquals(8, baidu.myLocationData.accuracy, 0);
        tap(mapView(map), 0);
        // Two taps leave one overlay, because the second marker replaces the first. The tap 50 px
        // right of centre keeps latitude 39.9 and gives a longitude above 116.4.
        tap(mapView(map), 50);
        assertEquals(1, baidu.overlays.size());
        MarkerOptions marker = (MarkerOptions) baidu.overlays.get(0);
        assertEquals(39.9, marker.position.latitude, 1e-9);
        assertTrue(marker.position.longitude > 116.4);
        map.findViewById(R.id.back_btn).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void leftMapScreensGetNoMoreFixes() {
        for (Class<? extends Activity> screen : Arrays.asList(home.class, map.class, debug_map.class)) {
            // Takes each screen through its whole lifecycle to destroy; afterwards none of their
            // location listeners may remain.
            Robolectric.buildActivity(screen).setup().pause().stop().destroy();
        }
        assertTrue(shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void debugMapShowsEachFixAndEachTappedPoint() {
        more more = Robolectric.buildActivity(more.class).setup().get();
        more.findViewById(R.id.mydebugmap).performClick();
        debug_map debug = StartTest.next(more, debug_map.class);
        TextView mine = (TextView) debug.findViewById(R.id.myloc), chosen = (TextView) debug.findViewById(R.id.loc);
        fix(39.9, 116.4);
        // Each fix rewrites the text as 我的位置：LAT(纬度):lat   LNG(经度):lng, with three spaces between
        // the two parts.
        assertEquals("我的位置：LAT(纬度):39.9   LNG(经度):116.4", mine.getText().toString());
        fix(31.2, 121.5);
        assertEquals("我的位置：LAT(纬度):31.2   LNG(经度):121.5", mine.getText().toString());
        tap(mapView(debug), 0);
        String first = chosen.getText().toString();
        // A centre tap still gives 39.9/116.4 from the first fix, because the later fix did not
        // move the centre.
        assertEquals("指定位置：LAT(纬度):39.9   LNG(经度):116.4", first);
        // A tap 30 px to the left keeps the latitude but changes the longitude part of the text.
        tap(mapView(debug), -30);
        assertTrue(chosen.getText().toString().startsWith("指定位置：LAT(纬度):39.9"));
        assertNotEquals(first, chosen.getText().toString());
    }
}
