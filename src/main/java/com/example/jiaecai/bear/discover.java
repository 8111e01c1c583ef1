/*
 * Main discover screen with two tabs. Each tab embeds a pureweb activity, launched through the
 * ActivityGroup's LocalActivityManager with type and url extras. The selected tab's label gets the
 * highlight color and the others grey; tab 0 is colored once at startup, then OnTabChangedListener
 * recolors on each switch. The search button opens n_searcher but is made invisible in onCreate,
 * and the location text only shows a toast. The back key closes the screen only on a second press
 * within 2000 ms.
 */
package com.example.jiaecai.bear;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

public class discover extends ActivityGroup {
    private ImageButton searchbtn;
    public TabHost mtab;
    private TextView loctext;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always differs by more than 2000 ms and only shows the hint.
     */
    long mExitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bear_discover);

        loctext=(TextView)findViewById(R.id.loctext);
        searchbtn=(ImageButton)findViewById(R.id.searchbtn);
        searchbtn.setVisibility(View.INVISIBLE);//先隐藏起来
        mtab=(TabHost)findViewById(R.id.tabhost);
        // TabHost needs setup with the local activity manager before it can take tabs whose
        // content is an Intent.
        mtab.setup(getLocalActivityManager());
        try {
            Intent intent_good = new Intent(discover.this, pureweb.class);
            Bundle bundle = new Bundle();bundle.putString("type", "推荐");
            bundle.putString("url","http://yq.example/APP/php/discover_good.php");
            intent_good.putExtras(bundle);
            // The indicator is the view from settabindicator. Its tabtext is the view the color
            // logic looks up later by index.
            mtab.addTab(mtab.newTabSpec("tag1").setIndicator(settabindicator("推荐")).setContent(intent_good));

            Intent intent_hot = new Intent(discover.this, pureweb.class);Bundle bundle1 = new Bundle();
            bundle1.putString("type", "榜单");
            bundle1.putString("url", "http://yq.example/APP/php/discover_hot.php");
            intent_hot.putExtras(bundle1);
            mtab.addTab(mtab.newTabSpec("tag2").setIndicator(settabindicator("榜单")).setContent(intent_hot));

            // Highlights the first tab's label by hand, because the change listener is attached
            // only after the tabs are added.
            TextView t = (TextView) mtab.getTabWidget().getChildAt(0).findViewById(R.id.tabtext);
            t.setTextColor(Color.parseColor("#f66f73"));
            mtab.setCurrentTab(0);
        } catch (Exception ex){
            // A failure while building tabs is shown as a long toast with the exception text
            // instead of closing the screen.
            Toast.makeText(discover.this,ex.toString(),Toast.LENGTH_LONG).show();
        }

        mtab.setOnTabChangedListener(new OnTabChangedListener()); //改变tab标签字体颜色时用到的自定义监听器

        TabWidget tabWidget = mtab.getTabWidget();

        for (int i = 0; i < tabWidget.getChildCount(); i++) {//设定标签区的高度
            View view = tabWidget.getChildAt(i);
            // Sets each indicator to 100 pixels high. The loop runs after both tabs exist, so it
            // covers both.
            view.getLayoutParams().height = 100;
        }

        searchbtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0){
                Intent intent = new Intent(discover.this, n_searcher.class);Bundle bundle = new Bundle();
                bundle.putString("type","搜索");bundle.putString("title","搜索与筛选");
                bundle.putString("url","http://yq.example/APP/php/searcher.php");
                intent.putExtras(bundle);discover.this.startActivity(intent);
            }
        });

        loctext.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0){
                Toast.makeText(getApplicationContext(),"选择位置",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Inflates a fresh indicator with no parent on each call. The returned view's tabtext is the
     * one recolored on tab changes.
     */
    public View settabindicator(String text){//生成带文字的标签视图
        View view = LayoutInflater.from(this).inflate(R.layout.bear_disctab_indicator, null);
        TextView tabtext = (TextView) view.findViewById(R.id.tabtext);
        tabtext.setText(text);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://主页面的双击返回
                // e.g. presses at 10000 ms and 11500 ms: the first shows the hint and stores
                // 10000. The second differs by 1500, which is not above 2000, so the screen
                // finishes.
                if((System.currentTimeMillis()-mExitTime) > 2000){
                    Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                break;
        }
        return false;
    }

    class OnTabChangedListener implements TabHost.OnTabChangeListener {//当改换选择区时会调用此函数
        @Override
        public void onTabChanged(String tabId) {
            // Walks every tab by index so that the current tab gets the highlight color and each
            // other tab gets grey.
            mtab.setCurrentTabByTag(tabId);
            for (int i = 0; i < mtab.getTabWidget().getChildCount(); i++) {
                TextView tabtext = (TextView) mtab.getTabWidget().getChildAt(i).findViewById(R.id.tabtext);
                if (mtab.getCurrentTab() == i) {
                    tabtext.setTextColor(Color.parseColor("#f66f73"));
                } else {
                    tabtext.setTextColor(Color.parseColor("#5f5f5f"));
                }
            }
        }
    }

}
