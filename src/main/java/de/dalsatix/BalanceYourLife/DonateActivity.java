/*
 * Sets the title, shows the donate text through Core and offers up navigation; going up only
 * finishes the activity, so the screen that started it shows again.
 */
package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the donate text.
 */
public class DonateActivity extends Activity {
    private static final String logTag = Core.getLogTag("DonateActivity");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.donate_mi_name);
        Core.showTextView(this, R.string.donate_text);
        Core.showBackNav(this);
    }

    @Override
    public boolean onNavigateUp() {
        finish();
        return true;
    }
}
