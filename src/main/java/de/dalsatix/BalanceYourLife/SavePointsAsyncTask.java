/*
 * Writes the current point changes to the database on a background thread, passing the activity to
 * the helper, while the inherited progress dialog is shown.
 */
package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.content.Context;

// Save point changes to database
public class SavePointsAsyncTask extends ProgressAsyncTask {

    public SavePointsAsyncTask(Context context, String progressMessage) {
        super(context, progressMessage);
    }

    @Override
    protected Integer doInBackground(Activity... params) {
        Integer result = 0;
        if (params == null) return result;
        if (params.length == 0) return result;
        DatabaseHelper dbHelper = new DatabaseHelper(params[0]);
        try {
            dbHelper.savePointsToAreas(params[0]);
        }
        finally {
            // The helper is closed in finally, so it is released even if saving throws.
            dbHelper.close();
        }

        return result;
    }
}
