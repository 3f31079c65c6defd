package de.dalsatix.BalanceYourLife;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Keeps the areas and the points given to them in one SQLite database. Each batch of points is
 * stored with its date as text in Core.simpleDateFormat, which sorts as text.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String logTag = Core.getLogTag("DatabaseHelper");

    private static final String database_name = "BalanceYourLife.db";
    private static final int database_version = 1;

    public DatabaseHelper(Context context) {
        super(context, database_name, null, database_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE areas (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
                + "template_name TEXT, image_name TEXT)");
        db.execSQL("CREATE TABLE points (id INTEGER PRIMARY KEY AUTOINCREMENT, area_id INTEGER NOT NULL, "
                + "points INTEGER NOT NULL, date TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only the first version so far.
    }

    public long getAreaCount() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "areas");
    }

    // Stores a new area and sets its id; its initial points count as points of today.
    public void insertArea(Area area) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            area.id = db.insertOrThrow("areas", null, getAreaValues(area));
            insertPoints(db, area.id, area.overallPoints, new Date());
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    // Stores name, template and image; the points are left alone.
    public void updateArea(Area area) {
        getWritableDatabase().update("areas", getAreaValues(area), "id = ?", new String[] {Long.toString(area.id)});
    }

    public void deleteArea(Area area) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {Long.toString(area.id)};
        db.beginTransaction();
        try {
            db.delete("points", "area_id = ?", args);
            db.delete("areas", "id = ?", args);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    // Stores the newPoints of each area in Core.areaList, dated now.
    public void savePointsToAreas(Activity activity) {
        Date now = new Date();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Area area : Core.areaList) {
                insertPoints(db, area.id, area.newPoints, now);
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Returns all areas with their drawables, sorted by viewPoints and with percentages set.
     * overallPoints sums all points of an area, viewPoints only those of Core.viewMode's period.
     */
    public AreaList getAllAreas(Activity activity) {
        // An empty start sorts before every date, so the overall view counts all points.
        Date viewStart = getViewStart(Core.viewMode);
        String from = (viewStart == null) ? "" : Core.simpleDateFormat.format(viewStart);

        AreaList areaList = new AreaList();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT a.id, a.name, a.template_name, a.image_name, "
                + "IFNULL(SUM(p.points), 0), IFNULL(SUM(CASE WHEN p.date >= ? THEN p.points END), 0) "
                + "FROM areas a LEFT JOIN points p ON p.area_id = a.id GROUP BY a.id", new String[] {from});
        try {
            while (cursor.moveToNext()) {
                Area area = new Area(cursor.getLong(0), cursor.getString(1), cursor.getInt(4), cursor.getString(2), cursor.getString(3));
                area.viewPoints = cursor.getInt(5);
                area.setDrawable(activity.getResources());
                areaList.add(area);
            }
        }
        finally {
            cursor.close();
        }

        Collections.sort(areaList);
        areaList.updatePercentages(activity);
        return areaList;
    }

    /**
     * Replaces all areas and points with one area per template in Core.areaTemplateList. Area i
     * gets i % 5 + 1 points on every (i % 7 + 1)th day of the last three months, so each view
     * shows other figures.
     */
    public void createTestData(Activity activity) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("points", null, null);
            db.delete("areas", null, null);
            Date threeMonthsAgo = getViewStart(Core.view_mode_three_months);
            for (int i = 0; i < Core.areaTemplateList.size(); i++) {
                Area area = new Area(Core.areaTemplateList.get(i));
                long id = db.insertOrThrow("areas", null, getAreaValues(area));
                Calendar calendar = Calendar.getInstance();
                while (calendar.getTime().after(threeMonthsAgo)) {
                    insertPoints(db, id, i % 5 + 1, calendar.getTime());
                    calendar.add(Calendar.DAY_OF_MONTH, -(i % 7 + 1));
                }
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    private static ContentValues getAreaValues(Area area) {
        ContentValues values = new ContentValues();
        values.put("name", area.name);
        values.put("template_name", area.templateName);
        values.put("image_name", area.imageName);
        return values;
    }

    // Nothing is stored for zero points.
    private static void insertPoints(SQLiteDatabase db, long areaId, int points, Date date) {
        if (points <= 0)
            return;
        ContentValues values = new ContentValues();
        values.put("area_id", areaId);
        values.put("points", points);
        values.put("date", Core.simpleDateFormat.format(date));
        db.insertOrThrow("points", null, values);
    }

    // The start of a view's period, counted back from the start of today; null for overall.
    private static Date getViewStart(int viewMode) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Core.zeroTime(new Date()));
        if (viewMode == Core.view_mode_one_week)
            calendar.add(Calendar.DAY_OF_MONTH, -7);
        else if (viewMode == Core.view_mode_two_weeks)
            calendar.add(Calendar.DAY_OF_MONTH, -14);
        else if (viewMode == Core.view_mode_one_month)
            calendar.add(Calendar.MONTH, -1);
        else if (viewMode == Core.view_mode_three_months)
            calendar.add(Calendar.MONTH, -3);
        else
            return null;
        return calendar.getTime();
    }
}
