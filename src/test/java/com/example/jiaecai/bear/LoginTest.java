/*
 * Checks that login replies from web pages are stored only when the page's host is the app server.
 * Logout must clear both the in-memory user and its saved copy. Entries that need a login must
 * send a logged-out user to the login page first. The tests call the WebViewClient callbacks and
 * the page's JavaScript interface directly instead of loading real pages. Login state goes in
 * through bear.userret2local and is checked both in bear's static fields and in its preferences.
 */
package com.example.jiaecai.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** Logging in and out, and the pages that need a login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Every web screen in these tests uses the view id mainwebView, and WebScreensTest imports
     * this helper too.
     */
    static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.mainwebView);
    }

    static WebViewClient client(Activity a) {
        // Returns the client the screen installed, so tests can call its callbacks as if the
        // WebView had fired them.
        return shadowOf(web(a)).getWebViewClient();
    }

    /**
     * Checks memory and storage alike: the fields are empty and the user_id key is gone from the
     * preferences, not just blank.
     */
    static void assertLoggedOut() {
        assertEquals("", bear.user_id);
        assertEquals("", bear.user_nickname);
        assertFalse(bear.bearsharedPreferences.contains("user_id"));
    }

    /** 我的 logged out: the user panel opens the login page; a page of {@code pageurl} calls loginsuccess. */
    static pureweb_withtitle loginFrom(String pageurl) {
        more more = Robolectric.buildActivity(more.class).setup().get();
        // Before login, the name reads 登录/注册 and the image comes from the launcher icon resource.
        assertEquals("登录/注册", ((TextView) more.findViewById(R.id.showname)).getText());
        assertEquals(R.drawable.ic_launcher,
                shadowOf(((ImageView) more.findViewById(R.id.showimage)).getDrawable()).getCreatedFromResId());
        more.findViewById(R.id.userpart).performClick();
        pureweb_withtitle login = StartTest.next(more, pureweb_withtitle.class);
        assertEquals("登录优趣", login.title.getText());
        // Records the page address. The loginsuccess call below is honoured or refused depending
        // on that address's host, since both tests use the same login.php path.
        client(login).onPageStarted(web(login), pageurl, null);
        ((pureweb_withtitle.JavaScriptInterface) shadowOf(web(login)).getJavascriptInterface("AndroidFunction"))
                .loginsuccess("7,小熊,13000000000,,");
        return login;
    }

    @Test
    public void loginPageOfTheBackendLogsTheUserIn() throws Exception {
        // An accepted login finishes the login screen and stores the values both in memory and in
        // the preferences.
        assertTrue(loginFrom("http://app-server.example/APP/php/login.php").isFinishing());
        assertEquals("7", bear.user_id);
        assertEquals("小熊", bear.bearsharedPreferences.getString("user_nickname", null));
        assertEquals("13000000000", bear.bearsharedPreferences.getString("user_mobilenum", null));
        assertEquals("", bear.user_email);
        // Writes a 5×5 image under the user photo name. The 我的 screen built next is expected to
        // show it at width 5.
        try (FileOutputStream photo = new FileOutputStream(bear.localfilepath + "default_userimage.jpg")) {
            Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        }
        more more = Robolectric.buildActivity(more.class).setup().get();
        assertEquals("小熊", ((TextView) more.findViewById(R.id.showname)).getText());
        assertEquals(5, ((BitmapDrawable) ((ImageView) more.findViewById(R.id.showimage)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void loginPageRefusesOtherSitesAndHandlesItsLinks() {
        // The same login.php path on another host: the screen stays open and nothing is stored.
        pureweb_withtitle login = loginFrom("http://elsewhere.example/APP/php/login.php");
        assertFalse(login.isFinishing());
        assertLoggedOut();
        // A native: link returns true, so the WebView does not load it, and its address is shown
        // as a toast.
        assertTrue(client(login).shouldOverrideUrlLoading(web(login), "native:loginweibo"));
        assertEquals("native:loginweibo", ShadowToast.getTextOfLatestToast());
        // An app-server page returns false, so the WebView loads it in place, and the title
        // changes to the register title.
        assertFalse(client(login).shouldOverrideUrlLoading(web(login), "http://app-server.example/APP/php/register.php"));
        assertEquals("注册优趣新用户", login.title.getText());
    }

    @Test
    public void userEntriesOpenTheirPageOnlyWhenLoggedIn() {
        // Parallel arrays: once the user is logged in, entries[i] is expected to open pages[i]
        // with userid 7.
        int[] entries = {R.id.myshoucang, R.id.mydingdan, R.id.myyouhui, R.id.myjiating};
        String[] pages = {"user_favor.php?userid=7", "user_order.php?userid=7", "user_youhui.php?userid=7",
                "userprofile.php?reqtype=family&userid=7"};
        more more = Robolectric.buildActivity(more.class).setup().get();
        // While logged out, every entry shows the login prompt and opens login.php instead of its
        // own page.
        for (int entry : entries) {
            more.findViewById(entry).performClick();
            assertEquals("请先注册/登录您的账号！", ShadowToast.getTextOfLatestToast());
            assertEquals("http://app-server.example/APP/php/login.php",
                    shadowOf(more).getNextStartedActivity().getStringExtra("url"));
        }
        // Logs in the way a server reply would, without any screen. The same 我的 instance then
        // routes each entry by the new user_id.
        bear.userret2local("7,小熊,13000000000,bear@app.example,info");
        for (int i = 0; i < entries.length; i++) {
            more.findViewById(entries[i]).performClick();
            assertEquals("http://app-server.example/APP/php/" + pages[i],
                    shadowOf(more).getNextStartedActivity().getStringExtra("url"));
        }
    }

    @Test
    public void settingsLogoutShowsOnlyWhenLoggedInAndClearsTheUser() {
        appsettings settings = Robolectric.buildActivity(appsettings.class).setup().get();
        // The logout entry is hidden while logged out.
        assertEquals(View.INVISIBLE, settings.setlogout.getVisibility());
        settings.findViewById(R.id.setzhanghu).performClick();
        assertEquals("http://yq.example/APP/php/login.php", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        bear.userret2local("7,小熊,13000000000,bear@app.example,info");
        // A new screen is built after login, so its logout entry is checked as created in the
        // logged-in state.
        settings = Robolectric.buildActivity(appsettings.class).setup().get();
        assertEquals(View.VISIBLE, settings.setlogout.getVisibility());
        settings.findViewById(R.id.setzhanghu).performClick();
        assertEquals("http://yq.example/APP/php/userprofile.php?reqtype=home&userid=7",
                shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        settings.setlogout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出登录？", shadowOf(dialog).getTitle());
        // Confirms the dialog. Idling the main looper lets the click run before the user is
        // checked as cleared and the screen as finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOut();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void profilePageLogoutLinkClearsTheUser() {
        bear.userret2local("7,小熊,13000000000,bear@app.example,info");
        more more = Robolectric.buildActivity(more.class).setup().get();
        more.findViewById(R.id.userpart).performClick();
        pureweb_withtitle profile = StartTest.next(more, pureweb_withtitle.class);
        // A logged-in user panel opens the profile home page with userid 7 instead of the login
        // page.
        assertEquals("http://app-server.example/APP/php/userprofile.php?reqtype=home&userid=7",
                shadowOf(web(profile)).getLastLoadedUrl());
        // Reaching logout.php inside the profile page logs the user out and closes the page; the
        // return value is not checked.
        client(profile).shouldOverrideUrlLoading(web(profile), "http://app-server.example/APP/php/logout.php");
        assertLoggedOut();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void loginScreenStoresTheUserAndHandlesItsLinks() {
        n_login login = Robolectric.buildActivity(n_login.class).setup().get();
        TextView title = (TextView) login.findViewById(R.id.title);
        assertTrue(client(login).shouldOverrideUrlLoading(web(login), "native:loginqq"));
        assertEquals("native:loginqq", ShadowToast.getTextOfLatestToast());
        assertFalse(client(login).shouldOverrideUrlLoading(web(login), "http://app-server.example/APP/php/n_register.php"));
        assertEquals("注册优趣新用户", title.getText());
        // Going back from the register page restores the login title and reloads login.php.
        login.findViewById(R.id.back_btn).performClick();
        assertEquals("登录优趣", title.getText());
        assertEquals("http://app-server.example/APP/php/login.php", shadowOf(web(login)).getLastLoadedUrl());

        n_login.JavaScriptInterface page = (n_login.JavaScriptInterface) shadowOf(web(login)).getJavascriptInterface("AndroidFunction");
        // A full five-field reply from another host is ignored.
        client(login).onPageStarted(web(login), "http://elsewhere.example/APP/php/login.php", null);
        page.returninfo("9,别处,13100000000,mom@app.example,info");
        client(login).onPageStarted(web(login), "http://app-server.example/APP/php/login.php", null);
        // A single-field reply from the app server falls below userret2local's four-field minimum,
        // so nothing is stored and the screen stays open.
        page.returninfo("8");
        // The reply's effects are checked only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOut();
        assertFalse(login.isFinishing());
        // Split with limit -1, "8,熊宝,,," has five fields. It is accepted with an empty phone and
        // email, shown as 登录成功：熊宝, and the screen finishes.
        page.returninfo("8,熊宝,,,");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8", bear.bearsharedPreferences.getString("user_id", null));
        assertEquals("熊宝", bear.user_nickname);
        assertEquals("", bear.user_mobilenum);
        assertEquals("登录成功：熊宝", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerSuccessClearsTheUserFields() {
        // A user id set beforehand shows that reaching regandloginsuccess.php empties it.
        bear.user_id = "7";
        n_register register = Robolectric.buildActivity(n_register.class).setup().get();
        // Other pages are left to the WebView, and the screen stays open.
        assertFalse(client(register).shouldOverrideUrlLoading(web(register), "http://app-server.example/APP/php/agree.php"));
        assertFalse(register.isFinishing());
        assertTrue(client(register).shouldOverrideUrlLoading(web(register), "http://app-server.example/APP/php/regandloginsuccess.php"));
        assertEquals("", bear.user_id);
        assertTrue(register.isFinishing());
    }

    @Test
    public void userSettingsShowsTheProfileAndLogsOut() {
        bear.userret2local("7,小熊,13000000000,bear@app.example,info");
        n_usersettings page = Robolectric.buildActivity(n_usersettings.class).setup().get();
        // The profile is loaded from server.example with userid 7 when the screen is created.
        assertEquals("http://server.example/APP/php/userprofile.php?reqtype=home&userid=7", shadowOf(web(page)).getLastLoadedUrl());
        // Here true is asserted: the screen handles logout.php itself instead of loading it.
        assertTrue(client(page).shouldOverrideUrlLoading(web(page), "http://server.example/APP/php/logout.php"));
        assertLoggedOut();
        assertTrue(page.isFinishing());
    }
}
