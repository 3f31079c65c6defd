/*
 * Shows the shared Core.areaList as a list and sends menu, context menu and list clicks either to
 * other activities or to background tasks. Every task started here is added to asyncTasks and
 * reports back through onAsynTaskCompleted. That callback removes the task, updates Core.areaList
 * and calls refreshItems to redraw. The task list is handed to the next instance across
 * configuration changes and rebound to it in setAsyncTasks. Areas are loaded in onStart, so
 * setAsyncTasks must run in onCreate first, or a retained load would be started again.
 */
package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class MainActivity extends ListActivity implements OnAsynTaskCompletedListener {
    private static final String logTag = Core.getLogTag("MainActivity");

    /**
     * Request codes that onActivityResult uses to tell the launched activities apart; no branch
     * there handles donate_request.
     */
    private static final int add_area_request = 0;
    private static final int edit_area_request = 1;
    private static final int assign_points_request = 2;
    private static final int set_view_request = 3;
    private static final int donate_request = 4;

    /**
     * While false, the test-data menu item is never created, and its handler returns at once.
     */
    private Boolean createTestDataEnabled = false;

    private MenuItem miDse;
    private MenuItem miImp;
    private MenuItem miAbout;
    private MenuItem miDonate;
    private MenuItem miAddArea;
    private MenuItem miAssignPoints;
    private MenuItem miView;
    private MenuItem miCreateTestData;

    private AreaListAdapter areaListAdapter;

    /**
     * Tasks still running; each is removed in onAsynTaskCompleted when it finishes, and the list
     * is retained across configuration changes.
     */
    private ArrayList<ProgressAsyncTask> asyncTasks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        Core.mainActivity = this;

        // Settings are loaded before updateTitle reads Core.viewMode and Core.useShortNames.
        loadSettings();

        setAsyncTasks();

        // The adapter is built on the same Core.areaList object, so changes to that list show
        // after notifyDataSetChanged.
        areaListAdapter = new AreaListAdapter(this, Core.areaList);
        // Associate the array adapter with the list view in the default ListActivity for display
        setListAdapter(areaListAdapter);

        // Needed for onCreateContextMenu to be called when a list row is long-pressed.
        registerForContextMenu(getListView());

        updateTitle();
        updateListViewBackground();

        // Startup parameters may have been passed
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // assignPointsOnStartup
                if (extras.containsKey("assignPointsOnStartup")) {
                    // The flag is read later by loadAreas and onAsynTaskCompleted, which open the
                    // assign-points screen once areas exist.
                    Core.assignPointsOnStartup = extras.getBoolean("assignPointsOnStartup");
                }
            }
        }
    }

    private void setAsyncTasks() {
        // Returns whatever onRetainNonConfigurationInstance gave back in the previous instance, or
        // null on a fresh start.
        Object obj = getLastNonConfigurationInstance();
        if (obj != null) {
            if (obj instanceof ArrayList) {
                @SuppressWarnings("unchecked")
                ArrayList<ProgressAsyncTask> retainedTasks = (ArrayList<ProgressAsyncTask>)obj;
                asyncTasks = retainedTasks;
            }
        }
        if (asyncTasks == null) {
            asyncTasks = new ArrayList<>();
        }
        else {
            // Retained tasks still point at the old activity; rebinding gives each one this
            // context for a new progress dialog and this listener for completion.
            for (ProgressAsyncTask task : asyncTasks) {
                task.configurationChanged(this, this);
            }
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The next instance gets this list back in setAsyncTasks.
        return asyncTasks; // Might be null
    }

    private void loadSettings() {
        Core.loadSettings(this);
    }

    @SuppressWarnings("unused")
    private void saveSettings() {
        Core.saveSettings(this);
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialogs so none stays bound to this activity's window; the tasks keep
        // running and show a new dialog in configurationChanged.
        if (asyncTasks != null) {
            for (ProgressAsyncTask task : asyncTasks) {
                task.hideProgressDialog();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Make sure we have all areas loaded when resuming the activity
        loadAreas();

        // Also called each time the activity starts.
        Core.setAlarmToAssignPointsForYesterday(this, false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        miAddArea = menu.add(R.string.add_area_mi_name);
        miAddArea.setIcon(android.R.drawable.ic_menu_add);
        miAssignPoints = menu.add(R.string.assign_points_mi_name);
        miAssignPoints.setIcon(android.R.drawable.ic_menu_edit);
        miView= menu.add(R.string.view_mi_name);
        miView.setIcon(android.R.drawable.ic_menu_view);

        miImp = menu.add(R.string.imp_mi_name);
        miDse = menu.add(R.string.dse_button_name);
        miAbout = menu.add(R.string.about_mi_name);
        miDonate = menu.add(R.string.donate_mi_name);
        // The item exists only when test data is enabled, so the check in onOptionsItemSelected
        // guards a stale reference.
        if (createTestDataEnabled) {
            miCreateTestData = menu.add(R.string.create_test_data_mi_name);
            miCreateTestData.setIcon(android.R.drawable.ic_menu_manage);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called before each menu display, so the enabled state follows the current number of
        // areas.
        miAssignPoints.setEnabled(Core.canAssignPoints(Core.areaList.size()));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == miDse) {
            Core.showPrivacyPolicyActivity(this);
            return true;
        }
        else if (item == miImp) {
            Core.showImprintActivity(this);
            return true;
        }
        else if (item == miAbout) {
            Core.showAboutActivity(this);
            return true;
        }
        else if (item == miDonate) {
            Core.log(logTag, "Donate");
            Intent intent = new Intent(this, DonateActivity.class);
            startActivityForResult(intent, donate_request);
            return true;
        }
        else if (item == miAddArea) {
            Intent intent = new Intent(this, AreaActivity.class);
            startActivityForResult(intent, add_area_request);
            return true;
        }
        else if (item == miAssignPoints) {
            assignPoints();
            return true;
        }
        else if (item == miView) {
            Intent intent = new Intent(this, SetViewActivity.class);
            startActivityForResult(intent, set_view_request);
            return true;
        }
        else if (item == miCreateTestData) {
            if (!createTestDataEnabled) {
                return true;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.create_test_data_info);
            builder.setTitle(R.string.create_test_data_mi_name);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(R.string.yes_button_name, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    CreateTestDataAsyncTask task = new CreateTestDataAsyncTask(MainActivity.this, getString(R.string.creating_test_data));
                    task.setOnAsynTaskCompletedListener(MainActivity.this);
                    // The task is added before execute so that loadAreas and onDestroy see it
                    // while it runs.
                    asyncTasks.add(task);
                    task.execute(MainActivity.this);
                }
            });
            builder.setNegativeButton(R.string.no_button_name, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void assignPoints() {
        // Pending points on the shared list are reset before the assign screen opens.
        Core.areaList.resetPointsToAssign();
        Intent intent = new Intent(this, AssignPointsActivity.class);
        startActivityForResult(intent, assign_points_request);
    }

    /**
     * Kept so onContextItemSelected can tell this item apart by identity.
     */
    private MenuItem cmiDeleteAreaListItem;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v == getListView()) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            // The row position indexes Core.areaList directly, because the adapter is built on
            // that same list.
            Area a = Core.areaList.get(info.position);

            menu.setHeaderTitle(a.name);

            cmiDeleteAreaListItem = menu.add(R.string.delete_area_list_item_cmi_name);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item == cmiDeleteAreaListItem) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            // Final so the dialog listener can capture it; the area is removed from the list only
            // after the delete task completes.
            final Area a = Core.areaList.get(info.position);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(a.name);
            builder.setTitle(R.string.delete_area_title);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(R.string.yes_button_name, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DeleteAreaAsyncTask task = new DeleteAreaAsyncTask(MainActivity.this, getString(R.string.delete_area), a);
                    task.setOnAsynTaskCompletedListener(MainActivity.this);
                    asyncTasks.add(task);
                    task.execute(MainActivity.this);
                }
            });
            builder.setNegativeButton(R.string.no_button_name, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();

            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, AreaActivity.class);
        // AreaActivity gets edit mode and the area's position in Core.areaList.
        intent.putExtra("mode", AreaActivity.edit_area_mode);
        intent.putExtra("areaIndex", position);
        startActivityForResult(intent, edit_area_request);

        super.onListItemClick(l, v, position, id);
    }

    private void updateTitle() {
        // For example, 3 areas in one-week view without short names gives "3 " + areas_count + "
        // (" + one_week_view + ")"; one area uses the singular string; no areas shows the app
        // name.
        if (Core.areaList.size() > 0) {
            boolean shortNames = Core.useShortNames(this);

            String s;
            if (Core.areaList.size() > 1) {
                if (shortNames) {
                    s = getString(R.string.areas_count_short);
                }
                else {
                    s = getString(R.string.areas_count);
                }
            }
            else {
                if (shortNames) {
                    s = getString(R.string.area_count_short);
                }
                else {
                    s = getString(R.string.area_count);
                }
            }
            this.setTitle(Core.areaList.size() + " " + s + " (" + getViewModeString(shortNames) + ")");
        }
        else {
            this.setTitle(R.string.app_name);
        }
    }

    /**
     * Maps Core.viewMode to its display string, long or short; any unknown mode yields "?".
     */
    private String getViewModeString(boolean shortNames) {
        if (Core.viewMode == Core.view_mode_overall) {
            if (shortNames) {
                return getString(R.string.overall_view_short);
            }
            else {
                return getString(R.string.overall_view);
            }
        }
        else if (Core.viewMode == Core.view_mode_one_week) {
            if (shortNames) {
                return getString(R.string.one_week_view_short);
            }
            else {
                return getString(R.string.one_week_view);
            }
        }
        else if (Core.viewMode == Core.view_mode_two_weeks) {
            if (shortNames) {
                return getString(R.string.two_weeks_view_short);
            }
            else {
                return getString(R.string.two_weeks_view);
            }
        }
        else if (Core.viewMode == Core.view_mode_one_month) {
            if (shortNames) {
                return getString(R.string.one_month_view_short);
            }
            else {
                return getString(R.string.one_month_view);
            }
        }
        else if (Core.viewMode == Core.view_mode_three_months) {
            if (shortNames) {
                return getString(R.string.three_months_view_short);
            }
            else {
                return getString(R.string.three_months_view);
            }
        }
        else return "?";
    }

    private void updateListViewBackground() {
        ListView lv = this.getListView();
        if (Core.areaList.size() > 0) {
            // Semi transparent background (0 = transparent, 255 = opaque)
            lv.setBackgroundColor(Color.argb(200, 0, 0, 0));
        }
        else {
            lv.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Call after any change to Core.areaList, so the rows, title and background stay in step.
     */
    private void refreshItems() {
        areaListAdapter.notifyDataSetChanged();
        updateTitle();
        updateListViewBackground();
    }

    // Load all areas from the database unless they are already loaded or being loaded
    private void loadAreas() {
        // Only a running GetAllAreasAsyncTask blocks a new load here; other task types do not.
        if (Core.asyncTaskExists(asyncTasks, GetAllAreasAsyncTask.class)) return; // Already trying to load areas
        // A non-empty list counts as loaded, so clearing the list is what forces the next call to
        // reload. If the database holds no areas, the list stays empty and every call starts a new
        // load.
        if (Core.areaList.size() > 0) {
            // Already loaded
            if (Core.assignPointsOnStartup && Core.canAssignPoints(Core.areaList.size())) {
                assignPoints();
            }
            return;
        }

        // The result arrives in onAsynTaskCompleted, which fills Core.areaList.
        GetAllAreasAsyncTask task = new GetAllAreasAsyncTask(this, getString(R.string.loading_areas));
        task.setOnAsynTaskCompletedListener(this);
        asyncTasks.add(task);
        task.execute(MainActivity.this);
    }

    @Override
    public void onAsynTaskCompleted(AsyncTask<?, ?, ?> asyncTask) {
        if (asyncTask == null) return;
        // Uses exact class comparison, so a subclass of these tasks would match no branch.
        if (asyncTask.getClass() == GetAllAreasAsyncTask.class) {
            GetAllAreasAsyncTask task = (GetAllAreasAsyncTask)asyncTask;
            asyncTasks.remove(asyncTask);
            // The contents are replaced in place rather than by a new list, because the adapter
            // holds this list object.
            Core.areaList.clear();
            Core.areaList.addAll(task.areaList);
            refreshItems();
            // Covers a startup request made while the areas were still loading.
            if (Core.assignPointsOnStartup && Core.canAssignPoints(Core.areaList.size())) {
                assignPoints();
            }
        }
        else if (asyncTask.getClass() == DeleteAreaAsyncTask.class) {
            DeleteAreaAsyncTask task = (DeleteAreaAsyncTask)asyncTask;
            asyncTasks.remove(asyncTask);
            // After the removal, percentages are recomputed for the remaining areas.
            Core.areaList.remove(task.area);
            Core.areaList.updatePercentages(this);
            refreshItems();
        }
        else if (asyncTask.getClass() == CreateTestDataAsyncTask.class) {
            asyncTasks.remove(asyncTask);
            // Clearing first is required: loadAreas skips the load while the list is non-empty.
            Core.areaList.clear();
            refreshItems();
            loadAreas();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For add, assign and view results, the list is emptied so the next loadAreas reads it
        // fresh from the database. For an edit, the list is kept and only redrawn.
        if (requestCode == add_area_request) {
            if (resultCode == Activity.RESULT_OK) {
                Core.areaList.clear();
                refreshItems();
            }
        }
        else if (requestCode == edit_area_request) {
            if (resultCode == Activity.RESULT_OK) {
                refreshItems();
            }
        }
        else if (requestCode == assign_points_request) {
            if (resultCode == Activity.RESULT_OK) {
                Core.areaList.clear();
                refreshItems();
            }
        }
        else if (requestCode == set_view_request) {
            if (resultCode == Activity.RESULT_OK) {
                Core.areaList.clear();
                refreshItems();
            }
        }
    }
}
