/*
 * Checks when the assign points screen opens by itself, how clicks move points between the pool
 * and the areas, and what saving or leaving does to the main list and the menu item. Points fall
 * due from the days since the last assignment that setLastAssignedDaysAgo stores, and none are due
 * without areas.
 */
package de.dalsatix.BalanceYourLife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AssignPointsActivityTest extends AppTestCase {

    @Test
    public void opensAtStartAndSavesAllPointsOfThePool() {
        setLastAssignedDaysAgo(2);
        storeArea("Job", 1);
        // Sport starts at 0 and gets no points row, so the assign list shows Job at row 0 and
        // Sport at row 1.
        storeArea("Sport", 0);
        ActivityController<MainActivity> main = startMain(null);
        assertTrue(findMenuItem(main.get(), R.string.assign_points_mi_name).isEnabled());
        AssignPointsActivity assign = startNext(main, AssignPointsActivity.class).get();

        assertEquals(4, Core.areaList.pointsToAssign);
        assertFalse(findMenuItem(assign, R.string.save_mi_name).isEnabled());
        ListView list = listOf(assign);
        // Four clicks give Sport all 4 pool points; subtracting one returns a point, the click on
        // Job takes it, and a further click on Job does nothing with the pool empty.
        for (int i = 0; i < 4; i++)
            shadowOf(list).performItemClick(1);
        listOf(assign).getChildAt(1).findViewById(R.id.subtract_point).performClick();
        shadowOf(list).performItemClick(0);
        assertEquals(0, Core.areaList.pointsToAssign);
        shadowOf(list).performItemClick(0);
        assertEquals(1, Core.areaList.get(0).newPoints);
        selectMenuItem(assign, R.string.save_mi_name);
        returnTo(main, assign);

        assertEquals(2, Core.areaList.size());
        assertEquals("Sport", Core.areaList.get(0).name);
        // Sport now has 3 and Job 1 + 1 = 2, so Sport sorts first; after the settings are reloaded
        // the assign item is off, since points were given today.
        assertEquals(3, Core.areaList.get(0).viewPoints);
        assertEquals(2, Core.areaList.get(1).viewPoints);
        assertEquals(null, shadowOf(main.get()).peekNextStartedActivity());
        Core.loadSettings(main.get());
        assertFalse(findMenuItem(main.get(), R.string.assign_points_mi_name).isEnabled());
    }

    @Test
    public void leavingWithoutSavingStopsOpeningAtStart() {
        setLastAssignedDaysAgo(3);
        storeArea("Job", 0);
        ActivityController<MainActivity> main = startMain(null);
        AssignPointsActivity assign = startNext(main, AssignPointsActivity.class).get();

        assign.onBackPressed();
        returnTo(main, assign);

        // Going back without saving neither reopens the screen nor uses up the due points, so the
        // item stays enabled.
        assertEquals(null, shadowOf(main.get()).peekNextStartedActivity());
        assertTrue(findMenuItem(main.get(), R.string.assign_points_mi_name).isEnabled());
    }

    @Test
    public void noPointsAreDueOnTheDayOfTheLastAssignmentOrWithoutAreas() {
        setLastAssignedDaysAgo(0);
        storeArea("Job", 0);
        MainActivity main = startMain(null).get();
        assertFalse(findMenuItem(main, R.string.assign_points_mi_name).isEnabled());

        setLastAssignedDaysAgo(5);
        Core.loadSettings(main);
        // With five days due, zero areas still allow no assignment while one area does, and
        // remainingDays counts those 5 days.
        assertFalse(Core.canAssignPoints(0));
        assertTrue(Core.canAssignPoints(1));
        assertEquals(5, Core.remainingDays);
    }
}
