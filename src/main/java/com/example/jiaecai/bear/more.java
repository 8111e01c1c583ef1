/*
 * Shows the account page: a header with the user's name, picture and four counts, plus rows that
 * open web pages inside pureweb_withtitle. Login state is read from static fields on bear, and an
 * empty user_id means nobody is logged in. onCreate only wires click handlers, while onResume
 * redraws the header each time the screen comes back, so changes made by a login screen show up on
 * return. Each row builds an Intent whose Bundle carries type, title and url keys, and it swaps in
 * the login page when no user id is set. The back key must be pressed twice within two seconds to
 * close the screen.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.logging.Handler;

public class more extends Activity {
	public ImageButton setbtn;
	private LinearLayout mylayout;
	private ImageView showimage;
	private TextView showname;	
	private TextView favornum;
	private TextView ordernum;
	private TextView youhuinum;
	private TextView familymembernum;
	
	Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more);
		showname=(TextView)findViewById(R.id.showname);
		showimage=(ImageView)findViewById(R.id.showimage);
		favornum=(TextView) findViewById(R.id.favornum);
		ordernum=(TextView) findViewById(R.id.ordernum);
		
		youhuinum=(TextView) findViewById(R.id.youhuinum);
		familymembernum=(TextView) findViewById(R.id.familymembernum);
			
		setbtn=(ImageButton)findViewById(R.id.setbtn);//跳转到APP设置页面
		setbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(more.this, appsettings.class);
				more.this.startActivity(intent);
			}
		});
		
		// The whole header row is clickable. Unlike the rows below, the logged-out branch here
		// goes straight to the login page without a toast first.
		LinearLayout userpart=(LinearLayout)findViewById(R.id.userpart);		
		userpart.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// A non-empty bear.user_id opens the profile page with the id appended as the
				// userid query value, so an id of 42 gives ...reqtype=home&userid=42.
				if(!bear.user_id.equals("")){
            		Intent intent = new Intent(more.this,pureweb_withtitle.class);
      		        Bundle bundle = new Bundle();
      		        String type = "用户信息";
      		        bundle.putString("type", type);
      		        String title ="用户信息";
      	          	bundle.putString("title", title);
      	          	String url="http://app-server.example/APP/php/userprofile.php?reqtype=home&userid="+bear.user_id;
      		        bundle.putString("url", url);
      		        intent.putExtras(bundle);
      		        more.this.startActivity(intent);
				}else{
		            Intent dingdanintent = new Intent(more.this,pureweb_withtitle.class);
		            Bundle bundle = new Bundle();
      		        String type = "登录";
      		        bundle.putString("type", type);
      		        String title ="登录优趣";
      	          	bundle.putString("title", title);
      	          	String url="http://app-server.example/APP/php/login.php";
      		        bundle.putString("url", url);
      		        dingdanintent.putExtras(bundle);
	                more.this.startActivity(dingdanintent);
				}
			}
		});
		
		
        LinearLayout myshoucang = (LinearLayout)findViewById(R.id.myshoucang);
        myshoucang.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Same pattern for favourites: a user-specific page when user_id is non-empty,
        		// otherwise a toast asking the user to register or log in, followed by the login
        		// page.
        		if(!bear.user_id.equals("")){
            		Intent intent = new Intent(more.this,pureweb_withtitle.class);
      		        Bundle bundle = new Bundle();
      		        String type = "我的收藏";
      		        bundle.putString("type", type);
      		        String title ="我的收藏";
      	          	bundle.putString("title", title);
      	          	String url="http://app-server.example/APP/php/user_favor.php?userid="+bear.user_id;
      		        bundle.putString("url", url);
      		        intent.putExtras(bundle);
      		        more.this.startActivity(intent);
				}else{
					Toast.makeText(getApplicationContext(), "请先注册/登录您的账号！", Toast.LENGTH_SHORT).show();
		            Intent dingdanintent = new Intent(more.this,pureweb_withtitle.class);
		            Bundle bundle = new Bundle();
      		        String type = "登录";
      		        bundle.putString("type", type);
      		        String title ="登录优趣";
      	          	bundle.putString("title", title);
      	          	String url="http://app-server.example/APP/php/login.php";
      		        bundle.putString("url", url);
      		        dingdanintent.putExtras(bundle);
	                more.this.startActivity(dingdanintent);
				}
        	}
        });
 
        
        LinearLayout mydingdan = (LinearLayout)findViewById(R.id.mydingdan);
        mydingdan.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Orders follow the same login check; only the script name and the type and title
        		// strings differ.
        		if(!bear.user_id.equals("")){
            		Intent intent = new Intent(more.this,pureweb_withtitle.class);
      		        Bundle bundle = new Bundle();
      		        String type = "我的订单";
      		        bundle.putString("type", type);
	      	        String title ="我的订单";
	      	        bundle.putString("title", title);
	      	        String url="http://app-server.example/APP/php/user_order.php?userid="+bear.user_id;
	      		    bundle.putString("url", url);
	      		    intent.putExtras(bundle);
	      		    more.this.startActivity(intent);
        		}else{
					Toast.makeText(getApplicationContext(), "请先注册/登录您的账号！", Toast.LENGTH_SHORT).show();
		            Intent dingdanintent = new Intent(more.this,pureweb_withtitle.class);
		            Bundle bundle = new Bundle();
      		        String type = "登录";
      		        bundle.putString("type", type);
      		        String title ="登录优趣";
      	          	bundle.putString("title", title);
      	          	String url="http://app-server.example/APP/php/login.php";
      		        bundle.putString("url", url);
      		        dingdanintent.putExtras(bundle);
	                more.this.startActivity(dingdanintent);
        		}
        	}
        });

        LinearLayout myyouhui = (LinearLayout)findViewById(R.id.myyouhui);
        myyouhui.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Discounts follow the same login check and user_id query parameter as the rows
        		// above.
        		if(!bear.user_id.equals("")){
	        		Intent intent = new Intent(more.this,pureweb_withtitle.class);
	      		    Bundle bundle = new Bundle();
	      		    String type = "我的优惠";
	      		    bundle.putString("type", type);
	      	        String title ="我的优惠";
	      	        bundle.putString("title", title);
	      	        String url="http://app-server.example/APP/php/user_youhui.php?userid="+bear.user_id;
	      		    bundle.putString("url", url);
	      		    intent.putExtras(bundle);
	      		    more.this.startActivity(intent);
        		}else{
					Toast.makeText(getApplicationContext(), "请先注册/登录您的账号！", Toast.LENGTH_SHORT).show();
					Intent dingdanintent = new Intent(more.this,pureweb_withtitle.class);
		            Bundle bundle = new Bundle();
      		        String type = "登录";
      		        bundle.putString("type", type);
      		        String title ="登录优趣";
      	          	bundle.putString("title", title);
      	          	String url="http://app-server.example/APP/php/login.php";
      		        bundle.putString("url", url);
      		        dingdanintent.putExtras(bundle);
	                more.this.startActivity(dingdanintent);
        		}
        	}
        });
        
        LinearLayout myjiating = (LinearLayout)findViewById(R.id.myjiating);
        myjiating.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		if(!bear.user_id.equals("")){
	        		Intent intent = new Intent(more.this,pureweb_withtitle.class);
	      		    Bundle bundle = new Bundle();
	      		    String type = "家庭成员管理";
	      		    bundle.putString("type", type);
	      	        String title ="家庭成员管理";
	      	        bundle.putString("title", title);
	      	        // Reuses the profile script with reqtype=family instead of home, so this page
	      	        // and the header row differ only in that parameter.
	      	        String url="http://app-server.example/APP/php/userprofile.php?reqtype=family&userid="+bear.user_id;
	      		    bundle.putString("url", url);
	      		    intent.putExtras(bundle);
	      		    more.this.startActivity(intent);
        		}else{
					Toast.makeText(getApplicationContext(), "请先注册/登录您的账号！", Toast.LENGTH_SHORT).show();
					Intent dingdanintent = new Intent(more.this,pureweb_withtitle.class);
		            Bundle bundle = new Bundle();
      		        String type = "登录";
      		        bundle.putString("type", type);
      		        String title ="登录优趣";
      	          	bundle.putString("title", title);
      	          	String url="http://app-server.example/APP/php/login.php";
      		        bundle.putString("url", url);
      		        dingdanintent.putExtras(bundle);
	                more.this.startActivity(dingdanintent);
        		}
        	}
        });
        
        LinearLayout mydebugmap = (LinearLayout)findViewById(R.id.mydebugmap);
        mydebugmap.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
	        	// The debug map row has no login check and passes no extras.
	        	Intent account_chintent = new Intent().setClass(more.this, debug_map.class);
          	    more.this.startActivity(account_chintent);
        	}
        });    
}

	@Override
	protected void onResume() {
		// Runs on first show and again whenever another screen, such as the login page, finishes
		// and returns here, so the header always reflects the current static user fields.
		super.onResume();
		if(!bear.user_id.equals("")){
			showname.setText(bear.user_nickname);
	        // The picture comes from a fixed file name under bear.localfilepath. If
	        // util.getLoacalBitmap returns null, the view keeps whatever image it already had.
	        Bitmap bitmap = util.getLoacalBitmap(bear.localfilepath+"default_userimage.jpg");
	        if(bitmap!=null){
	        	showimage.setImageBitmap(bitmap);
	        }
			Toast.makeText(more.this, "用户昵称" + bear.user_nickname, Toast.LENGTH_SHORT).show();
		}else{
			// When logged out, the header falls back to the launcher icon and a login/register
			// prompt. This also overwrites a previous user's picture after logout.
			showimage.setImageResource(R.drawable.ic_launcher);
			showname.setText("登录/注册");	        
		}
		// Appending "" turns the count into a String. If the count is an int, this keeps it from
		// going to the setText overload that treats an int as a resource id. The counts are
		// refreshed whether or not a user is logged in.
		favornum.setText(bear.user_favornum+"");
		ordernum.setText(bear.user_ordernum+"");
		
		youhuinum.setText(bear.user_youhuinum+"");
		familymembernum.setText(bear.user_familymembernum+"");
	}
	
    /**
     * Opens an email composer prefilled with the support addresses from bear and a fixed subject
     * and body. It always returns true.
     */
    public boolean feedback_mail(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL,bear.sup_mail_to);
        intent.putExtra(Intent.EXTRA_CC,bear.sup_mail_cc);
        intent.putExtra(Intent.EXTRA_BCC,bear.sup_mail_bcc);

        intent.putExtra(Intent.EXTRA_SUBJECT,"这是关于小熊童年的反馈");
        intent.putExtra(Intent.EXTRA_TEXT, "这是关于CMCC的反馈");
        // The message/rfc822 type limits the choices to apps that handle email. createChooser
        // makes the picker appear every time instead of using a remembered default.
        intent.setType("message/rfc822");
        intent = Intent.createChooser(intent, "mail");
        startActivity(intent);
        return true;
    }
    public boolean feedback_tel(){
        // ACTION_CALL places the call directly, whereas ACTION_DIAL would only open the dialer.
        // The method returns true without checking the outcome.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "13000000000"));

        startActivity(intent);
        return true;
    }
    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
            // Example: a press at t=10000 shows the hint and stores 10000. A press at 11500 is
            // 1500 ms later, which is not over 2000, so the screen finishes. A press at 12500
            // instead is 2500 ms later, so the hint shows again and the timer restarts.
            if((System.currentTimeMillis()-mExitTime) > 2000){
                Toast.makeText(more.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();             
                mExitTime = System.currentTimeMillis();
            }else{
                finish();
            }
            break;
            default:break;
        }
        // Every key, back included, is reported as not handled.
        return false;
    }
	
}
