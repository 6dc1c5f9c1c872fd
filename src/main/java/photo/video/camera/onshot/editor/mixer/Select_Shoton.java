/*
 * Offers the fixed shot-on labels as a list. A tap stores the label text itself, not its position,
 * so SecondActivity draws it without any lookup.
 */
package photo.video.camera.onshot.editor.mixer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import photo.video.camera.onshot.editor.mixer.adapter.ShotOnAdapter;
import photo.video.camera.onshot.editor.mixer.data.IconResources;

/**
 * List of IconResources.shotOnLabels; a tap stores the label as shoton_name in ShotPrefs.
 */
public class Select_Shoton extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shoton);
        setSupportActionBar(findViewById(R.id.main_toolbar_actionbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.select_shoton);
        // Leaving by back stores nothing, and the earlier label stays.
        findViewById(R.id.arrow).setVisibility(View.GONE);

        ListView labelList = findViewById(R.id.shoton_list);
        labelList.setAdapter(new ShotOnAdapter(this));
        labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getSharedPreferences("ShotPrefs", Context.MODE_PRIVATE).edit()
                        .putString("shoton_name", IconResources.shotOnLabels[position]).apply();
                finish();
            }
        });
    }
}
