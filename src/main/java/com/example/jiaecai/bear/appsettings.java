/*
 * Settings screen where each row opens a titled web page, shows a toast or runs an action. The
 * account row and onResume both test bear.user_id: a non-empty id means the profile page and a
 * visible logout row, and an empty one means the login page and a hidden logout row. The update
 * row runs checkupdate on a background thread, which posts one Message to appsetHandler, and that
 * handler turns code 1, 0 or -1 into a dialog or toast on the main thread. Logout asks for
 * confirmation, then calls bear.cleanuserdata and closes the screen.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONObject;

public class appsettings extends Activity {
    /**
     * Kept as a field, unlike the other rows, because onResume changes its visibility after
     * onCreate has assigned it.
     */
    LinearLayout setlogout;
    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler
     * constructor binds it to the main Looper. That lets handleMessage show dialogs and toasts.
     */
    private AppsetHandler appsetHandler = new AppsetHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appsettings_n);
        ImageButton backbtn=(ImageButton)findViewById(R.id.back_btn);
        backbtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0){
                finish();
            }
        });

        LinearLayout setzhanghu=(LinearLayout)findViewById(R.id.setzhanghu);
        setzhanghu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {//检测是否登录
                // A non-empty id opens the profile page for that id and an empty one opens login.
                // Both go to pureweb_withtitle with type, title and url extras.
                if(!bear.user_id.equals("")){
                    Intent intent=new Intent(appsettings.this,pureweb_withtitle.class);
                    Bundle bundle=new Bundle();
                    String type="用户信息";bundle.putString("type",type);
                    bundle.putString("title","用户信息");
                    // The id is appended as the userid query parameter, e.g. id 42 ends the URL
                    // with userid=42.
                    bundle.putString("url","http://yq.example/APP/php/userprofile.php?reqtype=home&userid="+bear.user_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(appsettings.this,pureweb_withtitle.class);
                    Bundle bundle=new Bundle();
                    String type="登录";bundle.putString("type",type);
                    bundle.putString("title","登录优趣");
                    bundle.putString("url","http://yq.example/APP/php/login.php");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        LinearLayout setshare=(LinearLayout)findViewById(R.id.setshare);
        setshare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
             // The share, rate, contact and clear-cache rows only show a short toast with their
             // label.
             Toast.makeText(getApplicationContext(),"分享给好友",Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayout setpingjia=(LinearLayout)findViewById(R.id.setpingjia);
        setpingjia.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"评价我们",Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayout setlianxi=(LinearLayout)findViewById(R.id.setlianxi);
        setlianxi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"联系我们，或意见反馈",Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayout setclean=(LinearLayout)findViewById(R.id.setclean);
        setclean.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"清除缓存",Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayout setupdate=(LinearLayout)findViewById(R.id.setupdate);
        setupdate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               // checkupdate does blocking network I/O, which must stay off the UI thread. This
               // thread reaches the UI only through the Message it posts to appsetHandler.
               new Thread(){
                   public void run() {
                    checkupdate();                       //放一个耗时操作
                   }
               }.start();
            }
        });

        setlogout=(LinearLayout)findViewById(R.id.setlogout);
        setlogout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only the confirm button acts. The cancel listener is empty, and the dialog
                // closes itself when either button is pressed.
                new AlertDialog.Builder(appsettings.this)
                        .setTitle("确认退出登录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                bear.cleanuserdata();finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).show();
            }
        });
    }

    /**
     * Runs on a worker thread. It sends the installed versionCode to the update endpoint and maps
     * the reply to exactly one of three codes: what=0 for the literal reply noupdate; what=1 with
     * a three-element array parsed from JSON; or what=-1 with an error text when the package
     * lookup, request or parsing throws.
     */
    private void checkupdate() {
        // Created before the try so the catch block can fill in and send the same object.
        Message msg=new Message();
        try {
            String appnetaddr= "http://yq.example/APP/php/appupdate.php";
            // getPackageInfo can throw NameNotFoundException, which is also reported through the
            // -1 branch.
            PackageInfo info = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            // e.g. versionCode 3 is sent as the query versioncode=3.
            String ret=util.http_get_str(appnetaddr+"?versioncode="+info.versionCode);
            // Any reply other than noupdate is parsed as JSON. A reply that is not valid JSON, or
            // lacks one of the three keys, throws and ends in the -1 branch.
            if(ret.equals("noupdate")) { //无更新
                msg.what=0;
                }else{//有更新
                msg.what=1;
                JSONObject dataJson = new JSONObject(ret);
                // Order matters: the handler reads index 0 as the version name, 1 as the change
                // log and 2 as the download link.
                String[] updateinfo = {dataJson.getString("latestversionname"), dataJson.getString("latestnewcontent"), dataJson.getString("latestdownloadlink")};
                msg.obj=updateinfo;
            }
            appsetHandler.sendMessage(msg);
        } catch (Exception e) {
            msg.what=-1;
            // The handler's default case shows this text after its own error prefix.
            msg.obj="网络超时:"+e.toString();
            appsetHandler.sendMessage(msg);
            Log.e("youqudebugtag", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Runs on every return to this screen, including after the login web page closes, so the
     * logout row follows the current bear.user_id. INVISIBLE keeps the row's space in the layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!bear.user_id.equals("")){
            setlogout.setVisibility(View.VISIBLE);
        }else{
            setlogout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Handles the same three message codes as AppsetHandler, with the same dialogs and toasts.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        final String[] str = (String[]) msg.obj;
                        new AlertDialog.Builder(appsettings.this)
                                .setTitle("发现新版本！")
                                .setMessage("[ Ver " + str[0] + " 更新日志 ]\n" + str[1])
                                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //此处应有下载功能
                                        Toast.makeText(getApplicationContext(),"下载链接为"+str[2],Toast.LENGTH_SHORT).show();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } catch (Exception e) {
                        Log.e("youqudebugtag", e.toString());
                        e.printStackTrace();
                    }

                    break;
                case 0:
                    Toast.makeText(getApplicationContext(), "暂无更新", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "更新出错:" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }


    /**
     * Receives checkupdate's result on the main thread. Code 1 shows the version and change log,
     * and its update button only toasts the link. Code 0 toasts that there is no update, and any
     * other code toasts msg.obj as the error.
     */
    class AppsetHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // final so the update button's listener can still read str[2] when
                        // clicked. The cast and the indexing sit inside the try, so a wrong obj
                        // type or a short array is logged rather than thrown on the UI thread.
                        final String[] str = (String[]) msg.obj;
                        new AlertDialog.Builder(appsettings.this)
                                .setTitle("发现新版本！")
                                .setMessage("[ Ver " + str[0] + " 更新日志 ]\n" + str[1])
                                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //此处应有下载功能
                                        Toast.makeText(getApplicationContext(),"下载链接为"+str[2],Toast.LENGTH_SHORT).show();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } catch (Exception e) {
                        Log.e("youqudebugtag", e.toString());
                        e.printStackTrace();
                    }

                    break;
                case 0:
                    Toast.makeText(getApplicationContext(), "暂无更新", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Also covers -1. msg.obj must be non-null here because its toString is
                    // called.
                    Toast.makeText(getApplicationContext(), "更新出错:" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }

}
