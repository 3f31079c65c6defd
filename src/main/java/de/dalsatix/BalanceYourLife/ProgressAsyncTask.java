/*
 * Base class for background tasks that take an Activity parameter and show a modal progress dialog
 * while they run. The dialog is shown in onPreExecute, and subclasses override doInBackground for
 * the work. In onPostExecute the dialog is hidden and the listener, if any, receives the task.
 * When the owning activity is recreated, it calls hideProgressDialog on the old instance and
 * configurationChanged on the new one, which swaps in the new context and listener and shows the
 * dialog again.
 */
package de.dalsatix.BalanceYourLife;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

public class ProgressAsyncTask extends AsyncTask<Activity, Integer, Integer> {
    private static final String logTag = Core.getLogTag("ProgressAsyncTask");

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String progressMessage;
    private OnAsynTaskCompletedListener onAsynTaskCompletedListener;
    /**
     * Null whenever no dialog is showing.
     */
    private AlertDialog progressDialog;

    public ProgressAsyncTask(Context context, String progressMessage) {
        super();
        this.context = context;
        this.progressMessage = progressMessage;
        this.progressDialog = null;
    }

    @Override
    protected void onPreExecute() {
        showProgressDialog();
    }

    @Override
    protected Integer doInBackground(Activity... params) {
        Integer result = 0;
        if (params == null) return result;
        if (params.length == 0) return result;

        // Let it be overridden
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        hideProgressDialog();
        if (onAsynTaskCompletedListener != null) {
            // Runs on the UI thread after the dialog is hidden, so the listener may update views.
            onAsynTaskCompletedListener.onAsynTaskCompleted(this);
        }
    }

    public void setOnAsynTaskCompletedListener(OnAsynTaskCompletedListener listener) {
        this.onAsynTaskCompletedListener = listener;
    }

    private void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.progress);
        progressDialog = builder.create();
        progressDialog.show();

        // Looked up after show(), because the dialog's content view is created only when it is
        // shown.
        TextView t = progressDialog.findViewById(R.id.text);
        if (t != null) {
            t.setText(progressMessage);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Set to null after dismissing, so a second call does nothing.
        progressDialog = null;
    }

    public void configurationChanged(Context context, OnAsynTaskCompletedListener listener) {
        setOnAsynTaskCompletedListener(listener);
        this.context = context;
        showProgressDialog();
    }

    public void cancel() {
        hideProgressDialog();
        // Passing false lets a running doInBackground finish without interruption; after
        // cancellation AsyncTask skips onPostExecute, so the listener is not notified.
        cancel(false);
    }
}
