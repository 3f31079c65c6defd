/*
 * Holds the app-wide static state and the helpers that read and change it. That state is the area
 * and template lists, the date points were last assigned, the view mode and the log switches.
 * loadSettings and saveSettings keep the date and view mode in the private "settings" preferences,
 * and canAssignPoints compares that date with today in whole calendar days.
 * setAlarmToAssignPointsForYesterday schedules an hourly broadcast to AlarmReceiver.
 * createStatusBarNotificationToAssignPointsForYesterday reloads settings, counts areas in the
 * database and, only when points are due, posts a notification that opens MainActivity. The
 * remaining methods are view, dialog, keyboard, permission, toast and WebView helpers that take
 * the calling activity and do nothing, or return a default, when it is null.
 */
package de.dalsatix.BalanceYourLife;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public final class Core {
	static MainActivity mainActivity = null;
	
	private static final String projectlogName = "mpbyl";
	/**
	 * Evaluates to "mpbyl.Core". projectlogName is a constant declared above, so it is already set
	 * when this static initializer runs.
	 */
	private static final String logTag = getLogTag("Core");
	
	/**
	 * The builders and createNotificationChannel use the same id. On API 26+ a notification posted
	 * to a channel that was never registered is not shown.
	 */
	private static final String channel_id = "main";
	/**
	 * The two notifications use distinct ids so that posting one never replaces the other.
	 */
	private static final int assign_points_for_yesterday_status_bar_notification_id = 1;
	private static final int test_status_bar_notification_id = 2;

	static AreaList areaList = new AreaList(10);
	/**
	 * Stays empty until loadAreaTemplates fills it with twelve templates on its first call with a
	 * non-null context.
	 */
	static AreaTemplateList areaTemplateList = new AreaTemplateList(12);

	// Stores the last date on which points have been assigned.
	static Date lastAssignedPointsDate = new Date();
	
	/**
	 * Written only as a side effect of canAssignPoints. It holds the whole calendar days between
	 * the last assignment and today, and is negative if the stored date lies in the future.
	 */
	static long remainingDays = 0;

	/**
	 * 86,400,000 fits in an int. It is only used to divide long millisecond values, so the result
	 * stays long.
	 */
	private static final int one_day_in_ms = 24 * 60 * 60 * 1000;
	
	/**
	 * With FLAG_UPDATE_CURRENT, a later call with this same code and intent reuses the
	 * PendingIntent, so the new alarm replaces the old one instead of adding a second.
	 */
	private static final int assign_points_for_yesterday_alarm_request_code = 1;
	
	static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	// Stores if points should automatically be assigned on startup.
	static boolean assignPointsOnStartup = true;
	
	static final int view_mode_overall = 0;
	static final int view_mode_one_week = 1;
	static final int view_mode_two_weeks = 2;
	static final int view_mode_one_month = 3;
	static final int view_mode_three_months = 4;
	/**
	 * Stored as an int under "viewMode"; loadSettings falls back to view_mode_overall when the key
	 * is missing.
	 */
	static int viewMode = view_mode_overall;
	
	/**
	 * Both flags start false, so log and the first logError overload do nothing unless a flag is
	 * switched on at runtime.
	 */
	static boolean debugLogEnabled = false;
	private static boolean errorLogEnabled = false;
	
	public static void log(String tag, String message) {
		if (!debugLogEnabled)
			return;

		Log.d(tag, message);
	}
	
	public static void log(String tag, String message, Object object) {
		if (!debugLogEnabled)
			return;
		String messageWithObject;
		// Plain concatenation would print "null"; this branch marks a missing object as "<null>"
		// instead.
		if (object == null)
			messageWithObject = message + "<null>";
		else
			messageWithObject = message + object;
		Log.d(tag, messageWithObject);
	}
	
	public static void logError(String tag, String message) {
		if (!errorLogEnabled)
			return;
		
		Log.e(tag, message);
	}
	
	public static void logError(String tag, Exception e) {
		if (e == null)
			return;
		
		// The stack trace is printed before the flag check, so it is printed even while error
		// logging is off.
		e.printStackTrace();
		
		if (!errorLogEnabled)
			return;
		Log.e(tag, e.toString());
	}
	
	public static String getLogTag(String tag) {
		return projectlogName + "." + tag;
	}
	
	// Helper function to create a view for text output.
	public static void showTextView(Activity activity, int stringId) {
		showTextView(activity, activity.getString(stringId));
	}
	
	/**
	 * Replaces the activity's whole content view. The text lies over a centered background image
	 * on a black backdrop with alpha 200 of 255, so the image shows faintly through.
	 */
	public static void showTextView(Activity activity, String text) {
		ImageView backgroundImageView = new ImageView(activity);
		backgroundImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		backgroundImageView.setImageResource(R.drawable.ic_view_bkgnd);

		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setBackgroundColor(Color.argb(200, 0, 0, 0));

		FrameLayout frameLayout = new FrameLayout(activity);
		frameLayout.addView(backgroundImageView);
		frameLayout.addView(textView);
		
		activity.setContentView(frameLayout);
	}
	
	public static void showError(Activity activity, String errorMessage) {
		// Create alert dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(errorMessage);
		builder.setTitle(R.string.error_dialog_title);
		// The listener is empty because clicking a dialog button already dismisses the dialog.
		builder.setNeutralButton(R.string.ok_button_name, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing to do.
				
			}
		});
		builder.show();
	}
	
	/**
	 * Treats empty like null. For example, ("", "x") and (null, "x") both return "x", while ("a",
	 * "x") returns "a".
	 */
	public static String getString(String value, String default_value) {
		if ((value == null) || (value.length() == 0))
			return default_value;
		return value;
	}
	
	// Adds area templates for selection.
	public static void loadAreaTemplates(Context context) {
		if (context == null)
			return;

		// Makes the method run once. Later calls keep the names resolved with the first context's
		// strings, even if the language has changed since.
		if (Core.areaTemplateList.size() > 0)
			return;

		Resources resources = context.getResources();

		// The first argument is a fixed key that does not depend on language; the second is the
		// localized display name read from resources.
		Core.areaTemplateList.add(new AreaTemplate("Education", context.getString(R.string.education_template_name),
				resources.getDrawable(R.drawable.ic_education_template, null)));
		Core.areaTemplateList.add(new AreaTemplate("Family", context.getString(R.string.family_template_name),
				resources.getDrawable(R.drawable.ic_family_template, null)));
		Core.areaTemplateList.add(new AreaTemplate("Friends", context.getString(R.string.friends_template_name),
				resources.getDrawable(R.drawable.ic_friends_template, null)));
		Core.areaTemplateList.add(new AreaTemplate("Health", context.getString(R.string.health_template_name),
				resources.getDrawable(R.drawable.ic_health_template, null)));
		Core.areaTemplateList.add(new AreaTemplate("Hobbies", context.getString(R.string.hobbies_template_name),
				resources.getDrawable(R.drawable.ic_hobbies_template, null)));
		Core.areaTemplateList.add(new AreaTemplate("Household", context.getString(R.string.household_template_name),
				resources.getDrawable(R.drawable.ic_household_template, null)));
		Core.areaTemplateList.add(new AreaTemplate("Job", context.getString(R.string.job_template_name),
				resources.getDrawable(R.drawable.ic_job_template, null)));
		Core.areaTemplateList.add(new AreaTemplate("LoveAndRelationship", context.getString(R.string.love_and_relationship_template_name),
				resources.getDrawable(R.drawable.ic_love_and_relationship_template, null)));
		Core.areaTemplateList.add(new AreaTemplate("School", context.getString(R.string.school_template_name),
				resources.getDrawable(R.drawable.ic_school_template, null)));
		Core.areaTemplateList.add(new AreaTemplate("Sport", context.getString(R.string.sport_template_name),
				resources.getDrawable(R.drawable.ic_sport_template, null)));
		Core.areaTemplateList.add(new AreaTemplate("Studies", context.getString(R.string.studies_template_name),
				resources.getDrawable(R.drawable.ic_studies_template, null)));
		Core.areaTemplateList.add(new AreaTemplate("Religion", context.getString(R.string.religion_template_name),
				resources.getDrawable(R.drawable.ic_religion_template, null)));

		// Sort templates with names.
		Collections.sort(areaTemplateList);
	}
	
	// Resets the time to 00:00:00.000
	public static Date zeroTime(Date date) {
		// Calendar.getInstance uses the default time zone, so "midnight" here means local
		// midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	
	// Sets the time to 23:59:59.999
	public static Date endTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime();
	}
	
	// Returns true if points should be assigned.
	public static boolean canAssignPoints(long areaCount) {
		Date now = new Date();
		// Both dates are moved to local midnight before dividing, so the time of day cannot change
		// the result. For example, if the last assignment was yesterday at 21:00 and it is now
		// 08:00, the two midnights are exactly one day apart and remainingDays becomes 1. Because
		// both values carry the same zone offset, flooring each by one day keeps their difference
		// in whole days.
		long lastAssignedPointsDateTime = zeroTime(lastAssignedPointsDate).getTime();
		long nowTime = zeroTime(now).getTime();
		long lastAssignedPointsDateDays = lastAssignedPointsDateTime / one_day_in_ms;
		long nowDays = nowTime / one_day_in_ms;
		remainingDays = nowDays - lastAssignedPointsDateDays;
		// Both conditions must hold: with no areas nothing is due, however many days have passed,
		// and on the same day remainingDays is 0.
		if (remainingDays > 0 && areaCount > 0)
			return true;
		return false;
	}
	
	public static boolean isCancelled(AsyncTask<?, ?, ?> asyncTask) {
		if (asyncTask == null)
			return false;
		return asyncTask.isCancelled();
	}
	
	/**
	 * Matches the exact runtime class only; a subclass of toCheck is not counted.
	 */
	public static boolean asyncTaskExists(ArrayList<ProgressAsyncTask> asyncTasks, Class<?> toCheck) {
		for (ProgressAsyncTask asyncTask : asyncTasks) {
			if (asyncTask.getClass() == toCheck) {
				return true;
			}
		}
		return false;
	}

	// This method unbinds drawables used by a view and optionally its child
	// views. Do not use this method for views that are going to be reused by
	// the controls of the activity. For those views you have to use
	// "unbindDrawable" instead if needed.
	public static void unbindDrawables(View view, boolean removeChildren) {
		if (view == null)
			return;
		
		// Clearing the callback detaches the drawable from this view, so a drawable that outlives
		// the view no longer refers back to it.
		unbindDrawable(view.getBackground());

		if (view instanceof ImageButton)
			unbindDrawable(((ImageButton) view).getDrawable());
		else if (view instanceof MenuItem)
			unbindDrawable(((MenuItem) view).getIcon());
		
		if (view instanceof ViewGroup) {

			ViewGroup viewGroup = (ViewGroup) view;

			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				// Each child goes through the one-argument overload, which passes removeChildren
				// as true. Nested groups are therefore emptied even when the top-level call passes
				// false.
				unbindDrawables(viewGroup.getChildAt(i));
			}
			
			if (removeChildren) {
				try {
					// Some ViewGroup subclasses, such as AdapterView, throw
					// UnsupportedOperationException here. Swallowing it lets the drawable cleanup
					// above still count as done.
					viewGroup.removeAllViews();
				} catch (UnsupportedOperationException e) {
					// Ignored.
				}
			}
		}
	}
	
	public static void unbindDrawables(View view) {
		unbindDrawables(view, true);
	}
	
	public static void unbindDrawable(Drawable drawable) {
		if (drawable != null) {
			drawable.setCallback(null);
		}
	}

	public static void hideKeyboard(Activity activity) {
		if (activity == null)
			return;
		
		// Without a focused view there is no window token to hide the keyboard from, so the method
		// stops.
		View view = activity.getCurrentFocus();
		if (view == null)
			return;
		InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager == null)
			return;
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
	}
	
	// Returns true if a String is null or empty.
	public static boolean isNullOrEmpty(String string) {
		return ((string == null) || (string.length() == 0));
	}
	// Returns true if a String is null or empty; the variable name is not used.
	public static boolean isNullOrEmpty(String stringVariable, String stringVariableName) {
		if ((stringVariable == null) || (stringVariable.length() == 0)) {
			return true;
		}
		return false;
	}
	
	// Turns on the back navigation button.
	public static void showBackNav(Activity activity) {
		if (activity == null)
			return;
		
		ActionBar actionBar = activity.getActionBar();
		if (actionBar == null)
			return;
		
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	// Shows a WebView with the contents of a local file.
	public static void showWebViewActivity(Activity senderActivity, String filePath, String title) {
		if (senderActivity == null)
			return;
		
		// An empty path returns silently, so no activity is started and the user sees nothing
		// happen.
		if (isNullOrEmpty(filePath, "filePath"))
			return;
		
		Intent intent = new Intent(senderActivity, WebViewActivity.class);
		intent.putExtra("filePath", filePath);
		intent.putExtra("title", title);
		senderActivity.startActivity(intent);
	}
	
	public static void showImprintActivity(Activity senderActivity) {
		if (senderActivity == null)
			return;

		// Both the file path and the title come from string resources, so a localized resource can
		// point to a different page.
		showWebViewActivity(senderActivity, senderActivity.getString(R.string.imp_local_url), senderActivity.getString(R.string.imp_mi_name));
	}
	
	public static void showPrivacyPolicyActivity(Activity senderActivity) {
		if (senderActivity == null)
			return;

		showWebViewActivity(senderActivity, senderActivity.getString(R.string.dse_local_url), senderActivity.getString(R.string.dse_button_name));
	}
	
	public static void showAboutActivity(Activity senderActivity) {
		if (senderActivity == null)
			return;

		showWebViewActivity(senderActivity, senderActivity.getString(R.string.about_local_url), senderActivity.getString(R.string.about_mi_name));
	}
	
	// Returns the full path from media store.
	public static String getImagePathFromMediaStore(Activity activity, Uri uri) {
		if (activity == null)
			return null;
		ContentResolver contentResolver = activity.getContentResolver();
		if (contentResolver == null) {
			return null;
		}
		// Video.Media.DATA is the shared _data column of MediaColumns, so the same projection also
		// reads the path behind image URIs.
		String[] projection = {MediaStore.Video.Media.DATA};
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(uri, projection, null, null, null);
			if (cursor ==  null)
				return null;
			// getColumnIndexOrThrow throws IllegalArgumentException when the provider has no such
			// column. That exception is not caught here, but the finally block still closes the
			// cursor.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			if (!cursor.moveToFirst())
				return null;
			
			String filePath = cursor.getString(column_index);
			// A row whose path is null yields "". null is returned only when there is no activity,
			// resolver, cursor or first row.
			filePath = getString(filePath, "");
			return filePath;
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	// Checks permission and requests it if needed.
	public static boolean checkAndRequestPermission(Activity activity, String permissionToCheck, int permissionRequestCode) {
		if (activity == null)
			return false;
		
		if (isNullOrEmpty(permissionToCheck))
			return false;
		
		// Request the permission if it hasn't been granted yet.
		if (activity.checkSelfPermission(permissionToCheck)
				!= PackageManager.PERMISSION_GRANTED) {
			
			activity.requestPermissions(new String[]{permissionToCheck}, permissionRequestCode);
			
			return false;
		}
		
		return true;
	}
	
	public static void showShortToast(Activity activity, int messageId) {
		if (activity == null)
			return;

		// The toast is built on the application context rather than on the activity itself.
		Toast.makeText(activity.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
	
	public static boolean isPortrait(Activity activity) {
		// Portrait is assumed whenever the orientation cannot be determined.
		if (activity == null)
			return true;

		Resources resources = activity.getResources();
		if (resources == null)
			return true;
		
		Configuration configuration = resources.getConfiguration();
		if (configuration == null)
			return true;

		return (configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
	}
	
	// For screen sizes below 1080 use short names because long names don't fit on one line and are cut off.
	public static boolean useShortNames(Activity activity) {
		// Null or unknown display data gives true, and landscape gives false. In portrait the
		// pixel width decides: a 720-pixel-wide screen gives true, and a 1080-pixel-wide one gives
		// false.
		if (activity == null)
			return true;
		
		if (!isPortrait(activity))
			return false;
		
		WindowManager windowManager = activity.getWindowManager();
		if (windowManager == null)
			return true;
		
		Display display = windowManager.getDefaultDisplay();
		if (display == null)
			return true;
		
		Point screenSize = new Point();
		display.getSize(screenSize);

		return (screenSize.x < 1080);
	}
	
	// Loads the last date when points have been assigned and the view mode from shared preferences.
	public static void loadSettings(Context context) {
		if (context == null)
			return;
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		viewMode = settings.getInt("viewMode", view_mode_overall);
		// On the very first run the key is missing, so today is stored as the last assignment
		// date. That makes canAssignPoints return false until the next calendar day.
		if (settings.contains("lastAssignedPointsDate")) {
			lastAssignedPointsDate = new Date(settings.getLong("lastAssignedPointsDate", (new Date()).getTime()));
		}
		else {
			lastAssignedPointsDate = new Date();
			// Saves at once so later loads, such as the one in the alarm path, find the key and
			// keep the same first-run date.
			saveSettings(context);
		}
	}
	
	// Saves the last date when points have been assigned and the view mode into shared preferences.
	public static void saveSettings(Context context) {
		if (context == null)
			return;
		SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		editor.putLong("lastAssignedPointsDate", lastAssignedPointsDate.getTime());
		editor.putInt("viewMode", viewMode);
		// commit writes synchronously; its success flag is not checked.
		editor.commit();
	}
	
	// Sets an alarm to assign points for yesterday if they haven't yet been assigned.
	// The alarm is repeating every hour.
	public static void setAlarmToAssignPointsForYesterday(Context context, boolean imediately) {
		if (context == null)
			return;
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null)
			return;
		Intent intent = new Intent(context, AlarmReceiver.class);
		// Repeated calls, for example at every app start, reuse this PendingIntent, so only one
		// repeating alarm stays registered.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, assign_points_for_yesterday_alarm_request_code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Elapsed time since boot does not change with the wall clock or the time zone, so the
		// hourly spacing stays steady.
		long millisToStart = SystemClock.elapsedRealtime(); // SystemClock.elapsedRealtime() should work after boot without time zone problems.
		// With imediately set to false, the first broadcast comes about one hour after this call;
		// with true, it comes as soon as the system allows.
		if (!imediately)
			millisToStart += DateUtils.HOUR_IN_MILLIS;
		
		// Inexact repeating lets the system shift and batch the hourly broadcasts.
		// ELAPSED_REALTIME_WAKEUP wakes the device for them.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, millisToStart, DateUtils.HOUR_IN_MILLIS, pendingIntent);
	}
	
	// Creates a notification in state bar telling the user that points for yesterday should be assigned.
	public static void createStatusBarNotificationToAssignPointsForYesterday(Context context) {
		if (context == null)
			return;
		
		// Load the date when points have been assigned last.
		loadSettings(context);
		
		long areaCount = 0;
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		// The helper is closed in finally, so a failing count query does not leave the database
		// open.
		try {
			areaCount = databaseHelper.getAreaCount();
		} finally {
			databaseHelper.close();
		}
		
		// Stops when points were already assigned today or no area exists; remainingDays is
		// updated either way.
		if (!Core.canAssignPoints(areaCount))
			return;

		// Registering a channel id that already exists just updates its name and description, so
		// calling this before every notification is harmless.
		createNotificationChannel(context);

		// Get the notification manager.
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		if (notificationManager == null)
			return;

		CharSequence tickerText = context.getText(R.string.status_bar_notification_ticker_text);
		CharSequence contentTitle = context.getText(R.string.status_bar_notification_title);
		CharSequence contentText = context.getText(R.string.status_bar_notification_text);
		
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.putExtra("assignPointsOnStartup", true);

		// Get pendingIntent for notification; FLAG_UPDATE_CURRENT puts this extra into a matching
		// pendingIntent that already exists, such as the test notification's.
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id);
		builder.setSmallIcon(R.drawable.ic_notification_small_icon);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		builder.setContentIntent(contentIntent);
		// Tapping the notification opens MainActivity and also removes the notification.
		builder.setAutoCancel(true);
		builder.setTicker(tickerText);

		
		Notification notification = builder.build();

		// The fixed id makes each hourly call update the same notification instead of stacking new
		// ones.
		notificationManager.notify(assign_points_for_yesterday_status_bar_notification_id, notification);
	}
	
	// Creates a notification in state bar for test.
	public static void createStatusBarNotificationToTest(Context context) {
		if (context == null)
			return;
		
		createNotificationChannel(context);

		// Get the notification manager.
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		if (notificationManager == null)
			return;

		CharSequence tickerText = context.getText(R.string.status_bar_notification_ticker_text);
		CharSequence contentTitle = "Byl test title.";
		CharSequence contentText = "Byl test text.";
		
		Intent notificationIntent = new Intent(context, MainActivity.class);

		// Get pendingIntent for notification.
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, notificationIntent, 0);
        
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id);
		builder.setSmallIcon(R.drawable.ic_notification_small_icon);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		builder.setContentIntent(contentIntent);
		builder.setAutoCancel(true);
		builder.setTicker(tickerText);

		
		Notification notification = builder.build();

		// A different id from the assign-points notification, so both can be shown at the same
		// time.
		notificationManager.notify(test_status_bar_notification_id, notification);
	}

	public static void createNotificationChannel(Context context) {
		if (context == null)
			return;
		// Create the NotificationChannel, but only on API 26+.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = context.getString(R.string.channel_name);
			String description = context.getString(R.string.channel_description);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(channel_id, name, importance);
			channel.setDescription(description);
			// Register the channel with the system.
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
	
			if (notificationManager == null)
				return;
	
			notificationManager.createNotificationChannel(channel);
		}
	}
}
