/*
 * Shows a toast describing network state each time the broadcast arrives. With no active network
 * it asks the user to check the settings; otherwise it lists whether mobile and wifi are connected
 * and names the active network's type. It keeps no state and does not read the intent.
 */
package com.example.jiaecai.bear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class receiver_net extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if(activeNetInfo==null){
            Toast.makeText(context, "请检查您的网络设置！",Toast.LENGTH_LONG).show();
        }else {
            // A null NetworkInfo counts as not connected; for example, on Wi-Fi alone the text
            // reads mobile:false, wifi:true, active:WIFI.
            Toast.makeText(context, "mobile:" + (mobNetInfo != null && mobNetInfo.isConnected()) + "\nwifi:" + (wifiNetInfo != null && wifiNetInfo.isConnected()) + "\nactive:" + activeNetInfo.getTypeName(), Toast.LENGTH_LONG).show();
        }
    }
}
