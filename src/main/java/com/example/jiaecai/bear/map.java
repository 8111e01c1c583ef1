/*
 * Shows a Baidu map that follows the device location and lets the user drop a marker by tapping.
 * onCreate enables the location layer, registers myListener before starting a location client that
 * asks for a fix about every second, then installs the tap listener and a back button that
 * finishes the activity. Each fix moves the location dot, and only the first recenters the map,
 * through isFirstLoc. Each tap clears the map's overlays and adds a draggable marker at the tapped
 * point.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class map extends Activity {
    /**
     * MapView 是地图主控件
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ImageButton back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map);
        back_btn = (ImageButton)findViewById(R.id.back_btn);
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // myListener is a field initializer, so it exists here even though it is declared below
        // onCreate.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        //启动地图事件监听
        initListener();
        //返回home
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client started in onCreate, then releases the map view.
        mLocClient.stop();
        mMapView.onDestroy();
    }
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Same steps as on the home screen except that the coordinates are not copied anywhere;
         * only the first fix recenters the map.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 位置或地图控件为空时不处理
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }
    }
    /**
     * 定位SDK监听函数
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    LocationClient mLocClient;
    /**
     * Set false by the first fix so later fixes move the dot but not the camera.
     */
    boolean isFirstLoc = true;// 是否首次定位
    // 标注点
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);
    /**
     * 启动地图事件监听
     */
    private void initListener() {

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            public void onMapClick(LatLng point) {
                // 在点击处放置标注点
                mBaiduMap.clear();
                // clear() just above removes every overlay first, so at most one marker is shown;
                // tapping A and then B leaves only B's marker.
                LatLng llA = new LatLng(point.latitude, point.longitude);

                // Draggable marker at z-index 9 using the bdA icon, which is loaded when the
                // activity is constructed.
                OverlayOptions ooA = new MarkerOptions().position(llA)
                        .icon(bdA).zIndex(9).draggable(true);
                mBaiduMap.addOverlay(ooA);
            }
        });
    }
}
