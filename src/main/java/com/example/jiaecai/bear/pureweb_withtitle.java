/*
 * Shows a WebView page under a title bar, taking the start URL, the page type and the title from
 * the launching Intent, with pull-to-refresh, a loading dialog and a ten-second load timeout. The
 * page type steers link handling. For "用户信息" the title follows the profile reqtype, and logout
 * links clear user data and close the screen. For "登录", native login links only show a toast,
 * while other links load and retitle the bar. onPageStarted records currentpageurl, and
 * onPageFinished records lastpageurl for backend pages. The AndroidFunction bridge accepts
 * loginsuccess only while currentpageurl matches backendpage, stores the result through
 * bear.userret2local and closes the screen.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class pureweb_withtitle extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * orgurl is the start page that Back and the title-bar button close on; lastpageurl is the
     * last backend page that finished loading and is reused by "native:refresh".
     */
    String type, orgurl, lastpageurl, urltitle, user_imageurl;
    TextView title;
    ProgressDialog progressDialog;
    private SwipeRefreshLayout refresh_layout = null;
    private MyHandler handler = new MyHandler();
    /**
     * Volatile because onPageStarted writes it on the main thread, while the bridge method reads
     * it on the WebView's background thread.
     */
    private volatile String currentpageurl;
    static final String backendpage = "http://(server|app-server|yq|app)\\.example/APP/.*";//后台各主机上的页面
    WebView mainwebView;

    /**
     * runnable is posted here from the timer thread, so stopLoading runs on the main thread.
     */
    Handler myHandler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mainwebView.stopLoading();
        }
    };
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pureweb_withtitle);

        final JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(this);

        mainwebView = (WebView) findViewById(R.id.mainwebView);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setColorScheme(R.color.material_blue_grey_800, R.color.material_blue_grey_900, R.color.material_blue_grey_950, R.color.abc_primary_text_disable_only_material_dark);

        title  = (TextView)findViewById(R.id.title);

        // The extras must include "type", "title" and "url"; a missing type would throw when it is
        // compared with equals in the WebView callbacks.
        final Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        urltitle = bundle.getString("title");
        orgurl = bundle.getString("url");
        lastpageurl =orgurl;
        title.setText(urltitle);
        ImageButton prev_btn = (ImageButton) findViewById(R.id.back_btn);
        prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is an exact match, so a page at the same path with another query counts as
                // a different page and the button goes back instead of closing.
                if (mainwebView.getUrl().equals(orgurl) || mainwebView.getUrl().equals("file:///android_asset/html/loadfailed.html")) {
                    finish();
                } else {
                    mainwebView.goBack();
                }
            }
        });


            mainwebView.setWebChromeClient(new WebChromeClient());
            mainwebView.setWebViewClient(new WebViewClient() {

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    view.loadUrl("file:///android_asset/html/loadfailed.html");
                    Toast.makeText(getApplicationContext(), "载入失败,请检查网络连接！" + lastpageurl, Toast.LENGTH_SHORT).show();
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // For "用户信息", any link that is not one of the three profile reqtypes keeps
                    // true and is not loaded; for example, reqtype=other leaves the current page
                    // in place.
                    boolean result = true;
                    // This check comes first, so a refresh link works for every page type.
                    if (url.contains("native:refresh")) {
                        view.loadUrl(lastpageurl);
                        result = true;
                    } else if (type.equals("用户信息")) {
                        // Logout URLs match none of the reqtype tests below, so result stays true
                        // and nothing loads while the screen closes.
                        if (url.contains("logout")) {
                            bear.cleanuserdata();
                            finish();
                        }

                        if (url.contains("userprofile.php?reqtype=home")) {
                            title.setText("用户信息");
                            result = false;
                        }else if (url.contains("userprofile.php?reqtype=tpaccount")) {
                            title.setText("第三方账户设置");
                            result = false;
                        } else if (url.contains("userprofile.php?reqtype=family")) {
                            title.setText("家庭成员管理");
                            result = false;
                        }
                    } else if (type.equals("登录")) {
                        // Native login links return true, so only a toast appears and no page
                        // loads.
                        if (url.equals("native:loginqq")) {
                            Toast.makeText(getApplicationContext(), url, Toast.LENGTH_SHORT).show();
                        } else if (url.equals("native:loginweixin")) {
                            Toast.makeText(getApplicationContext(), url, Toast.LENGTH_SHORT).show();
                        } else if (url.equals("native:loginweibo")) {
                            Toast.makeText(getApplicationContext(), url, Toast.LENGTH_SHORT).show();
                        } else if( url.contains("register")){
                            title.setText("注册优趣新用户");
                            result = false;
                        }else {
                            title.setText("登录优趣");
                            result = false;
                        }
                    } else {
                        result = false;
                    }


                    return result;
                }

                // A new dialog is made only when none exists, and the WebView stays disabled until
                // onPageFinished dismisses the dialog and enables it again.
                public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                    currentpageurl = url;
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(pureweb_withtitle.this);
                        progressDialog.setMessage("优趣君正在奋力加载中，请稍候。。。");
                        progressDialog.show();
                        view.setEnabled(false);

                    }
                    super.onPageStarted(view, url, favicon);
                    // A one-shot timer fires after 10000 ms. If progressNum, read here when the
                    // page starts, is below 100, it posts runnable to stop the load, then the
                    // timer cancels itself.
                    final int progressNum = view.getProgress();
                    final Handler handler = new Handler();
                    final Timer timer = new Timer();
                    TimerTask tt = new TimerTask() {
                        @Override
                        public void run() {

                            if (progressNum < 100) {
                                Log.i("youqudebugtag", "网页内容链接超时");
                                handler.post(runnable);
                            }
                            timer.cancel();
                            timer.purge();
                        }
                    };
                    timer.schedule(tt, 10000);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Pages containing "login.php" reset the bar to the login title, for example
                    // after coming back from the register page.
                    if (type.equals("登录") && url.contains("login.php")) {
                        title.setText("登录优趣");
                    }
                    // This block runs only for the finish that matches the open dialog.
                    // lastpageurl moves only to URLs that match backendpage, so the local failure
                    // page never becomes the refresh target.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                        view.setEnabled(true);
                        if (url.matches(backendpage)) {
                            lastpageurl = url;
                        }
                    }
                }
            });


        mainwebView.getSettings().setJavaScriptEnabled(true);
        mainwebView.setHorizontalScrollBarEnabled(false);
        mainwebView.setVerticalScrollBarEnabled(false);
        mainwebView.getSettings().setAllowFileAccess(true);
        mainwebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mainwebView.getSettings().setSupportZoom(false);
        // Page scripts reach JavaScriptInterface as the global object AndroidFunction.
        mainwebView.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");

        mainwebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The page loads after the clients are set, so the first page already gets the dialog,
        // timeout and link routing.
        mainwebView.loadUrl(orgurl);
        if (type.equals("攻略")) {
        }
        refresh_layout.setOnRefreshListener(this);

    }


    /**
     * Back follows the same rule as the title-bar button; the superclass is never called, and
     * false is returned for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mainwebView.getUrl().equals(orgurl) || mainwebView.getUrl().equals("file:///android_asset/html/loadfailed.html")) {
                    finish();
                } else {
                    mainwebView.goBack();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // The worker thread only posts message 0; MyHandler reloads and stops the spinner on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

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

    /**
     * Methods of this class become callable from page JavaScript through the AndroidFunction name
     * set above.
     */
    public class JavaScriptInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void loginsuccess(String webMessage) {
            // Reading the volatile field into a local makes the null check and the pattern match
            // test the same value.
            String pageurl = currentpageurl;
            // The call is ignored unless the page that last started loading is a backend page;
            // currentpageurl is still null until the first page starts.
            if (pageurl == null || !pageurl.matches(backendpage)) {
                return;
            }
            Log.i("youqudebugtag", "from server:loginsuccess:" + webMessage);
            // The page's message goes to bear.userret2local to be stored locally before the login
            // screen closes.
            bear.userret2local(webMessage);
            finish();
        }

        /**
         * webMessage is ignored; the method only clears local user data.
         */
        public void logout(String webMessage) {
            bear.cleanuserdata();
        }

    }
}
