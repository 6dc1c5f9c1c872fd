/*
 * Shows an exit screen with a banner ad, a button back to the home screen, and a grid of other
 * apps loaded from a server. onCreate sets up the views, the ad and the image loader, then starts
 * FetchAppsTask only when a network is available. The task posts this app's package name, parses
 * the JSON reply into EffectItem objects and shuffles them into shuffledApps on a worker thread.
 * It then messages the handler, which fills the grid on the main thread through AppListAdapter.
 * Tapping a cell opens that app's store page, and pressing back ends the whole process.
 */
package photo.video.camera.onshot.editor.mixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.video.camera.onshot.editor.mixer.data.EffectCatalog.EffectItem;

public class ExitActivity extends Activity {
	TextView exitNoButton;
	AdView adView;
	/**
	 * ImageLoader.getInstance returns one shared loader; it must be initialised in onCreate before
	 * the adapter calls displayImage.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String responseJson;
	DisplayImageOptions imageOptions;
	GridView appGrid;
	String packageName;
	String exitUrl = "http://www.apps.example/VideoExit/videoexit.php";
	Context context;
	ViewHolder viewHolder;
	ArrayList<EffectItem> apps = new ArrayList<EffectItem>();
	ArrayList<EffectItem> shuffledApps = new ArrayList<EffectItem>();
	/**
	 * Built with the default constructor while the activity is constructed, so it is bound to the
	 * main thread's looper and may touch views. Message 0 means the fetch finished; any other
	 * code, such as the 99 sent on failure, falls to the default branch and does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (shuffledApps.size() > 0) {
					populateGrid(shuffledApps);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Indices already copied into shuffledApps, used only to reject repeated draws during the
	 * shuffle.
	 */
	ArrayList<Integer> shownIndices;

