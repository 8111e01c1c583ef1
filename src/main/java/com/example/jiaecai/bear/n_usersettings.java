/*
 * Shows the signed-in user's profile from the backend in a WebView under a fixed title bar,
 * building the request URL from bear.user_id. Link clicks whose URL contains "logout" clear local
 * user data through bear.cleanuserdata and close the screen; every other link loads inside the
 * WebView. The back button closes the screen while any page of the profile script is shown and
 * otherwise steps back in the WebView history.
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

public class n_usersettings extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pureweb_withtitle);
        // bear.user_id is appended as it stands, so it must be set before this screen opens.
        String GETurl = "http://server.example/APP/php/userprofile.php?reqtype=home&userid="+bear.user_id;
        ImageButton backbtn = (ImageButton) findViewById(R.id.back_btn);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("用户信息");
        final WebView mainwebView =(WebView)findViewById(R.id.mainwebView);

        mainwebView.setWebChromeClient(new WebChromeClient());
        mainwebView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true cancels the load, which is only wanted for logout because the
                // activity is already finishing; false lets the WebView load the link itself.
                boolean isloginout = false;
                if(url.contains("logout")){
                    bear.cleanuserdata();
                    isloginout =true;
                    finish();
                }
                return isloginout;
            }

        });
        mainwebView.getSettings().setJavaScriptEnabled(true);
        mainwebView.getSettings().setAllowFileAccess(true);
        mainwebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mainwebView.getSettings().setSupportZoom(false);
        // Consuming every long click suppresses the WebView's default text selection and context
        // menu.
        mainwebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mainwebView.loadUrl(GETurl);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A substring test, so any query on userprofile.php, such as reqtype=family, also
                // closes the screen instead of going back.
                if(mainwebView.getUrl().contains("http://server.example/APP/php/userprofile.php")){
                    finish();
                }
                else{
                    mainwebView.goBack();
                }
            }
        });
    }
}
