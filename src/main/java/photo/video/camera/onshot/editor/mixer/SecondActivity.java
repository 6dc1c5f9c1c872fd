/*
 * Reads the photo named by the "image" Uri extra, draws on a copy of it the chosen icon and two
 * text lines from ShotPrefs, shows the result, and writes it to external storage when save is
 * pressed. onCreate decodes the photo, calls stamp once and keeps the result in stampedBitmap.
 * saveCreation later compresses that same bitmap, so save can only work after onCreate has
 * succeeded. A missing or undecodable photo closes the screen before the image view and the save
 * button are set up.
 */
package photo.video.camera.onshot.editor.mixer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import photo.video.camera.onshot.editor.mixer.data.IconResources;

/**
 * Stamps the photo given by the "image" extra with the icon, shot-on text and shot-by name chosen
 * in ShotPrefs, shows it, and saves it as a PNG into the folder that Activity_MyWork lists.
 */
public class SecondActivity extends AppCompatActivity {
    ImageView stampedImage;
    Button saveButton;
    /**
     * Set once in onCreate and never redrawn, so every press of save writes this same bitmap.
     */
    Bitmap stampedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        setSupportActionBar(findViewById(R.id.main_toolbar_actionbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.app_name);
        findViewById(R.id.arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bitmap photo = null;
        try {
            // A missing file makes openInputStream throw, and undecodable data makes decodeStream
            // return null; both leave photo null for the check below.
            InputStream in = getContentResolver().openInputStream(getIntent().getParcelableExtra("image"));
            photo = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.toString();
        }
        if (photo == null) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show();
            finish();
            // Without this return, stamp would still run on a null photo after finish.
            return;
        }
        // The same keys and defaults as MainActivity.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ShotPrefs", Context.MODE_PRIVATE);
        // Until a Select_ screen has stored a value these defaults apply, and icon_pos 0 picks the
        // first entry of IconResources.icons.
        stampedBitmap = stamp(photo, prefs.getInt("icon_pos", 0), prefs.getString("shoton_name", "MI"),
                prefs.getString("shotby_name", "Your Name"));
        stampedImage = findViewById(R.id.stamped_image);
        stampedImage.setImageBitmap(stampedBitmap);

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCreation();
            }
        });
    }

    // Draws the icon in the bottom left corner of a copy of the photo, the two lines beside it.
    private Bitmap stamp(Bitmap photo, int iconPos, String shotOnName, String shotByName) {
        // Decoded bitmaps are immutable and a Canvas needs a mutable one, so the stamp goes onto
        // this ARGB_8888 copy and the decoded photo stays unchanged.
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Everything is sized in units of a twelfth of the shorter side, at least 1 pixel: a
        // 240x180 photo gives unit 15, left 7 and bottom 173, an icon square at x 7..37 and y
        // 143..173, and both lines starting at x 44.5 with baselines 156.5 and 171.5.
        int unit = Math.max(Math.min(result.getWidth(), result.getHeight()) / 12, 1);
        int left = unit / 2;
        int bottom = result.getHeight() - unit / 2;
        Bitmap icon = BitmapFactory.decodeResource(getResources(), IconResources.icons[iconPos]);
        // A null source rectangle scales the whole icon into the 2-unit square, whatever the
        // icon's own size.
        canvas.drawBitmap(icon, null, new Rect(left, bottom - 2 * unit, left + 2 * unit, bottom), null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // A dark shadow with blur 2 and a 1,1 offset keeps the white text readable on light
        // photos.
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTextSize(unit * 0.9f);
        canvas.drawText("Shot on " + shotOnName, left + 2.5f * unit, bottom - 1.1f * unit, paint);
        paint.setTextSize(unit * 0.7f);
        canvas.drawText("Shot by " + shotByName, left + 2.5f * unit, bottom - 0.1f * unit, paint);
        return result;
    }

    // A new file for each save, so earlier creations stay; then the creation opens for sharing.
    private void saveCreation() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.account_name) + "/" + getString(R.string.Folder_name) + "/");
        // The result of mkdirs is not checked; if the folder is missing, opening the stream throws
        // and the toast below shows.
        folder.mkdirs();
        File file = new File(folder, "Shot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // try-with-resources closes the stream whether or not compress succeeds.
            stampedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Creation not saved", Toast.LENGTH_SHORT).show();
            // Returning here keeps the viewer from opening a file that was never written.
            return;
        }
        Intent intent = new Intent(this, Activity_MyWorkView.class);
        // The viewer gets the absolute path under imgPath, the same extra the MyWork gallery
        // passes.
        intent.putExtra("imgPath", file.getAbsolutePath());
        startActivity(intent);
    }
}
