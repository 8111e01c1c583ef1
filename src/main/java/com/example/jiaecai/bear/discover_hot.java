/*
 * Plain web page activity for the ranking list. It loads one fixed page in a WebView with
 * JavaScript and file access on, zoom off and long presses consumed. A default WebViewClient keeps
 * followed links in this view instead of handing them to a browser.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class discover_hot extends Activity {
    private WebView mainwebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pureweb);
        mainwebView = (WebView) findViewById(R.id.mainwebView);
        mainwebView.setWebChromeClient(new WebChromeClient());
        // Without a WebViewClient, a followed link would go to an external browser instead of this
        // view.
        mainwebView.setWebViewClient(new WebViewClient());
        mainwebView.getSettings().setJavaScriptEnabled(true);
        mainwebView.getSettings().setAllowFileAccess(true);
        mainwebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mainwebView.getSettings().setSupportZoom(false);
        mainwebView.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                return true;/*关闭长按提示词*/
            }
        });
        /*加载网址*/
        String url = "http://yq.example/APP/php/discover_hot.php";
        mainwebView.loadUrl(url);
    }

}
