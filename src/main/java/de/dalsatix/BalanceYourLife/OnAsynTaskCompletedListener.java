/*
 * Callback through which ProgressAsyncTask hands a finished task back to its owner.
 */
package de.dalsatix.BalanceYourLife;

import android.os.AsyncTask;

public interface OnAsynTaskCompletedListener {
    public void onAsynTaskCompleted(AsyncTask<?, ?, ?> asyncTask);
}
