/*
 * Lets the user share out Core.areaList.pointsToAssign among the areas. Tapping a row moves one
 * point from the pool into that area's newPoints, and the adapter's subtract icon calls
 * onSubtractPoint to move one point back. Save is enabled only once the pool reaches zero. It runs
 * SavePointsAsyncTask, and when that task completes the activity records the date, sets
 * Core.assignPointsOnStartup, saves the settings and finishes with RESULT_OK. Leaving through up
 * or back clears that flag instead. All of this state lives in static fields of Core.
 */
package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.app.ListActivity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.Date;

public class AssignPointsActivity extends ListActivity implements OnAsynTaskCompletedListener, OnSubtractPointListener {
	
	private static final String logTag = Core.getLogTag("AssignPointsActivity");
	
	private AssignPointsListAdapter assignPointsListAdapter;
	
	private MenuItem miSave;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assign_points_activity);

		assignPointsListAdapter = new AssignPointsListAdapter(this, Core.areaList);
		// The listener is registered before the adapter is attached, so that subtract clicks reach
		// this activity from the first draw.
		assignPointsListAdapter.setOnSubtractPointListener(this);
		setListAdapter(assignPointsListAdapter);
		
		updateTitle();
		updateListViewBackground();

		Core.showBackNav(this);
	}

	@Override
	public boolean onNavigateUp() {
		// Leaving without saving clears Core.assignPointsOnStartup; only a completed save sets it
		// to true again.
		Core.assignPointsOnStartup = false;
		finish();
		
		return true;
	}
	
	@Override
	public void onBackPressed() {
		Core.assignPointsOnStartup = false;
		
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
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
		
		// miSave is kept so that onPrepareOptionsMenu and onOptionsItemSelected can recognise the
		// item by reference.
		miSave = menu.add(R.string.save_mi_name);
		miSave.setIcon(android.R.drawable.ic_menu_save);
		miSave.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// refreshItems calls invalidateOptionsMenu, which makes this run again after each change:
		// with 2 points in the pool Save stays disabled, and at 0 it becomes enabled.
		miSave.setEnabled(Core.areaList.pointsToAssign == 0);
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item == miSave) {
			SavePointsAsyncTask savePointsAsyncTask = new SavePointsAsyncTask(this, getString(R.string.save_points));
			savePointsAsyncTask.setOnAsynTaskCompletedListener(this);
			// The activity is both the task's argument and its completion listener; the result is
			// handled in onAsynTaskCompleted.
			savePointsAsyncTask.execute(this);
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Area area = Core.areaList.get(position);
		
		// The pool is only taken from while it is positive, so this path never drives it below
		// zero; when it is empty a tap does nothing beyond the default handling.
		if (Core.areaList.pointsToAssign > 0) {
			area.newPoints++;
			Core.areaList.pointsToAssign--;
			
			super.onListItemClick(l, v, position, id);
			
			refreshItems();
		} else {
			super.onListItemClick(l, v, position, id);
		}
	}
	
	private void updateTitle() {
		String title = "";
		
		// 0 and 2 or more take the plural string, and exactly 1 takes the singular; the remaining
		// days follow the same rule.
		if (Core.areaList.pointsToAssign > 1 || Core.areaList.pointsToAssign == 0) {
			title = Core.areaList.pointsToAssign + " " + getString(R.string.points_count);
		} else {
			title = Core.areaList.pointsToAssign + " " + getString(R.string.point_count);
		}
		
		if (Core.remainingDays > 1 || Core.remainingDays == 0) {
			title = title + " (" + Core.remainingDays + " " + getString(R.string.days_count) + ")";
		} else {
			title = title + " (" + Core.remainingDays + " " + getString(R.string.day_count) + ")";
		}
		
		setTitle(title);
	}
	
	private void updateListViewBackground() {
		ListView listView = getListView();
		
		if (Core.areaList.size() > 0) {
			listView.setBackgroundColor(Color.argb(200, 0, 0, 0));
		} else {
			listView.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	private void refreshItems() {
		assignPointsListAdapter.notifyDataSetChanged();
		
		invalidateOptionsMenu();
		
		updateTitle();
		updateListViewBackground();
	}
	
	@Override
	public void onAsynTaskCompleted(AsyncTask<?, ?, ?> asyncTask) {
		if (asyncTask == null) return;
		
		// The class is compared exactly, so a subclass of SavePointsAsyncTask would not match
		// here.
		if (asyncTask.getClass() == SavePointsAsyncTask.class) {
			// The date and the flag are set before Core.saveSettings runs.
			Core.lastAssignedPointsDate = new Date();
			Core.assignPointsOnStartup = true;
			
			Core.saveSettings(this);
			
			setResult(Activity.RESULT_OK);
			finish();
		}
		
	}

	@Override
	public void onSubtractPoint(Area area) {
		if (area == null) return;
		
		// The pool grows only when the area gave up a point, so the sum of newPoints and
		// pointsToAssign stays the same; a zero or negative count is reset to 0.
		if (area.newPoints > 0) {
			area.newPoints--;
			Core.areaList.pointsToAssign++;
		} else {
			area.newPoints = 0;
		}

		refreshItems();
	}
	
}
