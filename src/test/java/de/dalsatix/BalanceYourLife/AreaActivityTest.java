/*
 * Drives AreaActivity through the app's own screens, from main's add item or list, across the
 * template list and the image picker, and back again. Each test then checks the database, read
 * afresh through DatabaseHelper, along with Core.areaList and the list main shows. Tasks run at
 * once and their results arrive on idle(), so each click on OK is followed by idle() before main
 * gets the result. Stored areas come back sorted by points, highest first, which is why index 0 is
 * the area with the most points.
 */
package de.dalsatix.BalanceYourLife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class AreaActivityTest extends AppTestCase {
    /**
     * Set by openAddArea or by the test itself; returnTo and storedAreas need it.
     */
    private ActivityController<MainActivity> main;

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens its own helper and closes it even when reading fails, so each call sees what the
     * activity's tasks have committed so far.
     */
    private static AreaList storedAreas(MainActivity main) {
        DatabaseHelper databaseHelper = new DatabaseHelper(main);
        try {
            return databaseHelper.getAllAreas(main);
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Main starts with whatever storeArea put in the database; the add item must be enabled, and
     * startNext fails unless AreaActivity is the activity main started.
     */
    private ActivityController<AreaActivity> openAddArea() {
        main = startMain(null);
        selectMenuItem(main.get(), R.string.add_area_mi_name);
        return startNext(main, AreaActivity.class);
    }

    /**
     * The title check pins the template list at twelve entries; clicking one finishes the template
     * screen, and returnTo hands its result back to AreaActivity.
     */
    private void chooseTemplate(ActivityController<AreaActivity> area, int index) {
        area.get().findViewById(R.id.browse_area_template_button).performClick();
        ActivityController<AreaTemplatesActivity> templates = startNext(area, AreaTemplatesActivity.class);
        assertEquals("12 " + templates.get().getString(R.string.area_templates_count), templates.get().getTitle().toString());
        shadowOf(listOf(templates.get())).performItemClick(index);
        returnTo(area, templates.get());
    }

    @Test
    public void addsAreaToDatabaseAndList() {
        storeArea("Job", 3);
        AreaActivity areaActivity = openAddArea().get();

        EditText name = areaActivity.findViewById(R.id.area_name_edit_text);
        EditText points = areaActivity.findViewById(R.id.area_points_edit_text);
        assertFalse(areaActivity.findViewById(R.id.ok_button).isEnabled());
        // OK stays disabled while the name is empty; the name is kept in lower case as typed,
        // while the stored templateName reads "Sport".
        name.setText("sport");
        points.setText("9");
        areaActivity.findViewById(R.id.ok_button).performClick();
        idle();
        returnTo(main, areaActivity);

        AreaList stored = storedAreas(main.get());
        assertEquals(2, stored.size());
        // Sport with 9 points sorts before Job with 3, and the shares are 9 / 12 = 75 % and 3 / 12
        // = 25 %.
        assertEquals("Sport", stored.get(0).templateName);
        assertEquals(9, stored.get(0).overallPoints);
        assertEquals("sport", text(listOf(main.get()).getChildAt(0), R.id.detail));
        assertEquals(75.0, Core.areaList.get(0).percentages, 0.001);
        assertEquals(25.0, Core.areaList.get(1).percentages, 0.001);
    }

    @Test
    public void resetsPointsThatAreNotANonNegativeNumber() {
        // Built directly without an intent; a name alone enables OK, so the default points already
        // pass.
        ActivityController<AreaActivity> controller = Robolectric.buildActivity(AreaActivity.class).setup();
        EditText name = controller.get().findViewById(R.id.area_name_edit_text);
        EditText points = controller.get().findViewById(R.id.area_points_edit_text);

        name.setText("Job");
        assertTrue(controller.get().findViewById(R.id.ok_button).isEnabled());
        // A negative number and text that is not a number both fall back to "0" at once, as the
        // field's text shows right after setText.
        points.setText("-5");
        assertEquals("0", points.getText().toString());
        points.setText("12x");
        assertEquals("0", points.getText().toString());
        name.setText("");
        assertFalse(controller.get().findViewById(R.id.ok_button).isEnabled());
    }

    @Test
    public void choosesTemplate() {
        ActivityController<AreaActivity> area = openAddArea();
        // Index 3 of the template list is the Health template.
        int health = 3;
        chooseTemplate(area, health);

        assertEquals("Health", ((EditText) area.get().findViewById(R.id.area_name_edit_text)).getText().toString());
        // The image view shows the template's drawable, and after saving the area in Core.areaList
        // holds that same drawable while the database keeps the template's name as imageName.
        assertEquals(Core.areaTemplateList.get(health).drawable, ((ImageView) area.get().findViewById(R.id.area_image_view)).getDrawable());
        area.get().findViewById(R.id.ok_button).performClick();
        idle();
        returnTo(main, area.get());
        assertEquals("Health", storedAreas(main.get()).get(0).imageName);
        assertEquals(Core.areaTemplateList.get(health).drawable, Core.areaList.get(0).drawable);
    }

    @Test
    public void picksOwnImageAndStoresItAsPng() throws Exception {
        // Mounted external storage and the granted write permission let the click on browse start
        // the picker instead of asking for permission.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picked file is a 300 by 200 PNG written to the cache dir.
        File picked = File.createTempFile("picked", ".png", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AreaActivity area = openAddArea().get();
        ((EditText) area.findViewById(R.id.area_name_edit_text)).setText("Garden");

        area.findViewById(R.id.browse_area_image_button).performClick();
        Intent pick = shadowOf(area).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picker's result carries the file URI as data; the label then reports 96 and 96, and
        // the saved drawable is 96 wide, not 300.
        shadowOf(area).receiveResult(pick, AreaActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(String.format(area.getString(R.string.area_image), 96, 96), text(area.getWindow().getDecorView(), R.id.area_image_text_view));

        area.findViewById(R.id.ok_button).performClick();
        idle();
        returnTo(main, area);
        // After saving, imageName holds the path of an existing .png file rather than a template
        // name.
        String imageName = storedAreas(main.get()).get(0).imageName;
        assertTrue(imageName.endsWith(".png"));
        assertTrue(new File(imageName).exists());
        assertEquals(96, Core.areaList.get(0).drawable.getIntrinsicWidth());
    }

    @Test
    public void showsDefaultIconWhenPickedFileIsNoImage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = File.createTempFile("picked", ".txt", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("no image".getBytes());
        }
        // Makes Robolectric's BitmapFactory fail on bytes that are not an image, so the text file
        // cannot decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        AreaActivity area = openAddArea().get();

        area.findViewById(R.id.browse_area_image_button).performClick();
        shadowOf(area).receiveResult(shadowOf(area).getNextStartedActivity(), AreaActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The failed decode leaves the label at the same 96 by 96 and the activity still open.
        assertEquals(String.format(area.getString(R.string.area_image), 96, 96), text(area.getWindow().getDecorView(), R.id.area_image_text_view));
        assertFalse(area.isFinishing());
    }

    @Test
    public void deniedPermissionShowsToastAndResetGoesBackToDefaultImage() {
        ActivityController<AreaActivity> area = openAddArea();
        // Template 0 is chosen first, so the reset below has a template image to move away from.
        chooseTemplate(area, 0);

        // Without the granted permission, browsing requests WRITE_EXTERNAL_STORAGE instead of
        // starting the picker, and a denial is answered with a toast.
        area.get().findViewById(R.id.browse_area_image_button).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(area.get()).getLastRequestedPermission().requestedPermissions[0]);
        area.get().onRequestPermissionsResult(shadowOf(area.get()).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(area.get().getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        // Reset goes to "Default" rather than back to the chosen template's image; the test reads
        // the database directly, so no returnTo is needed.
        area.get().findViewById(R.id.reset_area_image_button).performClick();
        area.get().findViewById(R.id.ok_button).performClick();
        idle();
        assertEquals("Default", storedAreas(main.get()).get(0).imageName);
    }

    @Test
    public void editsAreaName() {
        storeArea("Job", 4);
        main = startMain(null);
        // A tap on a listed area opens AreaActivity on that area rather than on a blank one.
        shadowOf(listOf(main.get())).performItemClick(0);
        AreaActivity area = startNext(main, AreaActivity.class).get();

        // Points cannot be edited for a stored area; saving updates name, template and image only,
        // so overallPoints stays 4.
        assertFalse(area.findViewById(R.id.area_points_edit_text).isEnabled());
        ((EditText) area.findViewById(R.id.area_name_edit_text)).setText("Work");
        area.findViewById(R.id.ok_button).performClick();
        idle();
        returnTo(main, area);

        Area stored = storedAreas(main.get()).get(0);
        assertEquals("Work", stored.name);
        assertEquals(4, stored.overallPoints);
        assertEquals("Work", text(listOf(main.get()).getChildAt(0), R.id.detail));
    }

    @Test
    public void deletesAreaAfterConfirmation() {
        // Sorted by points the list reads Family 4, Sport 3, Job 1, so the long click on row 1
        // hits Sport.
        storeArea("Job", 1);
        storeArea("Sport", 3);
        storeArea("Family", 4);
        main = startMain(null);

        ListView list = listOf(main.get());
        list.getChildAt(1).performLongClick();
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the long-click menu leads to the confirm dialog; idle() after each click lets
        // the next dialog or the delete task's result arrive.
        shadowOf(menu.getListView()).performItemClick(0);
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(2, storedAreas(main.get()).size());
        assertEquals(2, Core.areaList.size());
        assertEquals("Job", Core.areaList.get(1).name);
        // Family 4 and Job 1 remain, giving Family 4 / 5 = 80 %, and Job moves up to row 1.
        assertEquals(80.0, Core.areaList.get(0).percentages, 0.001);
        assertEquals("Job", text(listOf(main.get()).getChildAt(1), R.id.detail));
    }
}
