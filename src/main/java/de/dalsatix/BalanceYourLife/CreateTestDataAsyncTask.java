/*
 * Background task that takes the first passed activity, fills the area templates and writes test
 * data through DatabaseHelper, closing the helper afterwards. It returns 0 in every case,
 * including when no activity is given.
 */
package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.content.Context;

public class CreateTestDataAsyncTask extends ProgressAsyncTask {

	public CreateTestDataAsyncTask(Context context, String progressMessage) {
		super(context, progressMessage);
	}
	
	@Override
	protected Integer doInBackground(Activity... activities) {
		Integer retValue = 0;
		
		if (activities == null)
			return retValue;
		
		if (activities.length == 0)
			return retValue;
		
		Core.loadAreaTemplates(activities[0]);
		DatabaseHelper databaseHelper = new DatabaseHelper(activities[0]);
		try {
			databaseHelper.createTestData(activities[0]);
		} finally {
			databaseHelper.close();
		}

		return retValue;
	}
}
