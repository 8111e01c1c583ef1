/*
 * Detects a shake through the accelerometer and answers it with an animation, a vibration and a
 * network request whose reply is shown as a toast. onResume registers the activity as the
 * accelerometer listener and onPause removes it, so readings arrive only while the screen is in
 * the foreground. onSensorChanged starts startAnim, vibrates, and launches a worker thread that
 * runs yaoyiyaorequest. That method sends the response body as a Message to yaohandler, which runs
 * on the main thread, clears the title and shows the text.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class yaoyiyao extends Activity implements SensorEventListener {
    public ImageView mImgUp;//上半部分屏幕的ImageView
    public ImageView mImgDn;//下半部分屏幕的ImageView
    public Vibrator vibrator; //声明一个振动器对象
    public SensorManager sensorManager;// 声明一个传感器管理器对象
    public TextView yaoyiyaotitle;//摇一摇页面的标题

    /**
     * Built while the activity is constructed on the main thread, so its messages are handled on
     * that thread; this is how the worker in yaoyiyaorequest hands the response back for the views
     * to use.
     */
    private yHandler yaohandler=new yHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaoyiyao);

        ImageButton back_btn = (ImageButton)findViewById(R.id.back_btn);
        mImgUp=(ImageView)findViewById(R.id.yaoup);
        mImgDn=(ImageView)findViewById(R.id.yaodn);


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });

        yaoyiyaotitle =(TextView)findViewById(R.id.yaoyiyaotitle);

        // Both services come from the application object; the sensor manager is used in onResume
        // and onPause, the vibrator in onSensorChanged.
        sensorManager = (SensorManager)getApplication().getSystemService(
                Context.SENSOR_SERVICE);
        //获得系统的震动服务
        vibrator=(Vibrator)getApplication().getSystemService(Context.VIBRATOR_SERVICE);

    }




    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no shake readings are delivered while the
        // activity is paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        // The listener is registered again on every resume because onPause removed it;
        // SENSOR_DELAY_NORMAL sets how often readings arrive.
        super.onResume();
        // 和Accelerometer传感器相关联
        sensorManager.registerListener(this,
                sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }
    //传感器的精准度发生改变
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Accelerometer values are in m/s² and include gravity (about 9.8 at rest), so only a hard
     * shake passes 17 on an axis; a reading of (3, 18, 9) qualifies through the y axis alone. Each
     * qualifying event starts the animation, a 500 ms vibration and its own request thread.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 当传感器的值发生改变的时,系统将会调用此方法
        // 获取传感器的类型
        int sensorType = event.sensor.getType();
        // values数组中放的就是我们上述所说的x、y、z三个轴的数据值
        float[] values = event.values;
        // 加速度传感器任一轴的值超过17时发起请求
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {


            if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math
                    .abs(values[2]) > 17)) {
                startAnim();
                vibrator.vibrate(500);

                // The request runs off the main thread because Android does not allow network
                // calls there; the boolean it returns is not read here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        yaoyiyaorequest();
                    }
                }).start();
            }
        }
    }
    /**
     * Returns true only when a response body was read and posted to yaohandler. Any exception,
     * including passing the 3000 ms connection timeout, lands in the catch block and returns false
     * with no message sent, so no toast appears.
     */
    public boolean yaoyiyaorequest() {
        boolean result = false;
        String getStr="http://shake.example/admin.php/Lab/progressive";
        try{
            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection =3000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet httpget = new HttpGet(getStr);

            //发送请求
            HttpResponse httpResp = httpclient.execute(httpget);
            HttpEntity entity = httpResp.getEntity();
            String strret = EntityUtils.toString(entity);
            // what is set to 0, though yHandler shows the text without checking it; obj carries
            // the raw response body.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = strret;
            yaohandler.sendMessage(msg);

            result = true;

        }
        catch (Exception e)
        {
            e.printStackTrace();

        }


        return result;
    }
    /**
     * 开始动画
     */
    public void startAnim(){
        // Upper image: the first translation moves it up by half its own height over 1000 ms. The
        // second, delayed 1000 ms so it begins as the first ends, moves it half its height the
        // other way. The true flag makes both children share the set's interpolator.
        AnimationSet animup=new AnimationSet(true);
        TranslateAnimation mup0=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,-0.5f);//向上移动
        mup0.setDuration(1000);
        TranslateAnimation mup1=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mup1.setDuration(1000);
        mup1.setStartOffset(1000);
        animup.addAnimation(mup0);
        animup.addAnimation(mup1);
        mImgUp.startAnimation(animup);

        //向下移动
        AnimationSet animdn=new AnimationSet(true);
        // Lower image mirrors the upper one: down by half its height first, then back up after the
        // 1000 ms offset, so both halves move over the same two seconds.
        TranslateAnimation mdn0=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0.5f);//向下移动
        mdn0.setDuration(1000);
        TranslateAnimation mdn1=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.5f);
        mdn1.setDuration(1000);
        mdn1.setStartOffset(1000);
        animdn.addAnimation(mdn0);
        animdn.addAnimation(mdn1);
        mImgDn.startAnimation(animdn);
    }

    /**
     * Clears the title and shows the response body as a long toast; appending "" turns a null obj
     * into the text null.
     */
    class yHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            yaoyiyaotitle.setText("");

            Toast.makeText(getApplicationContext(), msg.obj+"", Toast.LENGTH_LONG).show();
        }
    }

}
