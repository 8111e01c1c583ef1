/* Stand-in for the Baidu map SDK (a map renderer, not served): only the members the app calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** degrees of latitude and longitude one pixel spans */
    static final double DEGREES_PER_PIXEL = 0.0001;

    boolean myLocationEnabled;
    public MyLocationData myLocationData;
    public LatLng center = new LatLng(0, 0);
    public final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private OnMapClickListener clickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    /**
     * This sets the centre at once, where Baidu animates the move.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        center = update.target;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    /** a tap dx, dy pixels right of and below the view's centre */
    void tap(float dx, float dy) {
        if (clickListener != null) {
            clickListener.onMapClick(new LatLng(center.latitude - dy * DEGREES_PER_PIXEL,
                    center.longitude + dx * DEGREES_PER_PIXEL));
        }
    }
}
