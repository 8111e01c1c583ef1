/*
 * Hosts three tab screens in one ActivityGroup. Each tab's content is an Intent for its own
 * Activity, which the group's local activity manager runs. BACK presses go to the tab screen being
 * shown, so they never close the group directly.
 */
package com.example.jiaecai.bear;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;

/** 主界面：首页、发现、我的 三个标签 */
public class MainActivity extends ActivityGroup {
    /**
     * StartTest and Start read this field to switch tabs and read the tab labels.
     */
    public TabHost mtab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mtab = (TabHost) findViewById(R.id.tabhost);
        // setup needs the local activity manager before any addTab, because the tab hosts start
        // Intent-backed tab content through that manager.
        mtab.setup(getLocalActivityManager());
        mtab.addTab(mtab.newTabSpec("home").setIndicator("首页").setContent(new Intent(this, home.class)));
        mtab.addTab(mtab.newTabSpec("discover").setIndicator("发现").setContent(new Intent(this, discover.class)));
        mtab.addTab(mtab.newTabSpec("more").setIndicator("我的").setContent(new Intent(this, more.class)));
    }

    /** BACK goes to the shown tab, which asks for a second press before it closes */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            getCurrentActivity().onKeyDown(event.getKeyCode(), event);
        }
        // The group consumes both the DOWN and the UP of BACK, so it never finishes itself. Only
        // the DOWN is forwarded, so each press reaches the tab once.
        return true;
    }
}
