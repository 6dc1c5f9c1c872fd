/*
 * Checks ExitActivity against AppListServer, which is started once for the whole class and stopped
 * after it. The grid must list the served apps, and a tap must open that app's market page.
 * Without a network an alert shows, the banner hides, and No leads back home.
 */
package photo.video.camera.onshot.editor.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import appserver.AppListServer;

import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import photo.video.camera.onshot.editor.mixer.data.EffectCatalog.EffectItem;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppListServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppListServer.stop();
    }

    @Test
    public void gridListsEveryOtherAppAndOpensItsStorePage() {
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        GridView grid = exit.findViewById(R.id.gvAppList);
        // The grid has no adapter right after setup, so the test waits until one is set before
        // reading it.
        Waits.idleUntil(() -> grid.getAdapter() != null);
        Set<String> packages = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            packages.add(((EffectItem) grid.getAdapter().getItem(i)).getPkgName());
        }
        // Comparing sets ignores order, and the count of 4 below then rules out duplicates.
        assertEquals(Set.of("com.example.skynotes", "com.example.tideclock", "com.example.wordgarden",
                "com.example.pocketatlas"), packages);
        assertEquals(4, grid.getAdapter().getCount());
        String second = ((EffectItem) grid.getAdapter().getItem(1)).getPkgName();
        // Position 1 is tapped and its package must appear in the market Uri, so the click has to
        // use the tapped item rather than the first.
        grid.performItemClick(null, 1, 0);
        assertEquals("market://details?id=" + second, shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutNetworkAlertsAndHidesBannerAndNoReturnsHome() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the case the activity has to treat as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please Connect Internet !!!!", shadowOf(alert).getMessage().toString());
        assertEquals(View.GONE, exit.findViewById(R.id.google_ad_banner).getVisibility());

        // No must both start Activity_Home and finish the exit screen.
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(Activity_Home.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }
}
