/*
 * Exercises the app's WebView screens by calling their WebViewClient callbacks directly. It checks
 * which links open a new titled screen, with what title or address, and that a failed load shows
 * the bundled failure page. A native:refresh link on that page must reload the last good address.
 * It also covers the discover tabs, the searcher's filter list, the settings entries and the
 * connectivity broadcast receiver. Screens are either opened with an intent carrying type, title
 * and url extras or built bare.
 */
package com.example.jiaecai.bear;

import static com.example.jiaecai.bear.LoginTest.client;
import static com.example.jiaecai.bear.LoginTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** The web screens, discover, searcher, settings entries and network receiver. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * The bundled page every screen here is expected to load after a load error.
     */
    static final String FAILED = "file:///android_asset/html/loadfailed.html";

    static <T extends Activity> T open(Class<T> screen, String type, String title, String url) {
        // type, title and url are the extras each web screen is opened with; a null title is
        // passed through as null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("type", type).putExtra("title", title).putExtra("url", url);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Follows a link of the page shown by {@code from}: it opens a titled page; returns its intent. */
    static Intent link(Activity from, String url) {
        return link(from, url, pureweb_withtitle.class);
    }

    static Intent link(Activity from, String url, Class<? extends Activity> screen) {
        // true means the screen handled the link itself instead of loading it in place. The
        // started intent is consumed and must target the given class.
        assertTrue(client(from).shouldOverrideUrlLoading(web(from), url));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The page goes to {@code next}, then to another page, fails, and its native:refresh link reloads {@code next}. */
    static void failThenRefresh(Activity screen, String next) {
        web(screen).loadUrl(next);
        // A link to another page follows. When that page fails, refresh must go back to next
        // rather than retry other.php.
        client(screen).shouldOverrideUrlLoading(web(screen), "http://yq.example/APP/php/other.php");
        refreshAfterFailure(screen, next);
    }

    /** The next page fails to load: the failure page shows, and its native:refresh link reloads {@code last}. */
    static void refreshAfterFailure(Activity screen, String last) {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, sent through the four-argument callback with
        // other.php as the failing address.
        client(screen).onReceivedError(web(screen), -2, "host lookup", "http://yq.example/APP/php/other.php");
        assertEquals(FAILED, shadowOf(web(screen)).getLastLoadedUrl());
        assertTrue(client(screen).shouldOverrideUrlLoading(web(screen), "native:refresh"));
        // The refresh reloads last, not the address that failed.
        assertEquals(last, shadowOf(web(screen)).getLastLoadedUrl());
    }

    @Test
    public void homeLoadsTodayAndOpensItsChannels() {
        home home = Robolectric.buildActivity(home.class).setup().get();
        // today.php is loaded with an empty userid because no one is logged in.
        assertEquals("http://app.example/APP/php/today.php?userid=", shadowOf(web(home)).getLastLoadedUrl());
        // Each pair is a page name and the title that the screen it opens gets.
        String[][] channels = {{"tiantianguanzhu", "天天关注"}, {"qinzixuetang", "亲子学堂"},
                {"jiankangguanai", "健康关爱"}, {"chengcaizhilu", "成才之路"}};
        for (String[] channel : channels) {
            assertEquals(channel[1], link(home, "http://app.example/APP/php/" + channel[0] + ".php").getStringExtra("title"));
        }
        failThenRefresh(home, "http://app.example/APP/php/page2.php");
    }

    @Test
    public void babyFiguresShowAndTheirReferencesNeedALogin() {
        // The figures are set before home is built so that home shows them.
        bear.baby_height_ref = "70~80";
        bear.baby_weight_ref = "9~10";
        bear.baby_age = "1岁";
        home home = Robolectric.buildActivity(home.class).setup().get();
        assertEquals("70~80 9~10 1岁", home.babyheight_ref.getText() + " " + home.babyweight_ref.getText() + " " + home.babyage.getText());
        home.babyheight_ref.performClick();
        assertEquals("请先注册/登录您的账号！", ShadowToast.getTextOfLatestToast());
        assertEquals("http://app.example/APP/php/login.php", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // A non-empty user_id counts as logged in, and the same home instance then opens the
        // reference pages directly.
        bear.user_id = "7";
        bear.baby_sex = "女";
        home.babyweight_ref.performClick();
        // 女 gives sex=1 and 男 gives sex=0, and req names the figure that was clicked.
        assertEquals("http://app.example/APP/php/baby_wh.php?req=weight&sex=1",
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        bear.baby_sex = "男";
        home.babyheight_ref.performClick();
        assertEquals("http://app.example/APP/php/baby_wh.php?req=height&sex=0",
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void discoverTabsLoadTheirPagesAndMarkTheChosenOne() {
        discover discover = Robolectric.buildActivity(discover.class).setup().get();
        String[] pages = {"discover_good.php", "discover_hot.php"};
        // Visits tab 1 and then tab 0, so the second pass also checks switching back.
        for (int tab = 1; tab >= 0; tab--) {
            discover.mtab.setCurrentTab(tab);
            Activity page = discover.getLocalActivityManager().getCurrentActivity();
            assertEquals("http://yq.example/APP/php/" + pages[tab], shadowOf(web(page)).getLastLoadedUrl());
            for (int i = 0; i < 2; i++) {
                TextView label = (TextView) discover.mtab.getTabWidget().getChildAt(i).findViewById(R.id.tabtext);
                // The chosen tab's label is #f66f73 and the other's is #5f5f5f.
                assertEquals(Color.parseColor(i == tab ? "#f66f73" : "#5f5f5f"), label.getCurrentTextColor());
            }
        }
        discover.findViewById(R.id.loctext).performClick();
        // The location text only shows the toast 选择位置.
        assertEquals("选择位置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageOpensLinksRefreshesAndShowsFailure() throws Exception {
        pureweb page = open(pureweb.class, "推荐", null, "http://yq.example/APP/php/discover_good.php");
        // content.php opens a titled screen called 攻略详情, and searcher.php opens n_searcher titled
        // 搜索与筛选.
        assertEquals("攻略详情", link(page, "http://yq.example/APP/php/content.php?id=3").getStringExtra("title"));
        assertEquals("搜索与筛选", link(page, "http://yq.example/APP/php/searcher.php", n_searcher.class).getStringExtra("title"));
        failThenRefresh(page, "http://yq.example/APP/php/discover_good.php?page=2");

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) page.findViewById(R.id.refresh_layout);
        // Starts the spinner by hand and calls onRefresh as a swipe would. The loop waits up to
        // about 2 s (100 × 20 ms) for the spinner to stop.
        refresh.setRefreshing(true);
        page.onRefresh();
        for (int i = 0; i < 100 && refresh.isRefreshing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(refresh.isRefreshing());
        // The refresh must cause exactly one WebView reload.
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
    }

    @Test
    public void titledPageGoesBackThenClosesAndTitlesProfilePages() {
        String home = "http://yq.example/APP/php/userprofile.php?reqtype=home&userid=7";
        pureweb_withtitle page = open(pureweb_withtitle.class, "用户信息", "用户信息", home);
        // reqtype tpaccount, family and home give the titles in order. false means these pages
        // load in place.
        String[][] titles = {{"tpaccount", "第三方账户设置"}, {"family", "家庭成员管理"}, {"home", "用户信息"}};
        for (String[] t : titles) {
            assertFalse(client(page).shouldOverrideUrlLoading(web(page), "http://yq.example/APP/php/userprofile.php?reqtype=" + t[0]));
            assertEquals(t[1], page.title.getText());
        }
        // With two history entries, the first back goes back in the WebView. Once no history is
        // left, the second back finishes the screen.
        shadowOf(web(page)).pushEntryToHistory(home);
        shadowOf(web(page)).pushEntryToHistory("http://yq.example/APP/php/userprofile.php?reqtype=family");
        View back = page.findViewById(R.id.back_btn);
        back.performClick();
        assertFalse(page.isFinishing());
        assertEquals(home, web(page).getUrl());
        back.performClick();
        assertTrue(page.isFinishing());

        String family = "http://app-server.example/APP/php/userprofile.php?reqtype=family&userid=7";
        // A page that starts and finishes becomes the address that refresh returns to after the
        // next failure.
        client(page).onPageStarted(web(page), family, null);
        client(page).onPageFinished(web(page), family);
        refreshAfterFailure(page, family);
        // No assertion follows; the test only requires that this call does not throw.
        client(page).onPageFinished(web(page), "about:blank");
    }

    @Test
    public void homeSearchOpensTheSearcherWithItsFilterChoices() {
        home home = Robolectric.buildActivity(home.class).setup().get();
        home.findViewById(R.id.searchbtn).performClick();
        n_searcher searcher = StartTest.next(home, n_searcher.class);
        assertEquals("http://app.example/APP/php/searcher.php", shadowOf(web(searcher)).getLastLoadedUrl());
        ExpandableListView list = (ExpandableListView) searcher.findViewById(R.id.chooserlist);
        // Expanding group 0 and idling lays out its rows. Row 1 is the group's first child, whose
        // first option sits in item1. The other rows are headers read from catname.
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView first = (TextView) list.getChildAt(i).findViewById(i == 1 ? R.id.item1 : R.id.catname);
            shown.append(first.getText()).append(' ');
        }
        assertEquals("日期 周末 对象 格调 距离 价格 ", shown.toString());
        // Tapping an option shows 您勾选了 followed by the option's text.
        list.getChildAt(1).findViewById(R.id.item1).performClick();
        assertEquals("您勾选了周末", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void discoverListsAsScreens() {
        // The location set here is expected to be appended to content links as lng and lat.
        bear.mylng = 116.4;
        bear.mylat = 39.9;
        discover_good good = Robolectric.buildActivity(discover_good.class).setup().get();
        assertEquals("http://yq.example/APP/php/content.php?id=3&lng=116.4&lat=39.9",
                link(good, "http://yq.example/APP/php/content.php?id=3").getStringExtra("url"));
        assertEquals("搜索与筛选", link(good, "http://yq.example/APP/php/searcher.php", n_searcher.class).getStringExtra("title"));
        discover_hot hot = Robolectric.buildActivity(discover_hot.class).setup().get();
        assertEquals("http://yq.example/APP/php/discover_hot.php", shadowOf(web(hot)).getLastLoadedUrl());
        // The location screen only has to build with a WebView present.
        assertTrue(web(Robolectric.buildActivity(location.class).setup().get()) != null);
    }

    @Test
    public void settingsEntriesToast() {
        appsettings settings = Robolectric.buildActivity(appsettings.class).setup().get();
        // Each of these four entries only shows a toast, paired by index with the toasts array.
        int[] entries = {R.id.setshare, R.id.setpingjia, R.id.setlianxi, R.id.setclean};
        String[] toasts = {"分享给好友", "评价我们", "联系我们，或意见反馈", "清除缓存"};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void networkReceiverToastsTheNetworkStateOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // One broadcast gives exactly one toast, with mobile:, wifi: and active: lines.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().matches("mobile:(true|false)\nwifi:(true|false)\nactive:\\w+"));
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no mobile network info, the first line reads mobile:false.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("mobile:false\n"));
        // A new receiver instance called directly reports the same state as the registered one.
        new receiver_stateupdate().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("mobile:false\n"));
        // With no active network, the receiver shows the network-settings prompt instead of the
        // state lines.
        cm.setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查您的网络设置！", ShadowToast.getTextOfLatestToast());
    }
}
