/*
 * Web page activity for the recommended list, loaded with the current bear.user_id. Its
 * WebViewClient intercepts links. A link containing content opens pureweb_withtitle as a guide
 * detail, with bear.mylng and bear.mylat appended. A link containing searcher opens n_searcher.
 * Any other link loads inside this WebView. JavaScript and file access are on, zoom is off and
 * long presses are consumed.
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

public class discover_good extends Activity {
    private WebView mainwebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pureweb);
        mainwebView = (WebView) findViewById(R.id.mainwebView);
        mainwebView.setWebChromeClient(new WebChromeClient());
        mainwebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checked before searcher, so a URL containing both opens the detail page.
                // Returning true keeps the WebView from loading the link itself.
                if(url!=null&&url.contains("content")){
                    Intent intent=new Intent(discover_good.this,pureweb_withtitle.class);Bundle bundle=new Bundle();
                    // Appends with an ampersand, so the link should already have a query string,
                    // e.g. x?id=5 becomes x?id=5&lng=...&lat=....
                    bundle.putString("type", "攻略");bundle.putString("title","攻略详情");bundle.putString("url",url+"&lng="+bear.mylng+"&lat="+bear.mylat);

                    intent.putExtras(bundle);startActivity(intent);
                    return true;
                }else if(url.contains("searcher")){//这里是跳到搜索界面
                    Intent intent=new Intent(discover_good.this,n_searcher.class);Bundle bundle=new Bundle();
                    bundle.putString("type", "搜索");bundle.putString("title","搜索与筛选");bundle.putString("url",url);
                    intent.putExtras(bundle);startActivity(intent);
                    return true;
                }
                // false lets the WebView load every other link in place.
                return false;
            }
        });
        mainwebView.getSettings().setJavaScriptEnabled(true);
        mainwebView.getSettings().setAllowFileAccess(true);
        mainwebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mainwebView.getSettings().setSupportZoom(false);
        mainwebView.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView does not act on it.
                return true;
            }
        });
        String url = "http://yq.example/APP/php/discover_good.php?userid="+bear.user_id;
        mainwebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
        }
        return false;
    }

}
