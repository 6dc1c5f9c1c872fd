/*
 * Covers the MyWork gallery and the viewer: which files the gallery lists and how each is titled,
 * the empty state, sharing, deleting and sending to other apps. creation puts files straight into
 * the folder SecondActivity saves to. viewer opens Activity_MyWorkView on a file the way the
 * gallery does, with the imgPath extra. Several checks rely on Robolectric's shadows: the
 * started-activity queue, the latest toast and dialog, and checkActivities, which makes a start
 * fail when nothing resolves the intent.
 */
package photo.video.camera.onshot.editor.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import photo.video.camera.onshot.editor.mixer.data.GalleryItem;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    private static File creation(String name) throws IOException {
        // The same folder SecondActivity writes to; mkdirs creates it for the first file of each
        // test.
        File folder = new File(Environment.getExternalStorageDirectory(), "ShotOnCamera/MyWork");
        folder.mkdirs();
        File file = new File(folder, name);
        // One byte, not a real image: the listing and deleting checks look only at names, dates
        // and whether the file exists.
        Files.write(file.toPath(), new byte[] {1});
        return file;
    }

    private static Activity_MyWorkView viewer(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_MyWorkView.class)
                .putExtra("imgPath", file.getAbsolutePath());
        return Robolectric.buildActivity(Activity_MyWorkView.class, intent).setup().get();
    }

    @Test
    public void galleryListsPngsWithDatesAndOpensViewer() throws IOException {
        File first = creation("a.png");
        // b.PNG is listed and notes.txt is not, so the count of 2 shows a .png match that ignores
        // case.
        creation("b.PNG");
        creation("notes.txt");
        Activity_Home home = Robolectric.setupActivity(Activity_Home.class);
        // The folder button on Home is the way in, and its intent is reused to build the gallery.
        home.findViewById(R.id.btn_folder).performClick();
        Intent folder = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_MyWork.class.getName(), folder.getComponent().getClassName());
        Activity_MyWork myWork = Robolectric.buildActivity(Activity_MyWork.class, folder).setup().get();

        GridView grid = myWork.findViewById(R.id.mywork_gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, myWork.findViewById(R.id.mywork_noimage).getVisibility());
        // The test does not fix the gallery's order, so it first finds which position holds a.png.
        int firstAt = first.getAbsolutePath().equals(((GalleryItem) grid.getAdapter().getItem(0)).getPath()) ? 0 : 1;
        // Each title is the file's last-modified time in this pattern, so the test formats the
        // same instant the same way.
        assertEquals(new SimpleDateFormat("MMM dd hh:mm aaa").format(new Date(first.lastModified())),
                ((GalleryItem) grid.getAdapter().getItem(firstAt)).getTitle());
        // Tapping must pass the file's absolute path to the viewer under imgPath.
        grid.performItemClick(null, firstAt, 0);
        Intent view = shadowOf(myWork).getNextStartedActivity();
        assertEquals(Activity_MyWorkView.class.getName(), view.getComponent().getClassName());
        assertEquals(first.getAbsolutePath(), view.getStringExtra("imgPath"));
    }

    @Test
    public void emptyGalleryShowsNoImageAndBackFinishes() throws IOException {
        // No creation exists in this test, so the folder is missing or empty.
        Activity_MyWork myWork = Robolectric.setupActivity(Activity_MyWork.class);
        assertEquals(View.VISIBLE, myWork.findViewById(R.id.mywork_noimage).getVisibility());
        assertEquals(View.GONE, myWork.findViewById(R.id.mywork_gridView).getVisibility());
        myWork.onBackPressed();
        assertTrue(myWork.isFinishing());
        // A plain file where the folder should be cannot be listed: still an empty gallery.
        new File(Environment.getExternalStorageDirectory(), "ShotOnCamera").mkdirs();
        // listFiles on a path that is a plain file returns null, and the gallery must still show
        // the empty state rather than fail.
        Files.write(new File(Environment.getExternalStorageDirectory(), "ShotOnCamera/MyWork").toPath(), new byte[] {1});
        Activity_MyWork other = Robolectric.setupActivity(Activity_MyWork.class);
        assertEquals(View.VISIBLE, other.findViewById(R.id.mywork_noimage).getVisibility());
        // The toolbar arrow must close the gallery just as back does.
        other.findViewById(R.id.arrow).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void viewerSharesThroughChooserAndDeletesAfterYes() throws IOException {
        File file = creation("c.png");
        // Kept as a controller so it can be paused and resumed after the delete, to show that the
        // gallery refreshes.
        ActivityController<Activity_MyWork> myWork = Robolectric.buildActivity(Activity_MyWork.class).setup();
        Activity_MyWorkView viewer = viewer(file);

        viewer.findViewById(R.id.ic_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared text has to end with this app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + viewer.getPackageName()));

        viewer.findViewById(R.id.ic_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper, so the deletion, the toast and finish have happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals("Creation deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
        // Resuming makes the gallery read the folder again; with c.png gone it shows the empty
        // state.
        myWork.pause().resume();
        assertEquals(View.VISIBLE, myWork.get().findViewById(R.id.mywork_noimage).getVisibility());
    }

    @Test
    public void sendsGoToInstalledAppsAndToastWhenMissing() throws Exception {
        // With checking on, a send that no installed activity handles fails, and the viewer must
        // answer with a toast naming each app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity_MyWorkView viewer = viewer(creation("d.png"));
        viewer.findViewById(R.id.ic_what).performClick();
        assertEquals("Whatsapp App is not Found", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.ic_insta).performClick();
        assertEquals("Instagram App is not Found.", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.ic_face).performClick();
        assertEquals("Facebook App is not Found.", ShadowToast.getTextOfLatestToast());

        // Registers an activity in the com.whatsapp package that accepts image SEND, so the same
        // tap now starts a send aimed at that package.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("image/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, send);
        viewer.findViewById(R.id.ic_what).performClick();
        Intent sent = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
    }
}
