/*
 * Entry screen that picks between the intro and the main screen using the FIRSTTIME flag in
 * bear.bearsharedPreferences. On the first launch the flag is set to false with a synchronous
 * commit and intro opens at once. On later launches the splash layout shows for 2000 ms before
 * splashhandler opens MainActivity. Both paths finish this activity, so Back does not return to
 * it.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

public class splash extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bear.bearsharedPreferences.getBoolean("FIRSTTIME", true)) {
            SharedPreferences.Editor editor = bear.bearsharedPreferences.edit();
            editor.putBoolean("FIRSTTIME", false);
            editor.commit();
            Intent intent = new Intent(this, intro.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.splash);
            new Handler().postDelayed(new splashhandler(), 2000);
        }
    }

    class splashhandler implements Runnable {
        public void run() {

            // The flag is read again when the delay ends, and the intro branch runs only if the
            // flag is still absent or true at that point.
            if (bear.bearsharedPreferences.getBoolean("FIRSTTIME", true)) {
                SharedPreferences.Editor editor = bear.bearsharedPreferences.edit();
                editor.putBoolean("FIRSTTIME", false);
                editor.commit();
                Intent intent = new Intent(splash.this, intro.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(splash.this, MainActivity.class);
                startActivity(intent);
            }

            splash.this.finish();
        }

    }
}
