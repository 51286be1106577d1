/*
 * Opens the agreement row and the policy row from the mine tab in turn. For each page the test
 * checks the URL it loaded and that its own WebViewClient keeps other links in the same WebView.
 * It then checks that the page's return button finishes it.
 */
package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleWebViewTest {

    @Test
    public void agreementAndPolicyRowsOpenTheirPages() throws Exception {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.tab_mine).performClick();
        // rows and urls are parallel arrays: row i must load url i.
        int[] rows = {R.id.protoco_layout, R.id.secret_layout};
        String[] urls = {"http://docs.example/user_agreement.html", "http://docs.example/privacy_policy.html"};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // Each pass starts a new page activity, which follow returns from home.
            Activity page = TestApp.follow(home);
            WebView web = page.findViewById(R.id.web_view);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            // Its own client: a link clicked on the page loads in this WebView, not a browser.
            WebViewClient client = shadowOf(web).getWebViewClient();
            // The URL is one the page never loaded; false is expected for it too.
            assertFalse(client.shouldOverrideUrlLoading(web, "http://docs.example/other.html"));

            // The return button finishes the page and leaves home ready for the next row.
            page.findViewById(R.id.top_return).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
