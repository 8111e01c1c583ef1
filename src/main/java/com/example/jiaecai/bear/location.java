/*
 * Activity that only inflates the pureweb layout and wires no views or data.
 */
package com.example.jiaecai.bear;

import android.app.Activity;
import android.os.Bundle;

public class location extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pureweb);
    }
}
