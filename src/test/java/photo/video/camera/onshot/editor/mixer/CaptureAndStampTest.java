/*
 * Runs MainActivity's capture flow and SecondActivity's stamping and saving inside Robolectric.
 * The native graphics mode makes bitmaps really encode, decode and draw, so pixel values can be
 * checked. writePhoto does what the camera app would by writing a plain grey picture to the
 * capture target. pressNextWithPermissions grants every permission first, so the next button goes
 * straight to the capture intent. The stamping test reads the saved PNG back and looks for the
 * icon and the text where stamp places them for the photo's size.
 */
package photo.video.camera.onshot.editor.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureAndStampTest {
    /**
     * The three permissions, in the order the refused results array matches index by index.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * The photo's only colour; any pixel that differs from it was painted by the stamp.
     */
    private static final int GREY = Color.rgb(128, 128, 128);

    // What the phone's camera app does: a picture written to the EXTRA_OUTPUT file.
    private static void writePhoto(File file) throws IOException {
        // At 240x180 the shorter side is 180, so stamp works with unit 15.
        Bitmap photo = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel decodes back as exactly GREY.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static ShadowActivity.IntentForResult pressNextWithPermissions(MainActivity main) {
        // Granting before the click means no permission request comes first, so the next started
        // activity is the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        main.findViewById(R.id.btnnext).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void captureResultOpensSecondActivityOrToastsFailure() throws IOException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.IntentForResult capture = pressNextWithPermissions(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("ShotImg.png", output.getLastPathSegment());

        // The camera app would write to this Uri's file, so the grey photo goes there before the
        // result is delivered.
        writePhoto(new File(output.getPath()));
        // RESULT_OK must pass the same Uri on to SecondActivity as the image extra.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(output, second.getParcelableExtra("image"));

        // Clearing the queue makes the null check below see only what the cancelled result
        // started.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Camera Capture Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionsShowToastOrDialog() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // No permissions are granted here, so the click requests all three instead of starting the
        // capture.
        main.findViewById(R.id.btnnext).performClick();
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED};
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);

        // All three refused and no rationale flagged: MainActivity only points the user to the
        // settings.
        main.onRequestPermissionsResult(100, PERMISSIONS, refused);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());

        // Once CAMERA is flagged for a rationale, the same refusal shows an explaining dialog
        // instead of the toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        main.onRequestPermissionsResult(100, PERMISSIONS, refused);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission required for this app", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void savedCreationCarriesTheStampAndIsListedInMyWork() throws IOException {
        // The choices are stored before SecondActivity is built because onCreate reads them only
        // once; icon_pos 1 selects shot_icon2.
        RuntimeEnvironment.getApplication().getSharedPreferences("ShotPrefs", Context.MODE_PRIVATE).edit()
                .putInt("icon_pos", 1).putString("shoton_name", "Pixel").putString("shotby_name", "Ada").apply();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ShotImg.png");
        writePhoto(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("image", Uri.fromFile(photo));
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        // Save both writes the file and starts the viewer; the viewer intent is checked after the
        // pixels.
        second.findViewById(R.id.btn_save).performClick();

        File folder = new File(Environment.getExternalStorageDirectory(), "ShotOnCamera/MyWork");
        File[] saved = folder.listFiles();
        // Exactly one file means the folder held nothing else before this save.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap stamped = BitmapFactory.decodeFile(saved[0].getPath());
        // The stamp draws on a copy of the same size, so the saved image keeps the photo's size.
        assertEquals(240, stamped.getWidth());
        assertEquals(180, stamped.getHeight());
        // unit = 180 / 12 = 15: the icon fills (7..37, 142..172), the text starts at x = 44.
        assertEquals(Color.rgb(67, 160, 71), stamped.getPixel(20, 160));
        // Scans the band to the right of the icon, from above the shot-on line to the shot-by
        // baseline; more than 100 changed pixels shows that text was drawn there.
        int changed = 0;
        for (int x = 44; x < 240; x++) {
            for (int y = 130; y < 172; y++) {
                changed += stamped.getPixel(x, y) != GREY ? 1 : 0;
            }
        }
        assertTrue("no text drawn", changed > 100);
        // A point well above the stamp must keep the photo's colour.
        assertEquals(GREY, stamped.getPixel(120, 40));

        Intent view = shadowOf(second).getNextStartedActivity();
        assertEquals(Activity_MyWorkView.class.getName(), view.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), view.getStringExtra("imgPath"));
        // A gallery built afterwards must find the new file in the same folder.
        Activity_MyWork myWork = Robolectric.setupActivity(Activity_MyWork.class);
        assertEquals(1, ((GridView) myWork.findViewById(R.id.mywork_gridView)).getAdapter().getCount());
    }

    @Test
    public void unreadablePhotoToastsAndCloses() {
        // A path that cannot exist makes openInputStream fail, and SecondActivity must treat that
        // like an undecodable photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("image", Uri.fromFile(new File("/nonexistent/ShotImg.png")));
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
    }
}
