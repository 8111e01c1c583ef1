/*
 * Shows the web registration page in a WebView, with a back button that closes the screen.
 * Navigations load normally except one whose URL contains regandloginsuccess. That one is blocked,
 * bear's user id, nickname and password are reset to empty strings, and the screen finishes.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

public class n_register extends Activity {
	
	private WebView mainwebView;
	private ImageButton backbtn;
	private TextView title;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pureweb_withtitle);
        
        backbtn=(ImageButton)findViewById(R.id.back_btn);
        backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				n_register.this.finish();
			}
        });
        
        title=(TextView)findViewById(R.id.title);
        title.setText("注册优趣用户");
        
        mainwebView=(WebView)findViewById(R.id.mainwebView);
        mainwebView.setWebChromeClient(new WebChromeClient());
        mainwebView.setWebViewClient(new WebViewClient() {
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            	boolean ret=true;
            	// Returning true here keeps the WebView from loading the success URL while the
            	// screen closes.
            	if(url.contains("regandloginsuccess")){
					bear.user_id="";
					bear.user_nickname="";
					bear.user_passwd="";
					n_register.this.finish();
            	}else{
            		ret=false;
            	}
				return ret;
            } 
        });
        mainwebView.getSettings().setJavaScriptEnabled(true);
        mainwebView.getSettings().setAllowFileAccess(true);
        mainwebView.getSettings().setDefaultTextEncodingName("UTF-8");
        String url="http://app-server.example/APP/php/n_register.php";
        mainwebView.loadUrl(url);
    }
}
