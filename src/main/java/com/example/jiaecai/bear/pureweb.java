/*
 * Shows a full-screen WebView page whose first URL comes from the launching Intent, with
 * pull-to-refresh. Link clicks are routed in shouldOverrideUrlLoading: "native:refresh" reloads
 * the remembered page, content.php links open in pureweb_withtitle and searcher links open
 * n_searcher, and any other link loads in place. lastpageurl holds the page shown before the
 * latest non-refresh navigation, and load failures and refresh requests refer back to it.
 * Pull-to-refresh sends message 0 from a worker thread to MyHandler, which reloads and stops the
 * spinner on the main thread.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class pureweb extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * lastpageurl starts as the Intent's "url" and is then updated on each non-refresh link click;
     * orgurl keeps the starting URL.
     */
    String type, lastpageurl, orgurl;
    ProgressDialog progressDialog;
    private SwipeRefreshLayout refresh_layout = null;
    private MyHandler handler = new MyHandler();

    WebView mainwebView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pureweb);
        mainwebView = (WebView) findViewById(R.id.mainwebView);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setColorScheme(R.color.material_blue_grey_800, R.color.material_blue_grey_900, R.color.material_blue_grey_950, R.color.abc_primary_text_disable_only_material_dark);
        // The launching Intent must carry extras, otherwise getExtras returns null and the next
        // line throws; "url" supplies the first page.
        final Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        lastpageurl = bundle.getString("url");
        orgurl = lastpageurl;


        mainwebView.setWebChromeClient(new WebChromeClient());
        mainwebView.setWebViewClient(new WebViewClient() {

            // The failed page is replaced with the bundled failure page, and the toast names
            // lastpageurl, the page remembered before the failure.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl("file:///android_asset/html/loadfailed.html");
                Toast.makeText(getApplicationContext(), "载入失败,请检查网络连接！" + lastpageurl, Toast.LENGTH_SHORT).show();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean result = false;
                // Links containing "refresh" leave lastpageurl alone, so a refresh link clicked on
                // the failure page reloads the earlier remembered page and not the failure page
                // itself.
                if (!url.contains("refresh")) {
                    lastpageurl = mainwebView.getUrl();
                }
                if (url.contains("native:refresh")) {
                    view.loadUrl(lastpageurl);
                    result = true;
                } else if (url.contains("content.php")) {
                    Intent intent = new Intent(pureweb.this, pureweb_withtitle.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "攻略");
                    bundle.putString("title", "攻略详情");
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    result = true;
                } else if (url.contains("searcher")) {
                    Intent intent = new Intent(pureweb.this, n_searcher.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "搜索");
                    bundle.putString("title", "搜索与筛选");
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    result = true;
                }
                return result;
            }

        });
        // The WebView clients and settings are set up before the first load below, so they also
        // apply to the first page.
        mainwebView.setHorizontalScrollBarEnabled(false);
        mainwebView.setVerticalScrollBarEnabled(false);
        mainwebView.getSettings().setJavaScriptEnabled(true);
        mainwebView.getSettings().setAllowFileAccess(true);
        mainwebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mainwebView.getSettings().setSupportZoom(false);
        mainwebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mainwebView.loadUrl(lastpageurl);
        refresh_layout.setOnRefreshListener(this);


    }


    /**
     * The empty switch handles no key, and false reports every key event as not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
//此处不会执行父类的OnKeyDown方法

        }
        return false;
    }

    @Override
    public void onRefresh() {
        // The worker thread only posts message 0; the reload runs later in MyHandler on the main
        // thread, because WebView must be used from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * The handler is created with the activity as a field, so it is bound to the main thread's
     * Looper. Message 0 reloads the current page; any other value only stops the refresh spinner.
     */
    class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mainwebView.reload();
                    refresh_layout.setRefreshing(false);
                    break;
                default:
                    refresh_layout.setRefreshing(false);
                    break;
            }
        }
    }

}
