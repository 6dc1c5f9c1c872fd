/*
 * Lets the user type the name drawn on the "Shot by" line; pressing the button saves the current
 * text and closes the screen.
 */
package photo.video.camera.onshot.editor.mixer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Text field for the shot-by name; the button stores it as shotby_name in ShotPrefs.
 */
public class Select_Shotby extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shotby);
        setSupportActionBar(findViewById(R.id.main_toolbar_actionbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.select_shotby);
        // Going back without pressing the button keeps the name stored before.
        findViewById(R.id.arrow).setVisibility(View.GONE);

        final EditText nameEdit = findViewById(R.id.shotby_edit);
        Button saveButton = findViewById(R.id.shotby_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("ShotPrefs", Context.MODE_PRIVATE).edit()
                        .putString("shotby_name", nameEdit.getText().toString()).apply();
                finish();
            }
        });
    }
}
