/*
 * Checks what MainActivity lists and shows in its title after loading areas from the database, and
 * that a rotation during loading keeps a single load for the new instance.
 */
package de.dalsatix.BalanceYourLife;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startsWithAppNameOnEmptyDatabase() {
        MainActivity main = startMain(null).get();

        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
        assertEquals(0, main.getListAdapter().getCount());
    }

    @Test
    public void listsStoredAreasHighestPointsFirst() {
        storeArea("Job", 2);
        storeArea("Sport", 6);

        MainActivity main = startMain(null).get();

        ListView list = listOf(main);
        assertEquals(2, list.getAdapter().getCount());
        // Sport with 6 points is row 0 ahead of Job with 2, taking 6 / 8 = 75 %; the title counts
        // the areas with the plural word and names the overall view.
        assertEquals("Sport", ((TextView) list.getChildAt(0).findViewById(R.id.detail)).getText().toString());
        assertEquals("6", ((TextView) list.getChildAt(0).findViewById(R.id.points)).getText().toString());
        assertEquals(75.0, Core.areaList.get(0).percentages, 0.001);
        assertEquals("2 " + main.getString(R.string.areas_count_short) + " (" + main.getString(R.string.overall_view_short) + ")",
                main.getTitle().toString());
    }

    @Test
    public void rotationHandsTheLoadingTaskToTheNewInstance() {
        storeArea("Job", 2);
        List<Runnable> started = new ArrayList<>();
        // Started tasks are only collected, so the load that setup starts is still pending when
        // the activity is recreated.
        ShadowPausedAsyncTask.overrideExecutor(started::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        controller.recreate();
        started.get(0).run();
        idle();

        // One collected task means recreation starts no second load; running that one task still
        // fills the new instance's list, and a single area takes the singular count word.
        assertEquals(1, started.size());
        assertEquals(1, controller.get().getListAdapter().getCount());
        assertEquals("1 " + controller.get().getString(R.string.area_count_short) + " (" + controller.get().getString(R.string.overall_view_short) + ")",
                controller.get().getTitle().toString());
    }
}
