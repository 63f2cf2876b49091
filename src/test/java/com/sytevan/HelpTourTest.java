/*
 * Walks the first-launch help tour to its last page, which holds the login choice. It checks that
 * both ways out, skipping or logging in, land on Home with the first-launch flag cleared.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.sytevan.utils.PrefrenceUtils;

import org.junit.Test;

/** The first-launch help tour and its login choice. */
public class HelpTourTest extends AppTest {

    /**
     * The tour has five pages. Item 4 is the last one, counting from zero, and holds the login
     * choice. A step lets the page change settle.
     */
    private void openLoginPage() {
        phone.launch();
        phone.waitFor(HelpTourActivity.class);
        ViewPager pager = (ViewPager) view(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        phone.step();
    }

    @Test
    public void termsThenSkipGoesToTheSplashFlow() {
        openLoginPage();
        click(R.id.terms_of_use);
        WebView page = (WebView) phone.waitFor(ScoreCardActivity.class).findViewById(R.id.webView);
        // The terms open in ScoreCardActivity's web view, which loads the terms page from the
        // local server.
        assertEquals("http://127.0.0.1:8080/terms", shadowOf(page).getLastLoadedUrl());
        phone.back();
        phone.waitFor(HelpTourActivity.class);
        click(R.id.skip);
        // Two skips are needed: one past the tour and one past the login prompt. They leave the
        // player a guest with Facebook id "0".
        click(R.id.skip_button);
        phone.waitFor(HomeActivity.class);
        assertFalse(PrefrenceUtils.getFirstLaunch());
        assertEquals("0", PrefrenceUtils.getFacebookId());
    }

    @Test
    public void facebookLoginGoesToTheSplashFlowLoggedIn() {
        openLoginPage();
        click(R.id.fb_login_button);
        phone.waitFor(HomeActivity.class);
        // The id is set only after Home opens, so it is awaited rather than asserted at once.
        phone.waitUntil("login", () -> "100001".equals(PrefrenceUtils.getFacebookId()));
        assertFalse(PrefrenceUtils.getFirstLaunch());
    }
}
