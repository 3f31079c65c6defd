/*
 * Checks that generating test data replaces the stored areas with twelve generated ones and
 * refreshes MainActivity's list.
 */
package de.dalsatix.BalanceYourLife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class TestDataTest extends AppTestCase {

    @Test
    public void replacesAreasWithTestDataAndListsThem() {
        storeArea("Mine", 50);
        MainActivity main = startMain(null).get();

        // As the confirmed menu item starts it.
        CreateTestDataAsyncTask task = new CreateTestDataAsyncTask(main, main.getString(R.string.creating_test_data));
        task.setOnAsynTaskCompletedListener(main);
        task.execute(main);
        // The asserts depend on idle() letting the task and its listener finish.
        idle();

        assertEquals(12, main.getListAdapter().getCount());
        assertEquals(12, Core.areaList.size());
        assertEquals(-1, Core.areaList.indexOf(new Area("Mine")));
        // Equal totals show the default view counts all points, and different first and last
        // values show the generated points vary.
        assertEquals(Core.areaList.get(0).overallPoints, Core.areaList.get(0).viewPoints);
        assertNotEquals(Core.areaList.get(0).viewPoints, Core.areaList.get(11).viewPoints);
    }
}
