package de.dalsatix.BalanceYourLife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

/**
 * Runs the app as Android joins it: tasks run when they are started, their results arrive on the
 * main looper, and the app's static state starts anew in each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Context context;

    @Before
    public void resetApp() {
        context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Core.areaList.clear();
        Core.areaTemplateList.clear();
        Core.viewMode = Core.view_mode_overall;
        Core.assignPointsOnStartup = true;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Stores the last assignment date as a person's last use of the app would have.
    protected void setLastAssignedDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putLong("lastAssignedPointsDate", calendar.getTimeInMillis()).commit();
    }

    protected Area storeArea(String name, int points) {
        Area area = new Area(name, points, "", "Default");
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            databaseHelper.insertArea(area);
        } finally {
            databaseHelper.close();
        }
        return area;
    }

    protected static ActivityController<MainActivity> startMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    protected static ListView listOf(Activity activity) {
        ListView listView = activity.findViewById(android.R.id.list);
        listView.measure(0, 0);
        listView.layout(0, 0, 480, 2000);
        return listView;
    }

    // Opens the options menu as Android does and selects the item with that title.
    protected static void selectMenuItem(Activity activity, int titleId) {
        MenuItem item = findMenuItem(activity, titleId);
        assertTrue(item.isEnabled());
        activity.onOptionsItemSelected(item);
        idle();
    }

    protected static MenuItem findMenuItem(Activity activity, int titleId) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(titleId)))
                return menu.getItem(i);
        }
        return null;
    }

    // The activity that `parent` started last, started in front of it.
    protected static <T extends Activity> ActivityController<T> startNext(ActivityController<? extends Activity> parent, Class<T> type) {
        Intent intent = shadowOf(parent.get()).peekNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> child = Robolectric.buildActivity(type, intent).setup();
        parent.pause().stop();
        idle();
        return child;
    }

    // Hands the finished child's result back to `parent`, which then comes to the front again.
    protected static void returnTo(ActivityController<? extends Activity> parent, Activity child) {
        assertTrue(child.isFinishing());
        Intent intent = shadowOf(parent.get()).getNextStartedActivity();
        shadowOf(parent.get()).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        parent.restart().resume();
        idle();
    }
}
