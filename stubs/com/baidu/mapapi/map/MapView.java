/* Stand-in for the Baidu map SDK (a map renderer, not served): only the members the app calls. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * This does nothing here, where Baidu shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
        }
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
