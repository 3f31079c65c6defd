/*
 * Robolectric tests that seed points rows at chosen ages, switch the view period through
 * SetViewActivity, and check how the totals and order of Core.areaList follow. Each chooseView
 * call picks a radio button, confirms it and returns to MainActivity before the asserts read the
 * list.
 */
package de.dalsatix.BalanceYourLife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

public class SetViewActivityTest extends AppTestCase {

    private void storePointsDaysAgo(Area area, int points, int days) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            ContentValues values = new ContentValues();
            values.put("area_id", area.id);
            values.put("points", points);
            // The long literal keeps the day-to-millisecond product in long, so 100 days times
            // 86,400,000 does not overflow int.
            values.put("date", Core.simpleDateFormat.format(new Date(new Date().getTime() - days * 86_400_000L)));
            databaseHelper.getWritableDatabase().insertOrThrow("points", null, values);
        } finally {
            databaseHelper.close();
        }
    }

    private void chooseView(ActivityController<MainActivity> main, int buttonId) {
        selectMenuItem(main.get(), R.string.view_mi_name);
        SetViewActivity setView = startNext(main, SetViewActivity.class).get();
        setView.findViewById(buttonId).performClick();
        setView.findViewById(R.id.ok_button).performClick();
        returnTo(main, setView);
    }

    @Test
    public void showsThePointsOfTheChosenPeriod() {
        storePointsDaysAgo(storeArea("Job", 0), 5, 10);
        storePointsDaysAgo(storeArea("Sport", 3), 4, 100);
        ActivityController<MainActivity> main = startMain(null);
        assertEquals("Sport", Core.areaList.get(0).name);
        // Sport leads with 7 = 3 + 4, so the starting view counts rows of every age.
        assertEquals(7, Core.areaList.get(0).viewPoints);

        chooseView(main, R.id.one_week_rbtn);
        assertEquals(Core.view_mode_one_week, context.getSharedPreferences("settings", 0).getInt("viewMode", -1));
        assertTrue(main.get().getTitle().toString().endsWith("(" + main.get().getString(R.string.one_week_view_short) + ")"));
        assertEquals("Sport", Core.areaList.get(0).name);
        // A one-week view drops the 100-day row (7 to 3) and Job's 10-day row (5 to 0), while
        // overallPoints stays 7.
        assertEquals(3, Core.areaList.get(0).viewPoints);
        assertEquals(0, Core.areaList.get(1).viewPoints);
        assertEquals(7, Core.areaList.get(0).overallPoints);

        chooseView(main, R.id.two_weeks_rbtn);
        // Two weeks takes in Job's 10-day row, so its 5 beats Sport's 3 and Job moves to the top.
        assertEquals("Job", Core.areaList.get(0).name);
        assertEquals(5, Core.areaList.get(0).viewPoints);

        chooseView(main, R.id.three_months_rbtn);
        // Three months still leaves out the 100-day row, so Sport stays at 3 in second place.
        assertEquals(3, Core.areaList.get(1).viewPoints);
        chooseView(main, R.id.overall_rbtn);
        assertEquals(7, Core.areaList.get(0).viewPoints);
    }
}
