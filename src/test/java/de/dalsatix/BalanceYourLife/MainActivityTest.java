package de.dalsatix.BalanceYourLife;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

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
        assertEquals("Sport", ((TextView) list.getChildAt(0).findViewById(R.id.detail)).getText().toString());
        assertEquals("6", ((TextView) list.getChildAt(0).findViewById(R.id.points)).getText().toString());
        assertEquals(75.0, Core.areaList.get(0).percentages, 0.001);
        assertEquals("2 " + main.getString(R.string.areas_count_short) + " (" + main.getString(R.string.overall_view_short) + ")",
                main.getTitle().toString());
    }
}
