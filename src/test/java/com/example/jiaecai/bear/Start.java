/*
 * Walks the first-run path from splash to intro to MainActivity. It prints the tab labels and the
 * class of the tab activity shown first. A Backend with version code 2 runs throughout and is
 * stopped in finally even if a step fails.
 */
package com.example.jiaecai.bear;

import android.widget.TabWidget;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: launches the app on Robolectric as Android would and tells where it arrives. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend(2, "1.1", "新版本", "http://yq.example/APP/bear.apk");
        try {
            splash splash = StartTest.launch();
            intro intro = StartTest.next(splash, intro.class);
            intro.findViewById(R.id.startbtn).performClick();
            MainActivity main = StartTest.next(intro, MainActivity.class);
            StringBuilder tabs = new StringBuilder();
            TabWidget widget = main.mtab.getTabWidget();
            for (int i = 0; i < widget.getTabCount(); i++) {
                // android.R.id.title is the label view inside the framework's default tab
                // indicator.
                tabs.append(' ').append(((TextView) widget.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
            }
            System.out.println("bear -> splash -> intro -> MainActivity, tabs:" + tabs + ", showing "
                    + main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
        } finally {
            backend.stop();
        }
    }
}
