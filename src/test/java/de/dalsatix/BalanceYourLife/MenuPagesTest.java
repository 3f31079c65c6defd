/*
 * Opens each page item of main's menu and checks the web view's title, its URL and the bundled
 * asset behind it, then checks that the donate item shows its text.
 */
package de.dalsatix.BalanceYourLife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;

public class MenuPagesTest extends AppTestCase {

    @Test
    public void eachPageItemOpensItsLocalPage() throws Exception {
        // Each row pairs a menu item title with the string holding the URL its page loads.
        int[][] pages = {
                {R.string.imp_mi_name, R.string.imp_local_url},
                {R.string.dse_button_name, R.string.dse_local_url},
                {R.string.about_mi_name, R.string.about_local_url}};
        ActivityController<MainActivity> main = startMain(null);
        for (int[] page : pages) {
            selectMenuItem(main.get(), page[0]);
            WebViewActivity webViewActivity = startNext(main, WebViewActivity.class).get();
            // Taking main's started intent off the queue and bringing main back to the front lets
            // the next loop's startNext find the next page's intent.
            shadowOf(main.get()).getNextStartedActivity();
            main.restart().resume();

            String url = main.get().getString(page[1]);
            assertEquals(main.get().getString(page[0]), webViewActivity.getTitle().toString());
            WebView webView = (WebView) ((FrameLayout) webViewActivity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            try (InputStream asset = context.getAssets().open(url.substring("file:///android_asset/".length()))) {
                assertTrue(asset.read() > 0);
            }
        }
    }

    @Test
    public void donateShowsItsText() {
        ActivityController<MainActivity> main = startMain(null);
        selectMenuItem(main.get(), R.string.donate_mi_name);
        DonateActivity donate = startNext(main, DonateActivity.class).get();

        // The donate text sits at index 1 of the first frame inside the content view.
        FrameLayout frame = (FrameLayout) ((FrameLayout) donate.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(donate.getString(R.string.donate_text), ((TextView) frame.getChildAt(1)).getText().toString());
    }
}
