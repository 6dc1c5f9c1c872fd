/*
 * Checks Activity_Home: the toolbar title and buttons after launch, the link section filled from
 * AppListServer, the rate menu and back. The link test also covers a fallback. With
 * checkActivities on and no store app registered, the market Uri cannot start, so the same
 * package's store web page has to open in a browser registered here for http.
 */
package photo.video.camera.onshot.editor.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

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
import org.robolectric.fakes.RoboMenuItem;

import photo.video.camera.onshot.editor.mixer.data.EffectCatalog.EffectItem;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The app's own package: the rate menu must target it and the link grid must never show it.
     */
    private static final String OWN = "photo.video.camera.onshot.editor.mixer";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before all tests and stopped after them, so every launch in this class can
        // reach it.
        AppListServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppListServer.stop();
    }

    @Test
    public void launchShowsTitleAndButtons() {
        Activity_Home home = Robolectric.setupActivity(Activity_Home.class);
        assertEquals(home.getString(R.string.app_name), ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.google_ad_banner).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_start).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_folder).getVisibility());
    }

    @Test
    public void linkSectionShowsUpToThreeOtherAppsAndOpensTheirStorePage() throws Exception {
        Activity_Home home = Robolectric.setupActivity(Activity_Home.class);
        View links = home.findViewById(R.id.link_layout);
        // The test reads the grid only after the link section has become visible.
        Waits.idleUntil(() -> links.getVisibility() == View.VISIBLE);
        GridView grid = home.findViewById(R.id.bottom_gridview);
        // Exactly three items, distinct by package and none equal to OWN.
        assertEquals(3, grid.getAdapter().getCount());
        Set<String> packages = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            packages.add(((EffectItem) grid.getAdapter().getItem(i)).getPkgName());
        }
        assertEquals(3, packages.size());
        assertTrue(!packages.contains(OWN));
        String first = ((EffectItem) grid.getAdapter().getItem(0)).getPkgName();
        // Before the fallback setup checkActivities is off, so the market Uri starts even though
        // no store app exists.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("market://details?id=" + first, shadowOf(home).getNextStartedActivity().getDataString());

        // No store app: the web page of the same package opens in the browser instead.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.View");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checking on, starting an intent that no activity resolves throws, which forces the
        // web fallback; the browser filter makes the http intent resolvable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The fallback must carry the same package id as the market attempt.
        assertEquals("http://play.google.com/store/apps/details?id=" + first,
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateMenuAsksForOwnStorePage() {
        Activity_Home home = Robolectric.setupActivity(Activity_Home.class);
        // Calls the handler directly with a RoboMenuItem, so no menu needs to be inflated.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_rate));
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + OWN, rate.getDataString());
    }

    @Test
    public void backOpensExitScreenAndFinishesHome() {
        Activity_Home home = Robolectric.setupActivity(Activity_Home.class);
        // Back must open ExitActivity and finish home.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