	/**
	 * Does the network call and the shuffle off the main thread; only the handler message brings
	 * the result back to the UI.
	 */
	private class FetchAppsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				fetchApps();
				if (apps.size() > 0) {
					Random r = new Random();

					// Both lists are replaced rather than cleared, sized to the number of fetched
					// apps.
					shuffledApps = new ArrayList<EffectItem>(apps.size());
					shownIndices = new ArrayList<Integer>(apps.size());
					int i = 0;
					// Pick every app once, in random order
					while (i < apps.size()) {
						// Rejection sampling: a drawn index already used is skipped without
						// advancing i. Example with 3 apps: draws 2, 2, 0, 1 give the order 2, 0,
						// 1, the second 2 being discarded. The last slots need more draws as fewer
						// indices stay free.
						int index = r.nextInt(apps.size());

						if (shownIndices.contains(index)) {
							continue;
						}

						shownIndices.add(index);
						EffectItem efItem = apps.get(index);
						shuffledApps.add(efItem);
						i++;

					}
				}
				// Sent even when nothing was fetched; the handler checks the size before filling
				// the grid.
				handler.sendMessage(handler.obtainMessage(0));
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * The same list backs the adapter and the click listener, so a clicked position maps to the
	 * item shown in that cell.
	 */
	private void populateGrid(ArrayList<EffectItem> apps) {
		if (0 <= apps.size()) {
			appGrid = findViewById(R.id.gvAppList);
			AppListAdapter appsAdapter = new AppListAdapter(this,
					R.layout.video_exit_playstore_item, apps);
			appGrid.setAdapter(appsAdapter);
			appGrid.setOnItemClickListener(new OnItemClickListener() {

				@SuppressWarnings("unused")
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					try {
						// If no app handles market: URIs, startActivity throws
						// ActivityNotFoundException and the web store page for the same package is
						// opened instead.
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ apps.get(position).getPkgName())));
					} catch (ActivityNotFoundException anfe) {
						context.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ apps.get(position).getPkgName())));
					}
				}
			});
		}
	}

	private class AppListAdapter extends ArrayAdapter<EffectItem> {
		ArrayList<EffectItem> items = new ArrayList<EffectItem>();
		Context context;
		int layoutResId;

		public AppListAdapter(Context context, int layoutResourceId,
				ArrayList<EffectItem> data) {
			super(context, layoutResourceId, data);
			layoutResId = layoutResourceId;
			this.context = context;
			items = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// A null convertView means there is no recycled row, so one is inflated and its two
			// child views are cached in its tag; recycled rows reuse that tag. The holder is kept
			// in the activity's viewHolder field and reassigned on every call.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResId, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.logo = row.findViewById(R.id.imglogo);
				viewHolder.name = row.findViewById(R.id.txtname);
				row.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) row.getTag();
			}

			EffectItem item = items.get(position);
			// While an icon loads, or when its URI is empty or fails, imageOptions shows icon128;
			// loaded icons are cached in memory and on disc.
			imageLoader.displayImage(item.getAppIcon(), viewHolder.logo, imageOptions);
			viewHolder.name.setText(item.getTitle());

			return row;
		}
	}

	/**
	 * Runs on the task's worker thread. It posts the form field packagename and expects a JSON
	 * object whose data array holds entries with the keys AppName, PkgName and AppIcon.
	 */
	private void fetchApps() {
		if (!exitUrl.equals("")) {
			HttpClient httpClient = new DefaultHttpClient();

			// Changes the policy of the calling thread only, letting its network and disk access
			// pass without StrictMode penalties.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			HttpPost post = new HttpPost(exitUrl);

			try {
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);
				nameValuePairs.add(new BasicNameValuePair("packagename", context
						.getPackageName()));
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// A failed request leaves no response to parse, so no apps are added. A JSON error
				// partway through stops the loop but keeps the apps already added.
				try {
					HttpResponse resp = httpClient.execute(post);
					responseJson = EntityUtils.toString(resp.getEntity());
				} catch (Exception e) {
					e.toString();
					return;
				}
				JSONObject resObject;
				resObject = new JSONObject(responseJson);

				JSONArray postsArray = resObject.getJSONArray("data");

				// Loop through array and read the Strings
				for (int i = 0; i < postsArray.length(); i++) {
					JSONObject entry = postsArray.getJSONObject(i);
					String title = entry.getString("AppName");
					String pkgname = entry.getString("PkgName");
					String icon = entry.getString("AppIcon");
					// Entries whose PkgName equals this app's package are skipped. Example: a
					// reply listing this package and two others adds two items.
					packageName = getApplicationContext().getPackageName()
							.trim();
					if (!pkgname.equals(packageName)) {
						EffectItem item = new EffectItem();
						item.setTitle(title);
						item.setPkgName(pkgname);
						item.setAppIcon(icon);
						apps.add(item);
						// Called after every addition with the same list, so EffectItem ends up
						// holding the list as it stood after the last entry kept.
						EffectItem.setExtraItems(apps);
					}
				}

			} catch (JSONException e) {
				e.toString();
			} catch (IOException e) {
				e.toString();
			}

		}
	}

	private void loadBannerAd() {
		adView = this.findViewById(R.id.google_ad_banner);
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder().build();

		// Load ads into Banner Ads
		adView.loadAd(adRequest);
	}

	public void showAlert(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Alert !");
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * True only when an active network exists and is connected or connecting, and a fresh query
	 * also finds it available and connected; a network that is still only connecting gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			// Network is present and connected
			if (manager.getActiveNetworkInfo().isAvailable()
					&& manager.getActiveNetworkInfo().isConnected()) {
				return true;
			}
		}
		return false;
	}

	static class ViewHolder {
		ImageView logo;
		TextView name;
	}

	@Override
	public void onBackPressed() {
		// The task moves behind and this process is killed, so back from this screen ends the app
		// instead of returning to an earlier activity.
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_exit_playstore);
		// Must be set before FetchAppsTask starts, because fetchApps and the grid's click listener
		// both read it.
		context = this;
		// loadBannerAd assigns adView, which the network check below shows or hides, so it has to
		// run first.
		loadBannerAd();
		exitNoButton = findViewById(R.id.btnNo);
		exitNoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExitActivity.this, Activity_Home.class);
				startActivity(intent);
				finish();
			}
		});

		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon128)
				.showImageForEmptyUri(R.drawable.icon128)
				.showImageOnFail(R.drawable.icon128).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Without a network nothing is fetched: the grid stays empty, the ad is hidden and an
		// alert is shown instead.
		if (isNetworkAvailable()) {
			adView.setVisibility(View.VISIBLE);
			new FetchAppsTask().execute();
		} else {
			adView.setVisibility(View.GONE);
			String message = "Please Connect Internet !!!!";
			showAlert(message);
		}
	}
}
