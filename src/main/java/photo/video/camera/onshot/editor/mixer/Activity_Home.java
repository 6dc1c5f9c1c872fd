/*
 * Home screen with two entry buttons, ad banners and, when a network is up, a grid of up to three
 * other apps fetched from a server. onCreate wires the buttons, the image options and the ads,
 * then starts LoadAppsTask. On a worker thread that task posts this app's package name to
 * serverUrl, parses the JSON data array into appList and picks distinct random entries into
 * selectedApps. It then sends message 0 to handler, which runs on the main thread, inflates the
 * link layout and fills its grid through HomeAdapter. Tapping a grid cell or the rate menu item
 * opens a store page, with a web page as the fallback when no app handles the market scheme.
 */
package photo.video.camera.onshot.editor.mixer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.video.camera.onshot.editor.mixer.data.EffectCatalog.EffectItem;

@SuppressWarnings("WeakerAccess")
public class Activity_Home extends AppCompatActivity {
    /**
     * Set to this activity in onCreate after the buttons are wired. showLinks and HomeAdapter use
     * it, and the task starts later in onCreate, so it is set before the link grid is built.
     */
    private Context context;
    /**
     * Raw body of the last server reply, written on the worker thread by fetchAppList.
     */
    String response;
    /**
     * This app's own package name, read again for each JSON row so the app is never listed in its
     * own link grid.
     */
    String packageName;
    // Apps loaded from the server for the link section
    ArrayList<EffectItem> appList = new ArrayList<>();
    //  ArrayList to store three randomly chosen apps
    ArrayList<EffectItem> selectedApps = new ArrayList<>();
    ArrayList<Integer> randomIndices; // List to choose none duplicate view
    /**
     * Shared by every getView call and reassigned for each row, so it only holds the views of the
     * row being bound at that moment.
     */
    ViewHolder holder; // Holder cache view
    DisplayImageOptions displayOptions; // Option to display image
    ImageView arrowImage;
    TextView toolbarTitle;
    ActionBar actionBar;
    Button btnStart, btnFolder;
    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * handleMessage can touch views that the worker task may not.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 0 has a case here; any other code, such as the one sent when the task
            // throws, has no effect.
            switch (msg.what) {
                case 0:
                    // An empty selection, from a failed fetch or a list holding only this app,
                    // skips showLinks, so nothing is added to the link layout.
                    if (selectedApps.size() > 0) {
                        showLinks(selectedApps);
                    }
                    break;
            }
        }
    };

    // Create and display Apps as Link
    private void showLinks(final ArrayList<EffectItem> items) {
        if (0 <= items.size()) {
            // Each call makes the layout visible and appends one more inflated grid to it; the
            // handler calls this once per task run.
            RelativeLayout linkLayout = findViewById(R.id.link_layout);
            linkLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.video_front_link_layout, null);
            linkLayout.addView(view);
            GridView gridview = view.findViewById(R.id.bottom_gridview);
            // The adapter reads items directly, so a grid position is also an index into items in
            // the click handler below.
            gridview.setAdapter(new HomeAdapter(context, R.layout.video_front_listitem,
                    items));
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1,
                                        int position, long arg3) {
                    // Tries the store app with the market scheme first; if no activity handles it,
                    // ActivityNotFoundException triggers a retry with the web store page for the
                    // same package.
                    try {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + items.get(position).getPkgName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + items.get(position).getPkgName())));
                    }
                }
            });
        }
    }

    // Show toolbar
    private void initToolbar() {
        Toolbar tool = findViewById(R.id.main_toolbar_actionbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.app_name));
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        toolbarTitle.setTextSize(22);
        arrowImage = findViewById(R.id.arrow);
        // The back arrow is hidden on this screen, while the other two screens show it and wire it
        // to onBackPressed.
        arrowImage.setVisibility(View.GONE);
        setSupportActionBar(tool);
        actionBar = getSupportActionBar();
        // The title is drawn by toolbar_title, so the action bar's own title is turned off.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }
    /**
     * fetchAppList posts to this endpoint and expects JSON with a data array whose rows carry
     * AppName, PkgName and AppIcon.
     */
    String serverUrl = "http://www.sample-host.example/SampleStudio/VideoHome/videofront.php";
    // Load Admob Banner
    private void loadAdBanner() {
        AdView mAdView = findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Runs on the worker thread. It posts the form field packagename and reads the reply as a
     * string, then adds one EffectItem per row whose PkgName differs from this app's. A failed
     * request returns early with nothing added. Malformed JSON or a missing key stops parsing at
     * that row but keeps the rows already added. Either way nothing is thrown to the caller.
     */
    @SuppressWarnings("deprecation")
    private void fetchAppList() {
        ArrayList<BasicNameValuePair> postValues;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost request = new HttpPost(
                serverUrl);
        try {

            postValues = new ArrayList<>(3);
            postValues.add(new BasicNameValuePair("packagename", context
                    .getPackageName()));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
                    postValues);
            request.setEntity(formEntity);
            try {
                // execute blocks until the reply arrives, which is why this method is only called
                // from doInBackground.
                response = EntityUtils.toString(httpClient
                        .execute(request).getEntity());
            } catch (Exception e) {
                e.toString();
                // A failed request leaves no response to parse, so no apps are added.
                return;
            }
            // read JSON response and collect the listed apps
            Log.i("Response : ", response);
            JSONObject json = new JSONObject(
                    response);
            // A missing data key throws JSONException, caught below, so appList gets no rows.
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject row = data.getJSONObject(i);
                String appname = row.getString("AppName");
                String pkg_name = row.getString("PkgName");
                String appicon = row.getString("AppIcon");
                packageName = getApplicationContext().getPackageName().trim();
                // Example: rows for packages a, b and this app's own package give appList [a, b].
                if (!pkg_name.equals(packageName)) {
                    EffectItem item = new EffectItem();
                    item.setTitle(appname);
                    item.setPkgName(pkg_name);
                    item.setAppIcon(appicon);
                    appList.add(item);
                    // Each call passes the same appList object, which by then holds every row kept
                    // so far.
                    EffectItem.setItems(appList);
                }
            }
        } catch (JSONException | IOException ignored) {
        }
    }

    // Check for network connection is available or not
    public boolean isNetworkAvailable() {
        // True only when an active network exists and reports connecting-or-connected, available
        // and connected. A null active network gives false before the other checks run.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    // AsyncTask that loads the apps shown in the link section
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the worker thread; results reach the views only through handler.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            try{
                fetchAppList();
                // With no apps fetched, selectedApps keeps its earlier contents and message 0
                // still goes out; on a first run that list is empty, so the handler skips it.
                if (appList.size() > 0) {
                    Random random = new Random();
                    // Both lists are replaced rather than cleared; the handler reads selectedApps
                    // only after the message arrives.
                    selectedApps = new ArrayList<>(3);
                    randomIndices = new ArrayList<>(3);
                    int count = 0;
                    // pick up to three distinct apps
                    while (count < Math.min(3, appList.size())) {
                        int index = random.nextInt(appList.size());
                        if (!randomIndices.contains(index)) {
                            randomIndices.add(index);
                        } else {
                            continue;
                        }
                        EffectItem item = appList.get(index);
                        selectedApps.add(item);
                        count++;
                    }
                }
                // The message hands the result to the main thread, since views can't be changed
                // from this worker thread.
                handler.sendMessage(handler.obtainMessage(0));
            }catch(Exception e){handler.sendMessage(handler.obtainMessage(99));
            }
            return null;
        }

        /**
         * This override and onPreExecute only call super; all the work is in doInBackground and
         * the handler.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onBackPressed() {
        // ExitActivity is started and home is finished, so home is no longer on the back stack
        // behind it.
        startActivity(new Intent(Activity_Home.this,ExitActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // StartApp is set up with the app ID from resources before any showAd call in the click
        // handlers, and disableSplash turns off its splash ad.
        StartAppSDK.init(this, getString(R.string.ApplicationID), false);
        StartAppAd.disableSplash();
        initToolbar();
        loadAdBanner();

        btnStart = findViewById(R.id.btn_start);
        btnFolder = findViewById(R.id.btn_folder);

        // Both buttons follow the same pattern: start the target screen, then ask StartApp to show
        // an ad.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            Intent intent= new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                StartAppAd.showAd(Activity_Home.this);
            }
        });

        btnFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent= new Intent(getApplicationContext(),Activity_MyWork.class);
                startActivity(intent);
                StartAppAd.showAd(Activity_Home.this);
            }
        });

        // showLinks needs this field, and the task that leads to it starts only further down in
        // this method.
        context = this;

        // Initialize ImageLoader with configuration. Do it once.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // Load options for the settings to display Thumbnail
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon128)
                .showImageForEmptyUri(R.drawable.icon128)
                .showImageOnFail(R.drawable.icon128).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Create AsynTask for retriveing Apps
        if (isNetworkAvailable()) {
            // Without a network the task never runs, so appList stays empty and no link grid is
            // built.
            LoadAppsTask task = new LoadAppsTask();
            task.execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The rate item opens this app's own store page, with the same market-then-web
            // fallback as the link grid; other items go to the superclass.
            case R.id.menu_rate:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + Activity_Home.this.getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + Activity_Home.this.getPackageName())));
                }
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter Class used to display the icon and name of the linked apps
     */
    private class HomeAdapter extends ArrayAdapter<EffectItem> {
        int layoutResId;
        Context context;
        /**
         * Replaced in the constructor by the same list passed to super, so getView's positions
         * agree with the adapter's count.
         */
        ArrayList<EffectItem> items = new ArrayList<>();

        public HomeAdapter(Context context, int layoutResourceId,
                           ArrayList<EffectItem> data) {
            super(context, layoutResourceId, data);
            layoutResId = layoutResourceId;
            this.context = context;
            items = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled convertView reuses the holder stored in its tag; only new rows inflate
            // the layout and look up their views.
            if (row == null) {
                // The cast requires the adapter to be built with an Activity, as showLinks does by
                // passing this activity's context.
                final LayoutInflater layoutInflater = ((Activity) context)
                        .getLayoutInflater();
                row = layoutInflater.inflate(layoutResId, parent, false);
                holder = new ViewHolder();
                holder.icon = row.findViewById(R.id.bottom_icon);
                holder.name = row.findViewById(R.id.bottom_name);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            EffectItem item = items.get(position);
            // The icon URL loads asynchronously; displayOptions shows icon128 while loading, for
            // an empty URL and on failure, caches in memory and on disc, and decodes as RGB_565.
            imageLoader.displayImage(item.getAppIcon(), holder.icon, displayOptions); //display icon of the apps
            holder.name.setText(item.getTitle()); //display the name of the apps

            return row;
        }

    }

    /**
     * Caches one row's icon and name views in the row's tag so that recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
    }

    // Image Loader object to load thumbnail of the apps
    protected ImageLoader imageLoader = ImageLoader.getInstance();
}
