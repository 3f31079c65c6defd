/*
 * Presents the shared Core.areaTemplateList as a pick list. Tapping a row hands its position back
 * to the calling activity as the "areaTemplateIndex" extra with RESULT_OK and then closes. The
 * title shows the number of templates, and the list gets a dark background only when it has
 * entries.
 */
package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

public class AreaTemplatesActivity extends ListActivity {
	
	private static final String logTag = Core.getLogTag("AreaTemplatesActivity");
	
	private AreaTemplateListAdapter areaTemplateListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_templates_activity);

		// The adapter reads the shared list directly, so a row's position is also that template's
		// index in Core.areaTemplateList.
		areaTemplateListAdapter = new AreaTemplateListAdapter(this, Core.areaTemplateList);
		setListAdapter(areaTemplateListAdapter);
		
		updateTitle();
		updateListViewBackground();
		
		Core.showBackNav(this);
	}

	@Override
	public boolean onNavigateUp() {
		// Finishing here without setResult leaves the caller with the default cancelled result.
		finish();
		
		return true;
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
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent result = new Intent();
		// The position is returned, not the template itself, so the caller must look it up in the
		// same list.
		result.putExtra("areaTemplateIndex", position);
		
		setResult(Activity.RESULT_OK, result);
		finish();
	}
	
	private void updateTitle() {
		String title = "";
		
		// A count of 1 uses the singular string, while 0 or 3 use the plural string, for example
		// "3 " followed by area_templates_count.
		if (Core.areaTemplateList.size() > 0) {
			if (Core.areaTemplateList.size() > 1) {
				title = Core.areaTemplateList.size() + " " + getString(R.string.area_templates_count);
			} else {
				title = Core.areaTemplateList.size() + " " + getString(R.string.area_template_count);
			}
		} else {
			title = Core.areaTemplateList.size() + " " + getString(R.string.area_templates_count);
		}
		
		setTitle(title);
	}
	
	private void updateListViewBackground() {
		ListView listView = getListView();
		
		if (Core.areaTemplateList.size() > 0) {
			// Black at alpha 200 of 255 gives a mostly opaque dark backdrop behind the rows.
			listView.setBackgroundColor(Color.argb(200, 0, 0, 0));
		} else {
			listView.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
}
