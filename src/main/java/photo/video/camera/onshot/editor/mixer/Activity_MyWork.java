/*
 * Gallery screen that lists the PNG files saved in the app's folder on external storage as a grid
 * of thumbnails. loadWorks rebuilds workList from disk on every onResume, so a file deleted in the
 * viewer is gone on return. The grid is shown if any file was found, the no-image text if none.
 * Tapping a thumbnail passes its path to Activity_MyWorkView, and back shows a loaded interstitial
 * first, finishing when that ad closes, or finishes at once.
 */
package photo.video.camera.onshot.editor.mixer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import photo.video.camera.onshot.editor.mixer.adapter.ThumbnailAdapter;
import photo.video.camera.onshot.editor.mixer.data.GalleryItem;

public class Activity_MyWork extends AppCompatActivity {
    /**
     * Index of the last tapped thumbnail, set just before openCreation.
     */
    int selectedPosition;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    static Activity_MyWork instance;
    private ArrayList<GalleryItem> workList = new ArrayList<>();
    private ThumbnailAdapter adapter;
    private GridView gridView;
    TextView toolbarTitle,noImageText;
    ImageView arrowImage;
    ActionBar actionBar;
    /**
     * Month abbreviation, day, 12-hour time and AM/PM marker. SimpleDateFormat is not thread-safe,
     * and this static instance is only used from loadWorks on the main thread.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd hh:mm aaa");
    InterstitialAd interstitialAd;
    @Override
    public void onBackPressed() {
        // When the ad is shown, finishing waits for onAdClosed in initAds; otherwise the activity
        // finishes here.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywork);
        instance = this;
        StartAppSDK.init(this, getString(R.string.ApplicationID), false);
        initToolbar();
        initAds();
    }
    /**
     * i indexes workList, which matches the grid because onResume builds a new adapter over the
     * same list that loadWorks just created.
     */
    private void openCreation(int i) {
        Intent intent = new Intent(this,
                Activity_MyWorkView.class);
        intent.putExtra("imgPath", workList.get(i).getPath());
        startActivity(intent);
        StartAppAd.showAd(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // A fresh list and adapter are built on every resume, so the grid reflects files added or
        // deleted while this screen was hidden.
        loadWorks();
        gridView = findViewById(R.id.mywork_gridView);
        noImageText = findViewById(R.id.mywork_noimage);
        if (workList.size() > 0) {
            noImageText.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            adapter = new ThumbnailAdapter(this, R.layout.mywork_grid_item, workList);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int i, long l) {
                    selectedPosition = i;
                    openCreation(selectedPosition);
                }
            });
        } else {
            gridView.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);
        }
    }
    private void loadWorks() {
        workList = new ArrayList<>();
        // External storage root followed by two folder names from resources; if the folder is
        // missing the list stays empty.
        File file = new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.account_name)+"/"+getString(R.string.Folder_name)+"/");
        if (file.exists()) {
            File[] list = file.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    // The match ignores case, so both IMG.PNG and a.png are kept and other
                    // extensions are skipped.
                    return name.toLowerCase().endsWith(".png");
                }
            });
            // listFiles gives null when the folder can't be listed; that counts as no files.
            for (int i = 0; list != null && i < list.length; i++) {
                // The items follow the order listFiles returns, which has no guaranteed sorting.
                Long fileDate = list[i].lastModified();
                String getDate = dateFormat.format(new Date(fileDate));
                workList.add(new GalleryItem(getDate,
                        list[i].getAbsolutePath()));
            }
        }
    }
    private void initToolbar(){
        Toolbar tool = findViewById(R.id.main_toolbar_actionbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.creation));
        toolbarTitle.setTextSize(22);
        arrowImage = findViewById(R.id.arrow);
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through onBackPressed, so it shows the same interstitial as the
                // back key.
                onBackPressed();
            }
        });
        setSupportActionBar(tool);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }
    private void initAds(){
        AdView mAdView = findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // The interstitial uses the full-screen unit ID from resources; its close callback is what
        // finishes the activity after onBackPressed shows it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_full_id));
        interstitialAd.setAdListener(new AdListener() {
            // A failed load is ignored; isLoaded then stays false, and back finishes directly.
            public void onAdFailedToLoad(int i) {
            }
            public void onAdClosed() {
                Activity_MyWork.this.finish();
            }
        });
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest2);
    }
}
