/*
 * Viewer for one saved creation, whose absolute path arrives in the imgPath extra. The image is
 * drawn through the shared ImageLoader, and each button acts on that same file. The general share
 * and one app-targeted send attach a file Uri plus shareText. Two other buttons first check that
 * their target app is installed, then insert the image into MediaStore to get a content Uri.
 * Delete asks for confirmation, removes the file and closes the screen.
 */
package photo.video.camera.onshot.editor.mixer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;

public class Activity_MyWorkView extends AppCompatActivity {
    /**
     * Read from the intent in initViews; every button handler uses it at tap time.
     */
    private String imagePath;
    private ImageView facebookButton, deleteButton, shareButton, whatsappButton, imageView, instagramButton;
    private Bitmap bitmap;
    String shareText;
    TextView toolbarTitle;
    ImageView arrowImage;
    ActionBar actionBar;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywork_view);
        // The loader must be configured before initViews calls displayImage, so this runs first.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        initViews();
        loadAds();
        initToolbar();
        // Sent with every share: the app name, a credit line and this app's store page built from
        // its package name. It is set at the end of onCreate, but only click handlers read it, so
        // it is ready before any tap.
        shareText = getResources().getString(R.string.app_name) + " Create By Sample Studio : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
    }
    private void loadAds(){
        AdView mAdView = findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    private void initToolbar(){
        Toolbar tool = findViewById(R.id.main_toolbar_actionbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.share_creation));
        toolbarTitle.setTextSize(22);
        arrowImage = findViewById(R.id.arrow);
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        setSupportActionBar(tool);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    private void initViews() {
        imageView = findViewById(R.id.iv_Gif1);
        shareButton = findViewById(R.id.ic_share);
        deleteButton = findViewById(R.id.ic_delete);
        whatsappButton = findViewById(R.id.ic_what);
        facebookButton = findViewById(R.id.ic_face);
        instagramButton = findViewById(R.id.ic_insta);

        imagePath = getIntent().getStringExtra("imgPath");

        String filePath = "file://" + imagePath;
        imageLoader.displayImage(filePath, imageView);
        imageView.invalidate();


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while building or starting the chooser is caught and dropped, so a
                // failed tap does nothing visible.
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/png");
                    share.putExtra(Intent.EXTRA_TEXT,shareText);
                    share.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(imagePath)));
                    startActivity(Intent.createChooser(share, "My Makeup Photo"));
                } catch (Exception e) {

                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The file is deleted only after the user taps Yes; No just closes the dialog.
                new AlertDialog.Builder(Activity_MyWorkView.this)
                        .setTitle("Delete File ?")
                        .setMessage("Are you sure you want to delete Your Creation?. You will lose it permanently.")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        File file = new File(imagePath);
                                        // The toast appears only when delete returns true, but
                                        // finish runs either way, and the gallery reloads its list
                                        // in onResume.
                                        boolean deleted = file.delete();
                                        if (deleted == true) {
                                            Toast.makeText(
                                                    Activity_MyWorkView.this,
                                                    "Creation deleted.",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        finish();
                                    }
                                })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent whatsappIntent = new Intent(
                            Intent.ACTION_SEND);
                    // setPackage limits the send to one app; if that app is not installed,
                    // startActivity throws ActivityNotFoundException, which the first catch turns
                    // into a toast.
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.setType("image/*");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                    startActivity(whatsappIntent);

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(Activity_MyWorkView.this, "Whatsapp App is not Found", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(Activity_MyWorkView.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = getPackageManager();

                // The launch intent serves only to test whether the app is installed; it is
                // replaced by a new ACTION_SEND intent below.
                Intent intent = packageManager.getLaunchIntentForPackage("com.instagram.android");
                if (intent != null) {
                    // The application exists

                    intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setPackage("com.instagram.android");

                    try {
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        // insertImage copies the file into MediaStore and returns a content Uri
                        // string, so every tap adds another gallery entry; a path that can't be
                        // read throws FileNotFoundException, shown as a toast.
                        String url = MediaStore.Images.Media.insertImage(getContentResolver(), imagePath,
                                "I am Happy", "Share happy !");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
                        intent.setType("image/jpeg");
                        startActivity(intent);

                    } catch (FileNotFoundException e) {
                        Toast.makeText(Activity_MyWorkView.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The application does not exist

                    Toast.makeText(Activity_MyWorkView.this, "Instagram App is not Found.", Toast.LENGTH_SHORT).show();

                }
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getPackageManager();
                // Same installed-check and MediaStore flow as the button above, for a different
                // target package.
                Intent intent = packageManager.getLaunchIntentForPackage("com.facebook.katana");
                if (intent != null) {
                    // The application exists
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setPackage("com.facebook.katana");

                    try {
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);

                        String url = MediaStore.Images.Media.insertImage(getContentResolver(), imagePath,
                                "I am Happy", "Share happy !");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
                        intent.setType("image/jpeg");
                        startActivity(intent);
                    } catch (FileNotFoundException e) {
                        Toast.makeText(Activity_MyWorkView.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The application does not exist

                    Toast.makeText(Activity_MyWorkView.this, "Facebook App is not Found.", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled only when set, and garbage collection is requested before the
        // framework's teardown runs.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
        super.onDestroy();
    }
}
