/*
 * Runs the main screen: a web view that starts on a page for the current user id, a location map,
 * and text views for the baby's reference height, weight and age read from static fields on bear.
 * onCreate wires every widget; button and map taps start other activities, passing type, title and
 * url extras when they open a web page. Links clicked inside the web view are routed by keyword,
 * either to a titled web screen or back to a saved page, with lastpageurl tracking the page to
 * return to. The location listener keeps the map dot and bear's coordinates current, and onResume
 * re-reads the displayed values each time the screen returns.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class home extends Activity {
    /**
     * MapView 是地图主控件
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ImageButton yaoyiyaobtn;
    private ImageView babyimage;
    private ImageButton searchbtn;
    private ImageView babyimage_def;
    public WebView mainwebView;
    public TextView babyheight_ref;
    public TextView babyweight_ref;
    public TextView babyage;
    /**
     * Page that a native:refresh link reloads; set before the first load and updated before each
     * clicked link whose URL does not contain refresh.
     */
    String lastpageurl;

    // 定位相关
    LocationClient mLocClient;
    /**
     * Built as a field initializer when the activity is constructed, so it already exists when
     * onCreate registers it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared by the first fix, so only that fix recenters the map.
     */
    boolean isFirstLoc = true;// 是否首次定位
    // 标注点
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_w2);

        yaoyiyaobtn = (ImageButton)findViewById(R.id.yaoyiyaobtn);
        yaoyiyaobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //摇一摇关联章节
                goyaoyiyao();
            }
        });
        searchbtn = (ImageButton)findViewById(R.id.searchbtn);
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gofindact();
            }
        });
        babyimage_def = (ImageView)findViewById(R.id.babypic);
        babyimage_def.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        babyimage = (ImageView)findViewById(R.id.showimage);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showZoomControls(false);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // Registered before start() so the first fix already reaches myListener.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix about every 1000 ms; each fix calls onReceiveLocation.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        //监听地图点击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public boolean onMapPoiClick(MapPoi mapPoi)
            {
                return false;
            }

            public void onMapClick(LatLng latLng)
            {
                  // Any tap on the map opens the map activity.
                  gomapact();
            }
        });

        babyheight_ref = (TextView)findViewById(R.id.babyheight_ref);
        babyheight_ref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a nonempty user id opens the height chart; an empty one shows a toast and
                // opens the login page in the same titled web screen instead.
                if(!"".equals(bear.user_id)) {
                    Intent intent = new Intent(home.this, pureweb_withtitle.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "参考身高");
                    bundle.putString("title", "宝贝参考身高");
                    int sex = 0;
                    // Sex flag for the query is 0 unless baby_sex is exactly "女"; for example "女"
                    // gives 1, so the URL ends in sex=1.
                    if (bear.baby_sex.equals("女")) sex = 1;
                    bundle.putString("url", "http://app.example/APP/php/baby_wh.php?req=height&sex=" + sex);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), "请先注册/登录您的账号！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(home.this, pureweb_withtitle.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "登录");
                    bundle.putString("title", "登录优趣");
                    bundle.putString("url", "http://app.example/APP/php/login.php");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        babyweight_ref = (TextView)findViewById(R.id.babyweight_ref);
        babyweight_ref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the height view, asking for weight instead of height.
                if(!"".equals(bear.user_id)) {
                    Intent intent = new Intent(home.this, pureweb_withtitle.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "参考体重");
                    bundle.putString("title", "宝贝参考体重");
                    int sex = 0;
                    if (bear.baby_sex.equals("女")) sex = 1;
                    bundle.putString("url", "http://app.example/APP/php/baby_wh.php?req=weight&sex=" + sex);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), "请先注册/登录您的账号！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(home.this, pureweb_withtitle.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "登录");
                    bundle.putString("title", "登录优趣");
                    bundle.putString("url", "http://app.example/APP/php/login.php");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        babyage = (TextView)findViewById(R.id.babyage);
        mainwebView = (WebView)findViewById(R.id.mainwebView);
        mainwebView.setWebChromeClient(new WebChromeClient());
        mainwebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view, String url)
            {
                //加载网页需要重写的方法
                // 此处表示在当前的wbView中进行加载网页
                boolean linkdeal=false;
                // Saves the page being left before handling the link, except for links containing
                // refresh, so a refresh link returns to the page shown before it rather than to
                // itself.
                if(!url.contains("refresh"))
                {
                    lastpageurl=mainwebView.getUrl();
                }
                // Links containing any of the four section keywords leave this web view: they open
                // pureweb_withtitle with a matching title, and linkdeal=true tells the WebView not
                // to load them here.
                if(url.contains("tiantianguanzhu")||url.contains("qinzixuetang")||url.contains("jiankangguanai")||url.contains("chengcaizhilu")) {
                    Intent intent = new Intent(home.this, pureweb_withtitle.class);
                    Bundle bundle = new Bundle();
                    String title="";
                    String type="首页";
                    // Checked in the same order as above, so a URL containing two keywords takes
                    // the title of the first one.
                    if(url.contains("tiantianguanzhu"))title="天天关注";
                    else if(url.contains("qinzixuetang"))title="亲子学堂";
                    else if(url.contains("jiankangguanai"))title="健康关爱";
                    else if(url.contains("chengcaizhilu"))title="成才之路";
                    bundle.putString("type", type);
                    bundle.putString("title", title);
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    linkdeal=true;
                }else{
                    //当前加载界面
                    if(url.contains("native:refresh"))
                    {
                        // Reloads the saved page; for example, on page A a native:refresh link
                        // skips the save above, so lastpageurl is still A and A loads again.
                        mainwebView.loadUrl(lastpageurl);//加载刷新前的主页面
                        linkdeal=true;
                    }
                }
                // False for every other URL, so the WebView loads it itself.
                return linkdeal;
            }
            //网站加载错误
            public void onReceivedError(WebView view, int errorCode,
                                        String description, final String failingUrl)
            {
                // 当加载错误的时候处理的方法
                mainwebView.loadUrl("file:///android_asset/html/loadfailed.html");
                // The failing page is replaced by a bundled asset page, and the toast shows
                // lastpageurl, the last saved page, rather than failingUrl.
                Toast.makeText(getApplicationContext(), "载入失败,请检查网络连接！"+lastpageurl, Toast.LENGTH_SHORT).show();
            }
        });
        mainwebView.getSettings().setJavaScriptEnabled(true);
        mainwebView.getSettings().setAllowFileAccess(true);
        mainwebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mainwebView.getSettings().setSupportZoom(false);//去掉放大缩小
        mainwebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's default long-press
                // handling never runs.
                return true;
            }
        });

        //加载首页html
        lastpageurl="http://app.example/APP/php/today.php?userid="+bear.user_id;
        // lastpageurl is set before this load, so a refresh link or a load error on the first page
        // already has a page to refer to.
        mainwebView.loadUrl(lastpageurl);
    }

    /**
     * Opens n_searcher with the same type, title and url extras that the titled web screens
     * receive.
     */
    private void gofindact()
    {
        Intent intent = new Intent(home.this,n_searcher.class);
        Bundle bundle = new Bundle();
        String title="";
        String type="搜索";
        title="搜索与筛选";
        bundle.putString("type", type);
        bundle.putString("title", title);
        bundle.putString("url", "http://app.example/APP/php/searcher.php");
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Opens the map activity with no extras.
     */
    private void gomapact()
    {
        Intent intent = new Intent(home.this, map.class);
        startActivity(intent);
    }
    /**
     * Opens yaoyiyao with no extras.
     */
    private void goyaoyiyao()
    {
        Intent intent = new Intent(home.this,yaoyiyao.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client started in onCreate, then releases the map view.
        mLocClient.stop();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Runs each time the screen comes to the front, so values changed in bear while another
        // activity was shown appear on return.
        babyheight_ref.setText(bear.baby_height_ref);
        babyweight_ref.setText(bear.baby_weight_ref);
        babyage.setText(bear.baby_age);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map view together with the activity, pairing with mMapView.onResume.
        mMapView.onPause();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Runs for each fix: sets the map's location dot with the fix's radius as accuracy and a
         * fixed direction of 100, copies longitude and latitude into bear, and only on the first
         * fix animates the map to center on it.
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
            bear.mylng=locData.longitude;
            bear.mylat=locData.latitude;
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back needs two presses within 2000 ms to finish; mExitTime starts at 0, so the
                // first press shows a hint and records its time. For example, presses at 10000 and
                // 11500 ms differ by 1500 and finish, while 10000 and 12500 differ by 2500 and
                // only show the hint again.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                break;
        }

        return false;
    }

    /**
     * Time in ms of the last hinted back press; 0 until the first one.
     */
    long mExitTime;
}
