/*
 * Drives MainActivity through Robolectric the way a user does, starting each test from
 * Activity_Home's start button and building MainActivity from the intent that button started. Each
 * choice is made on the selection screen a row opens, which must finish after the choice. Pausing
 * and resuming MainActivity then stands in for coming back to it, and the preview views are read
 * afterwards. Only started intents and view contents are checked, so no real navigation between
 * activities takes place.
 */
package photo.video.camera.onshot.editor.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import photo.video.camera.onshot.editor.mixer.data.IconResources;

@RunWith(RobolectricTestRunner.class)
public class ShotSettingsTest {
    /**
     * Held as a controller rather than an activity so that returnToSettings can drive its
     * lifecycle.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void openSettingsFromHome() {
        Activity_Home home = Robolectric.setupActivity(Activity_Home.class);
        home.findViewById(R.id.btn_start).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // MainActivity itself from that intent, extras included.
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, start).setup();
    }

    private int shownIcon() {
        ImageView logo = main.get().findViewById(R.id.select_logo_preview_image);
        // Gives the resource id the drawable was created from, so it can be matched against
        // IconResources.icons entries.
        return shadowOf(logo.getDrawable()).getCreatedFromResId();
    }

    private String shown(int textViewId) {
        return ((TextView) main.get().findViewById(textViewId)).getText().toString();
    }

    // Opens the selection screen behind a row of MainActivity, as a tap on it does.
    private <T extends Activity> T open(int rowId, Class<T> screen) {
        main.get().findViewById(rowId).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The intent must target the expected screen before that screen is built from it with
        // setup().
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void returnToSettings() {
        // The assertions after this hold only if MainActivity picks up the saved choice again when
        // it resumes.
        main.pause().resume();
    }

    @Test
    public void showsDefaults() {
        // Robolectric gives each test a fresh application, so these are the values shown before
        // anything is chosen.
        assertEquals(IconResources.icons[0], shownIcon());
        assertEquals("MI", shown(R.id.select_shot_on_preview_textview));
        assertEquals("Your Name", shown(R.id.select_shot_by_preview_textview));
    }

    @Test
    public void chosenIconShowsOnReturn() {
        Select_Icon select = open(R.id.select_icon_lay, Select_Icon.class);
        GridView grid = select.findViewById(R.id.icon_grid);
        assertEquals(IconResources.icons.length, grid.getAdapter().getCount());
        // Clicks position 2 with no item view and id 0, so the listener has only the position to
        // go on, and icons[2] must then be shown.
        grid.performItemClick(null, 2, 0);
        assertTrue(select.isFinishing());
        returnToSettings();
        assertEquals(IconResources.icons[2], shownIcon());
    }

    @Test
    public void chosenShotOnTextShowsOnReturn() {
        Select_Shoton select = open(R.id.select_shot_on_lay, Select_Shoton.class);
        ListView list = select.findViewById(R.id.shoton_list);
        assertEquals(IconResources.shotOnLabels.length, list.getAdapter().getCount());
        // Position 3 with no view and id 0, so shotOnLabels[3] is expected in the preview.
        list.performItemClick(null, 3, 0);
        assertTrue(select.isFinishing());
        returnToSettings();
        assertEquals(IconResources.shotOnLabels[3], shown(R.id.select_shot_on_preview_textview));
    }

    @Test
    public void typedShotByNameShowsOnReturn() {
        Select_Shotby select = open(R.id.select_shot_by_lay, Select_Shotby.class);
        ((EditText) select.findViewById(R.id.shotby_edit)).setText("Ada");
        // Saving must take the text typed into shotby_edit and finish the screen.
        select.findViewById(R.id.shotby_save).performClick();
        assertTrue(select.isFinishing());
        returnToSettings();
        assertEquals("Ada", shown(R.id.select_shot_by_preview_textview));
    }

    @Test
    public void backAndArrowFinishWithoutInterstitial() {
        // The InterstitialAd stub always returns false from isLoaded(), so this passes only if
        // that case finishes at once.
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        // A second MainActivity is used for the arrow because the first is already finishing.
        MainActivity other = Robolectric.setupActivity(MainActivity.class);
        other.findViewById(R.id.arrow).performClick();
        assertTrue(other.isFinishing());
    }
}
