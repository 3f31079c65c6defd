/*
 * Lets the user pick one of five view modes with radio buttons. The current Core.viewMode is
 * checked on open. OK stays disabled until some button is checked. OK stores the choice in
 * Core.viewMode, saves settings and returns RESULT_OK, and MainActivity then clears and redraws
 * its list. Cancel returns RESULT_CANCELED.
 */
package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SetViewActivity extends Activity implements View.OnClickListener, OnAsynTaskCompletedListener {
    private static final String logTag = Core.getLogTag("SetViewActivity");

    private Button btnOK;
    private Button btnCancel;
    private RadioGroup rgView;
    private RadioButton rbtnOverall;
    private RadioButton rbtnOneWeek;
    private RadioButton rbtnTwoWeeks;
    private RadioButton rbtnOneMonth;
    private RadioButton rbtnThreeMonths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_view_activity);
        setTitle(R.string.set_view_dialog_title);
        Core.showBackNav(this);

        btnOK = findViewById(R.id.ok_button);
        btnOK.setOnClickListener(this);
        btnCancel = findViewById(R.id.cancel_button);
        btnCancel.setOnClickListener(this);
        rgView = findViewById(R.id.view_radio_group);
        rbtnOverall = findViewById(R.id.overall_rbtn);
        rbtnOverall.setOnClickListener(this);
        rbtnOneWeek = findViewById(R.id.one_week_rbtn);
        rbtnOneWeek.setOnClickListener(this);
        rbtnTwoWeeks = findViewById(R.id.two_weeks_rbtn);
        rbtnTwoWeeks.setOnClickListener(this);
        rbtnOneMonth = findViewById(R.id.one_month_rbtn);
        rbtnOneMonth.setOnClickListener(this);
        rbtnThreeMonths = findViewById(R.id.three_months_rbtn);
        rbtnThreeMonths.setOnClickListener(this);

        // Check the radio button of the current view mode
        if (Core.viewMode == Core.view_mode_overall) {
            rbtnOverall.setChecked(true);
        }
        else if (Core.viewMode == Core.view_mode_one_week) {
            rbtnOneWeek.setChecked(true);
        }
        else if (Core.viewMode == Core.view_mode_two_weeks) {
            rbtnTwoWeeks.setChecked(true);
        }
        else if (Core.viewMode == Core.view_mode_one_month) {
            rbtnOneMonth.setChecked(true);
        }
        else if (Core.viewMode == Core.view_mode_three_months) {
            rbtnThreeMonths.setChecked(true);
        }

        updateControls();
    }

    @Override
    public boolean onNavigateUp() {
        // Finishes without setResult, so the caller receives the default RESULT_CANCELED.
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
    public void onClick(View v) {
        if (v == null) return;
        else if (v == btnOK) {
            // Returns without closing when no button is checked; OK is normally disabled in that
            // state.
            if (!validateControls()) return;
            if (rbtnOverall.isChecked()) {
                Core.viewMode = Core.view_mode_overall;
            }
            else if (rbtnOneWeek.isChecked()) {
                Core.viewMode = Core.view_mode_one_week;
            }
            else if (rbtnTwoWeeks.isChecked()) {
                Core.viewMode = Core.view_mode_two_weeks;
            }
            else if (rbtnOneMonth.isChecked()) {
                Core.viewMode = Core.view_mode_one_month;
            }
            else if (rbtnThreeMonths.isChecked()) {
                Core.viewMode = Core.view_mode_three_months;
            }
            // The new mode is saved before RESULT_OK is set and the activity finishes.
            Core.saveSettings(this);
            setResult(RESULT_OK);
            finish();
        }
        else if (v == btnCancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
        else {
            // Radio button clicks end up here and re-evaluate whether OK may be enabled.
            updateControls();
        }
    }

    @Override
    public void onAsynTaskCompleted(AsyncTask<?, ?, ?> asyncTask) {

    }

    private boolean validateControls() {
        // RadioGroup reports -1 when no button in the group is checked.
        return rgView.getCheckedRadioButtonId() != -1;
    }

    private void updateControls() {
        btnOK.setEnabled(validateControls());
    }
}
