/*
 * Debug map screen that tracks the device with the Baidu location SDK and marks points the user
 * taps. onCreate enables the location layer and starts a LocationClient that reports every 1000 ms
 * in bd09ll coordinates to myListener. Each fix updates the location layer and the myloc text, and
 * only the first fix recenters the map. A map tap clears the overlays, drops one marker at the
 * tapped point and writes its coordinates to loc. onDestroy stops the client, then destroys the
 * MapView.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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

public class debug_map extends Activity {
    private ImageButton back_btn;
    private MapView mMapView;
    private TextView loc,myloc;
    private BaiduMap mBaiduMap;
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared on the first fix, so later fixes update the location layer without moving the camera
     * the user may have panned.
     */
    boolean isFirstLoc = true;
    /**
     * One icon shared by every tap marker, created when the activity is constructed.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_debugmap);
       /* 初始化控件 */
        loc=(TextView)findViewById(R.id.loc);
        myloc=(TextView)findViewById(R.id.myloc);
        back_btn=(ImageButton)findViewById(R.id.back_btn);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap =mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);  //如果需要1S的更新，setScanSpan(1000)
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Must run after mBaiduMap is assigned, because it attaches the click listener to that
        // map.
        initListener();
        back_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0){
                finish();
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is stopped before the map is destroyed, so the listener, which writes to
        // mBaiduMap, gets no further fixes.
        mLocClient.stop();
        mMapView.onDestroy();
    }
    private void initListener() {

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                // Clearing first keeps at most one marker: after two taps only the second point is
                // marked.
                mBaiduMap.clear();
                LatLng llA = new LatLng(point.latitude, point.longitude);
                OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                        .zIndex(9).draggable(true);
                mBaiduMap.addOverlay(ooA);
                loc.setText("指定位置：" +
                        "LAT(纬度):" + point.latitude + "   LNG(经度):" + point.longitude);
            }
            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param mapPoi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps unhandled by this listener.
                return false;
            }
        });
    }
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // The accuracy radius comes from the fix, while the direction is the constant 100
            // degrees and not a sensor reading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            myloc.setText("我的位置："+"LAT(纬度):"+location.getLatitude()+"   LNG(经度):"+location.getLongitude());
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // newLatLng changes only the center, so the first fix pans the map without
                // changing zoom.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

    }

}
