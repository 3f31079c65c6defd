/*
 * Hosts one WebView, made in code as the whole content view, and loads the URL from the starting
 * intent into it; up navigation finishes the activity.
 */
package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at the extra "filePath" under the extra "title", if one is given.
 */
public class WebViewActivity extends Activity {
    private static final String logTag = Core.getLogTag("WebViewActivity");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The WebView is built in code with no layout file, so tests find it as the first child of
        // android.R.id.content.
        WebView webView = new WebView(this);
        setContentView(webView);
        Core.showBackNav(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Without a "title" extra the activity keeps its default title.
        if (title != null) {
            setTitle(title);
        }
        webView.loadUrl(intent.getStringExtra("filePath"));
    }

    @Override
    public boolean onNavigateUp() {
        finish();
        return true;
    }
}
