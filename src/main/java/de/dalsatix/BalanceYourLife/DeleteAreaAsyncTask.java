package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.content.Context;

// Delete an area from the database
public class DeleteAreaAsyncTask extends ProgressAsyncTask {
    /**
     * Set once in the constructor and read by the completion listener, which drops it from the
     * list; a null area makes the task a no-op that still reports completion.
     */
    public Area area;

    public DeleteAreaAsyncTask(Context context, String progressMessage, Area area) {
        super(context, progressMessage);
        this.area = area;
    }

    @Override
    protected Integer doInBackground(Activity... params) {
        Integer result = 0;
        if (params == null) return result;
        if (params.length == 0) return result;
        if (area == null) return result;

        DatabaseHelper dbHelper = new DatabaseHelper(params[0]);
        try {
            dbHelper.deleteArea(area);
        }
        finally {
            dbHelper.close();
        }
        // The area's own image file goes with it; template images are left alone.
        area.deleteDrawable();

        return result;
    }
}
