/*
 * Acts as a settings screen that previews a chosen logo and two text labels read from the
 * ShotPrefs preferences, then takes a photo and passes it on to SecondActivity. Each preview row
 * opens its own picker activity and shows a StartApp ad, and onResume rereads ShotPrefs so a value
 * stored there appears when this screen returns. The next button starts camera capture into
 * ShotImg.png. From Android 6.0 on, it first checks for storage and camera permissions; when any
 * is missing, the launch moves to onRequestPermissionsResult. The static imageUri links the
 * capture launch to onActivityResult. Back shows a loaded interstitial, whose close finishes the
 * activity.
 */
package photo.video.camera.onshot.editor.mixer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import photo.video.camera.onshot.editor.mixer.data.IconResources;

public class MainActivity extends AppCompatActivity {

	ImageView arrowButton;
	TextView toolbarTitle;
	ActionBar actionBar;
	
	Button nextButton;
	
	RelativeLayout iconLayout, shotOnLayout, shotByLayout;
	ImageView logoPreview;
	TextView shotOnPreview, shotByPreview;
	/**
	 * Index into IconResources.icons, read from key icon_pos with a default of 0; a stored value
	 * must be a valid index into that array.
	 */
	int iconPos;
	String shotOnName, shotByName;
	SharedPreferences prefs;
	
	/**
	 * Static reference to the running activity, set in onCreate after ads and toolbar are set up.
	 */
	public static MainActivity instance = null;
	InterstitialAd interstitialAd;
	
	/**
	 * Set just before each camera launch and read in onActivityResult, where it is passed to
	 * SecondActivity as the extra image.
	 */
	public static Uri imageUri;
	
	/**
	 * Request code for the runtime permission prompt; the camera launch uses the same number 100,
	 * but the two results come back through different callbacks.
	 */
	private final int permissionRequestCode = 100;
	
	/********* Main Oncreate ********/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		setupAds();
		
		setupToolbar();		
	
		/******* Init Starapp Here ******/
		StartAppSDK.init(this, getString(R.string.ApplicationID), false);
		/******** set instance for this page ********/
		instance = this;
		
		/****** set the updated value *******/
		prefs = getApplicationContext().getSharedPreferences("ShotPrefs", Context.MODE_PRIVATE);
		// These defaults hold until something writes the keys; onResume rereads the same three
		// keys.
		iconPos = prefs.getInt("icon_pos", 0);
		shotOnName = prefs.getString("shoton_name", "MI");
		shotByName = prefs.getString("shotby_name", "Your Name");
		
		iconLayout = findViewById(R.id.select_icon_lay);
		shotOnLayout = findViewById(R.id.select_shot_on_lay);
		shotByLayout = findViewById(R.id.select_shot_by_lay);
		
		logoPreview = findViewById(R.id.select_logo_preview_image);
		logoPreview.setImageResource(IconResources.icons[iconPos]);
		
		shotOnPreview = findViewById(R.id.select_shot_on_preview_textview);
		shotOnPreview.setText(shotOnName);
		
		shotByPreview = findViewById(R.id.select_shot_by_preview_textview);
		shotByPreview.setText(shotByName);
		
