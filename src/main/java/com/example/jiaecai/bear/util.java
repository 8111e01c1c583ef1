/*
 * Static helpers that check network state, fetch a page's text with an HTTP GET and decode a local
 * image file. None of them keeps state between calls.
 */
package com.example.jiaecai.bear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class util {
    /** 是否有已连接的网络 */
    static boolean testnetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected.
        return info != null && info.isConnected();
    }

    /** GET 请求，返回内容字符串；失败时抛出异常 */
    static String http_get_str(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 3 s to connect and 10 s for each read; a timeout reaches the caller as an
        // IOException.
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(10000);
        try {
            // Any status other than 200 is thrown as an IOException, with the code in the message.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and when an exception is thrown.
            conn.disconnect();
        }
    }

    /** 读取本地图片，文件不存在时返回 null */
    static Bitmap getLoacalBitmap(String path) {
        // decodeFile returns null both for a missing file and for one that cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }
}
