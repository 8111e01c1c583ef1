/*
 * Shows the intro layout. When its start button is tapped, it opens MainActivity and finishes
 * itself, so BACK from the main screen does not come back here.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** 首次运行的引导页 */
public class intro extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        findViewById(R.id.startbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(intro.this, MainActivity.class));
                finish();
            }
        });
    }
}
