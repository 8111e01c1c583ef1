/*
 * Hosts the web login page in a WebView and turns what that page reports into the app's logged-in
 * state. shouldOverrideUrlLoading filters navigation, onPageStarted records which page is loading,
 * and the page calls returninfo through the object registered as AndroidFunction. returninfo only
 * accepts data while the recorded page matches pureweb_withtitle.backendpage. It then copies the
 * fields into bear's static user fields, saves them in bear.bearsharedPreferences, and closes the
 * screen on the UI thread.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class n_login extends Activity {
	
	private WebView mainwebView;
	public String usernamestr="";
	public String passwordstr="";
	public boolean islogin=false;
	private ImageButton backbtn;
	private TextView title;
	String lastpageurl;
	/**
	 * Written on the UI thread in onPageStarted and read in returninfo, which the WebView calls on
	 * its JavaScript bridge thread. volatile makes the latest write visible there.
	 */
	private volatile String currentpageurl;
	
    public EditText edit_username;
    public EditText edit_passwd;
    Button login_btn;
    Button reg_btn;
    
    ImageButton loginbtn_weibo;
    ImageButton loginbtn_qq;
    ImageButton loginbtn_weixin;
    
    Button logindebug;
    /**
     * Created during field initialisation on the UI thread, so Runnables posted to it run on that
     * thread.
     */
    final Handler myHandler = new Handler();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pureweb_withtitle);
        
        JavaScriptInterface myJavaScriptInterface=new JavaScriptInterface(this);
        
        backbtn=(ImageButton)findViewById(R.id.back_btn);
        backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back closes the screen only from the login page. From any other page, such as
				// registration, it first returns to the login URL and restores the title.
				if(title.getText().equals("登录优趣")){
					n_login.this.finish();
				}else{
					title.setText("登录优趣");
			        String url="http://app-server.example/APP/php/login.php";
			        mainwebView.loadUrl(url);
				}
			}
        });
        mainwebView=(WebView)findViewById(R.id.mainwebView);
        mainwebView.setWebChromeClient(new WebChromeClient());
        
        mainwebView.setWebViewClient(new WebViewClient() {
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            	// Returning true stops the WebView from loading the URL. Only branches that set
            	// ret to false let navigation proceed.
            	boolean ret=true;
            	// The three native: login links are intercepted, and each only shows its URL in a
            	// toast.
            	if(url.equals("native:loginqq")){
            		Toast.makeText(n_login.this, url, Toast.LENGTH_SHORT).show();
            	}else if(url.equals("native:loginweixin")){
            		Toast.makeText(n_login.this, url, Toast.LENGTH_SHORT).show();
            	}else if(url.equals("native:loginweibo")){
            		Toast.makeText(n_login.this, url, Toast.LENGTH_SHORT).show();
            	}else{
            		// Registration pages load in place and relabel the title, which makes the back
            		// button route to the login page.
            		if(url.contains("n_register")){
            			ret=false;
            			title.setText("注册优趣新用户");
            		}else{
            			// Ordinary URLs load and are remembered in lastpageurl. A native:refresh
            			// link, unless it also contains the other literal, reloads the last
            			// remembered page instead.
            			if(url.contains("放大发发") || !url.contains("native:refresh")){
            				ret=false;
            				lastpageurl=url;
            			}else{
            				mainwebView.loadUrl(lastpageurl);
            			}
            		}
				}
				return ret;
            } 
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	currentpageurl=url;
            }
        });
        // JavaScript must be enabled for the page to call AndroidFunction.returninfo.
        mainwebView.getSettings().setJavaScriptEnabled(true);
        mainwebView.getSettings().setAllowFileAccess(true);
        mainwebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mainwebView.getSettings().setSupportZoom(false);
        mainwebView.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
        // Consuming every long press suppresses the WebView's default text selection and context
        // menu.
        mainwebView.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
        	
        });
        
        title=(TextView)findViewById(R.id.title);
        title.setText("登录优趣");
        
        String url="http://app-server.example/APP/php/login.php";
        
        if(util.testnetwork(n_login.this)){
          	mainwebView.loadUrl(url);
        }else{
        	mainwebView.loadUrl(url);
        }
    }

	public class JavaScriptInterface {
        Context mContext;
        JavaScriptInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void returninfo(String webMessage) {  
        	//将页面数据返回Android内部	
        	String pageurl=currentpageurl;
        	// The -1 limit keeps trailing empty fields. For example, "1,Ann,555,a@b," splits into
        	// five fields with an empty last one and passes the length check; without -1 it would
        	// give four and be rejected.
        	String[] info=webMessage.split(",",-1);
        	// Data is ignored unless a page has started loading, its URL fully matches the
        	// backendpage regex, and there are at least five fields: id, nickname, mobile, email,
        	// extra.
        	if(pageurl==null || !pageurl.matches(pureweb_withtitle.backendpage) || info.length<5){
        		return;
        	}
        	bear.user_id=info[0];
			bear.user_nickname=info[1];
			bear.user_mobilenum=info[2];
			bear.user_email=info[3];
			String userinfo=info[4];
			
			// commit writes synchronously, so the saved login is on disk before the screen closes.
			SharedPreferences.Editor editor = bear.bearsharedPreferences.edit();
			editor.putString("user_id", bear.user_id);
			editor.putString("user_nickname", bear.user_nickname);
			editor.putString("user_mobilenum", bear.user_mobilenum);
			editor.putString("user_email", bear.user_email);
			editor.commit();
			
        	// The baby profile is set to fixed values on every successful login.
        	bear.baby_birthday="1988-10-31";
       		bear.baby_age="1岁";
       		bear.baby_weight_ref="90~100";
       		bear.baby_height_ref="70~80";
        	// Toast and finish touch the UI, so they are posted to the UI thread instead of
        	// running on the bridge thread.
        	myHandler.post(new Runnable(){
    			@Override
    			public void run() {
    				Toast.makeText(mContext, "登录成功："+bear.user_nickname, Toast.LENGTH_SHORT).show();
    				n_login.this.finish();
    			}
    		});
        }  
    }
}
