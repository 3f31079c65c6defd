/*
 * Writes one Area, given at construction, into the database on a background thread while the
 * inherited progress dialog is shown.
 */
package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.content.Context;

// Insert an area into the database
public class InsertAreaAsyncTask extends ProgressAsyncTask {
    private Area area;

    public InsertAreaAsyncTask(Context context, String progressMessage, Area area) {
        super(context, progressMessage);
        this.area = area;
    }

    @Override
    protected Integer doInBackground(Activity... params) {
        Integer result = 0;
        if (params == null) return result;
        if (params.length == 0) return result;
        // With no area there is nothing to write, and the database is never opened.
        if (area == null) return result;

        DatabaseHelper dbHelper = new DatabaseHelper(params[0]);
        // The helper is closed in finally, so it is released even if the insert throws.
        try {
            dbHelper.insertArea(area);
        }
        finally {
            dbHelper.close();
        }

        return result;
    }
}