		// The picker starts and a StartApp ad is shown over this screen in the same click;
		// whatever the picker stores in ShotPrefs is picked up by onResume when this activity
		// returns.
		iconLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Select_Icon.class);
				startActivity(intent);
				
				StartAppAd.showAd(MainActivity.this);
				
			}
		});
			
		shotOnLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Select_Shoton.class);
				startActivity(intent);
				StartAppAd.showAd(MainActivity.this);
			}
		});
		
		shotByLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Select_Shotby.class);
				startActivity(intent);
				StartAppAd.showAd(MainActivity.this);
			}
		});
		
		nextButton = findViewById(R.id.btnnext);
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Below Android 6.0 permissions are granted at install, so the camera starts at
				// once. From 6.0 on it starts here only when checkPermissions returns true;
				// otherwise it starts later from onRequestPermissionsResult.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file = null;
					// The photo goes to the external storage root when it is mounted, else to the
					// app cache directory. The camera app writes the full image to this Uri
					// through EXTRA_OUTPUT.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						file = new File(Environment.getExternalStorageDirectory(), "ShotImg.png");
					} else {
						file = new File(getCacheDir(), "ShotImg.png");
					}
					if (file != null) {
						imageUri = Uri.fromFile(file);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					}
						startActivityForResult(intent, 100);
					
				} else {
					if (checkPermissions()) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						File file = null;
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							file = new File(Environment.getExternalStorageDirectory(), "ShotImg.png");
						} else {
							file = new File(getCacheDir(), "ShotImg.png");
						}
						if (file != null) {
							imageUri = Uri.fromFile(file);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						}
							startActivityForResult(intent, 100);
					}
				}
			}
		});
		
	}
	
	/******* Start Setup Toolbar Here ********/
	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.main_toolbar_actionbar);
		
		toolbarTitle = findViewById(R.id.toolbar_title);
		toolbarTitle.setText(getResources().getString(R.string.setting));
		toolbarTitle.setTextSize(22);
		
		arrowButton = findViewById(R.id.arrow);
		arrowButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routes the arrow through onBackPressed, so it may show the interstitial before
				// finishing.
				onBackPressed();
			}
		});
		
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
	}
	
	/*******  Start setup Ads *********/
	private void setupAds() {
		/********* Request for GoogleAds ********/
		AdView adView = this.findViewById(R.id.google_ad_banner);
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load ads into Banner Ads
		adView.loadAd(adRequest);
		/************* Google Interstitial ad here ***********/
		interstitialAd = new InterstitialAd(this);
		/*** Define AdId ***/
		interstitialAd.setAdUnitId(getString(R.string.google_full_id));
		// Closing the interstitial finishes this activity, completing the back step begun in
		// onBackPressed; load success or failure needs no action.
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				finish();
			}

		});
		// Requested once per onCreate; isLoaded in onBackPressed is true only after this request
		// has completed.
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * Returns true only when write storage, read storage and camera are all granted. Otherwise it
	 * asks for just the missing ones with permissionRequestCode and returns false; the answer
	 * arrives later in onRequestPermissionsResult.
	 */
	public boolean checkPermissions() {
	    int writeResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    int readResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
	    int camResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
	    List<String> listPermissionsNeeded = new ArrayList<>();
	    if (writeResult != PackageManager.PERMISSION_GRANTED) {
	        listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    }
	    if (readResult != PackageManager.PERMISSION_GRANTED) {
	        listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
	    }
	    if (camResult != PackageManager.PERMISSION_GRANTED) {
	        listPermissionsNeeded.add(Manifest.permission.CAMERA);
	    }
	    if (!listPermissionsNeeded.isEmpty()) {
	        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), permissionRequestCode);
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Both buttons share one listener, which tells them apart by the which argument.
	 */
	private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
	    new AlertDialog.Builder(MainActivity.this)
	            .setMessage(message)
	            .setPositiveButton("OK", okListener)
	            .setNegativeButton("Cancel", okListener)
	            .create()
	            .show();
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case permissionRequestCode: {
	            // Each permission starts as granted and is then overwritten by the actual results,
	            // so one not included in this request, because it was already granted, still
	            // counts as granted. Example: only CAMERA asked and allowed means all three read
	            // granted and the camera starts.
	            Map<String, Integer> perms = new HashMap<>();
	            // Initialize the map with the required permissions
	            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
	            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
	            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
	            // Fill with results
	            if (grantResults.length > 0) {
	                for (int i = 0; i < permissions.length; i++)
	                    perms.put(permissions[i], grantResults[i]);

	                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
	                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
	                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
	                    // All three granted: the same capture launch as the next button.
	                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    				File file = null;
	    				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    					file = new File(Environment.getExternalStorageDirectory(), "ShotImg.png");
	    				} else {
	    					file = new File(getCacheDir(), "ShotImg.png");
	    				}
	    				if (file != null) {
	    					imageUri = Uri.fromFile(file);
	    					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	    				}
	    					startActivityForResult(intent, 100);
	                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
	                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
	                    // Permission Denied (Never ask again)
	                    Toast.makeText(MainActivity.this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
	                            .show();
	                } else {
	                    // Reached when a permission was denied and at least one of the three may
	                    // still show a rationale. OK asks again through checkPermissions, and
	                    // Cancel finishes the activity.
	                    showPermissionDialog("Permission required for this app", new DialogInterface.OnClickListener() {

	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            switch (which) {
	                                case DialogInterface.BUTTON_POSITIVE:
		                                checkPermissions();
		                                break;
	                                case DialogInterface.BUTTON_NEGATIVE:
		                                System.gc();
		                                finish();
		                                break;
	                            }
	                        }
	                    });
	                }
	            }
	        }
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK shows the failure toast whatever the request code; an OK
		// result with another code does nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				// imageUri is static, so the value set before launching the camera is still
				// available here.
				Intent intent = new Intent(MainActivity.this, SecondActivity.class);
				intent.putExtra("image", imageUri);
				startActivity(intent);
			}
		} else {
			Toast.makeText(this, "Camera Capture Failed", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		/** Show Interstitial Ad **/
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads ShotPrefs and refreshes all three previews each time the activity comes to the
		// front, including right after onCreate.
		prefs = getApplicationContext().getSharedPreferences("ShotPrefs", Context.MODE_PRIVATE);
		iconPos = prefs.getInt("icon_pos", 0);
		shotOnName = prefs.getString("shoton_name", "MI");
		shotByName = prefs.getString("shotby_name", "Your Name");
		
		logoPreview = findViewById(R.id.select_logo_preview_image);
		logoPreview.setImageResource(IconResources.icons[iconPos]);
		
		shotOnPreview = findViewById(R.id.select_shot_on_preview_textview);
		shotOnPreview.setText(shotOnName);
		
		shotByPreview = findViewById(R.id.select_shot_by_preview_textview);
		shotByPreview.setText(shotByName);
	}

}
