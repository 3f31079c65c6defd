/*
 * Loads the area templates and then every area from the database in the background. The list is
 * kept in the public field areaList, which the completion listener reads after the task finishes.
 */
package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.content.Context;

// Get all areas
public class GetAllAreasAsyncTask extends ProgressAsyncTask {
    private static final String logTag = Core.getLogTag("GetAllAreasAsyncTask");

    /**
     * Stays null when the guards return early because no activity was passed.
     */
    public AreaList areaList;

    public GetAllAreasAsyncTask(Context context, String progressMessage) {
        super(context, progressMessage);
    }

    @Override
    protected Integer doInBackground(Activity... params) {
        Integer result = 0;
        if (params == null) return result;
        if (params.length == 0) return result;
        Activity activity = params[0];
        if (activity == null) return result;

        Core.loadAreaTemplates(activity);

        DatabaseHelper dbHelper = new DatabaseHelper(activity);
        // The helper is closed in finally, so it is released even when the query throws.
        try {
            areaList = dbHelper.getAllAreas(activity);
        }
        finally {
            dbHelper.close();
        }

        return result;
    }
}
