/*
 * One tap both saves the choice and closes the screen. The screen keeps no state of its own, and
 * only later screens read back the stored int.
 */
package photo.video.camera.onshot.editor.mixer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import photo.video.camera.onshot.editor.mixer.adapter.IconAdapter;

/**
 * Grid of IconResources.icons; a tap stores its position as icon_pos in ShotPrefs, which
 * MainActivity reads on resume.
 */
public class Select_Icon extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_icon);
        setSupportActionBar(findViewById(R.id.main_toolbar_actionbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.select_icon);
        // With the arrow hidden, the system back is the only way out that leaves icon_pos
        // unchanged.
        findViewById(R.id.arrow).setVisibility(View.GONE);

        GridView iconGrid = findViewById(R.id.icon_grid);
        iconGrid.setAdapter(new IconAdapter(this));
        iconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SecondActivity uses this position as an index into IconResources.icons, so the
                // grid must list the icons in that order. apply updates the in-memory preferences
                // at once and writes to disk later.
                getSharedPreferences("ShotPrefs", Context.MODE_PRIVATE).edit()
                        .putInt("icon_pos", position).apply();
                finish();
            }
        });
    }
}
