/*
 * Brings up the home screen under Robolectric with the app-list server running. It prints the
 * title, the banner's view class, the button labels and each link's title and package, one line
 * each.
 */
package photo.video.camera.onshot.editor.mixer;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import appserver.AppListServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.video.camera.onshot.editor.mixer.data.EffectCatalog.EffectItem;

/**
 * The README's start, not a test: Robolectric hosts the app. Starts the app-list server stand-in,
 * launches the launcher activity and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStart {
    @Test
    public void start() throws Exception {
        // The server is started before the launch so the link section can load, and finally stops
        // it even when the wait or a print fails.
        AppListServer.start();
        try {
            Activity_Home home = Robolectric.setupActivity(Activity_Home.class);
            View links = home.findViewById(R.id.link_layout);
            // The grid is read only after the link section is visible, so the Link lines reflect
            // the loaded list.
            Waits.idleUntil(() -> links.getVisibility() == View.VISIBLE);
            System.out.println("Title:   " + ((TextView) home.findViewById(R.id.toolbar_title)).getText());
            // Prints the banner view's class name, not its content, which shows which view type
            // the layout inflated.
            System.out.println("Banner:  " + home.findViewById(R.id.google_ad_banner).getClass().getName());
            System.out.println("Buttons: " + ((Button) home.findViewById(R.id.btn_start)).getText()
                    + ", " + ((Button) home.findViewById(R.id.btn_folder)).getText());
            GridView grid = home.findViewById(R.id.bottom_gridview);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                EffectItem app = (EffectItem) grid.getAdapter().getItem(i);
                System.out.println("Link:    " + app.getTitle() + " (" + app.getPkgName() + ")");
            }
        } finally {
            AppListServer.stop();
        }
    }
}
