/*
 * Home screen of the dialer: it reads the stored "show dialer on startup" and call service flags,
 * shows them on its buttons, toggles them on click, and opens the dial, theme and background
 * screens. When online, AdDataFetch posts this app's package name, parses a list of apps, picks up
 * to two at random and sends message 0 to data_handler. The handler shows those apps in a grid and
 * starts GetMarketAppTask, whose message 1 makes the handler show one random app icon in the
 * header. A picked gallery image is copied to a timestamped file, cropped at 3:5, and its path is
 * saved as the background. Banner and interstitial ads load and a Home key watcher is started from
 * onCreate.
 */
package informative.world.idialer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import image.rb.crop.CropImage;

import informative.world.idialer.HomeWatcher.OnHomePressedListener;
import informative.world.idialer.TapToStartActivity.AdData;
import informative.world.idialer.classes.HomeHeaderAppClass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.codechimp.apprater.AppRater;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity {
  
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; a gallery result
	 * leads on to the crop request CROP_BG_IMAGE and a camera result to CROP_CAMERA_IMAGE.
	 */
	public static final int REQUEST_CODE_GALLERY=1;
	public static final int REQUEST_CODE_TAKE_PICTURE=2;
	private static final int CROP_CAMERA_IMAGE = 4;
	private static final int CROP_BG_IMAGE = 5;
	public static final String TAG = "Set_Image_Activity";
	public static String TEMP_PHOTO_FILE;
	/**
	 * Only a default: getBgFileTemp replaces it with the current millisecond time plus ".jpg"
	 * before each gallery copy, so each pick writes a file with a new name.
	 */
	public static String TEMP_CROPPED_PHOTO_FILE_NAME="croppedphoto.jpg";
	static File photoFile;
	
	RelativeLayout rel_btn_dial_activate,dialscreen,rel_dial_activate,rel_call_service,selectimg,selecttheme,rel_rateus,rel_topapp;
	ImageView img_dial_activate,img_call_service,img_top_app;
	TextView txt_dial_activate,txt_call_service,txt_select_bg,txt_select_theme,txt_app_header,txt_new_app;
	
	Boolean is_show_dialer;
	boolean call_service,incom_call_select=false,outgo_call_select=false;
	Uri outputFileUri;
	String path,save_location;
	Bitmap selected_bg_bitmap;
	File tempFile;
	private File cropped_file_temp;
	private Context mContext;
	GridView gridView;
	/**
	 * Opened by the camera result branch from outputFileUri's path and wrapped in buf there.
	 */
	InputStream is = null;
	String responseText, ad_header, ad_message;
	/**
	 * Every ad parsed by getAdData is appended here; arraydata below holds the up to two entries
	 * AdDataFetch picks from it for showAd.
	 */
	ArrayList<AdData> arrAdData = new ArrayList<AdData>();
	Dialog ad_conform_dialog;
	TextView txt_ad_header, txt_ad_message;
	Button btn_ad_yes, btn_ad_no;
	ArrayList<AdData> arraydata = new ArrayList<AdData>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	/**
	 * One holder field shared by all grid rows; GridViewAdapter.getView points it at the holder of
	 * the row it is filling.
	 */
	RecordHolder recordHolder;
	BufferedInputStream buf;
	HomeHeaderAppClass home_header_app_data;
	/**
	 * Filled on GetMarketAppTask's background thread and read by data_handler case 1 on the main
	 * thread, after message 1 is sent.
	 */
	ArrayList<HomeHeaderAppClass> array_home_header_app = new ArrayList<HomeHeaderAppClass>();
	GetMarketAppTask get_market_app_task;
	String app_pkg,app_name, app_pakage, app_pakage_name,app_icon_url;
	ArrayList<Integer> rands;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	Dialog internet_dialog;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	String save_image_path;
	/**
	 * Set true once LoadAd requests ads, and false when the activity opens another screen, goes
	 * back or is destroyed.
	 */
	Boolean show_ad;
	ImageView camera_img,gallery_img;
	/**
	 * Static typefaces set in onCreate; the header, the dialog in GotoAppStoreDialog and the grid
	 * rows read them, so they must be loaded before any of those run.
	 */
	public static Typeface roboto_font_type,font_type;
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        
        mContext = this;
        
        // Open the dialer right away if "show dialer on startup" is enabled
        is_show_dialer = Preferences_Value.getIsShowDialer("show_dialer",this);
        // is_come_from_dial is a shared flag; when it is set the automatic jump to the dialer is
        // skipped for this start and the flag is cleared, so a later start can jump again.
        if(!AppHelper.is_come_from_dial)
    	{
    		if(is_show_dialer)
    		{
    			// Start_Dail_Screen calls finish(); the rest of onCreate below still runs in this
    			// call.
    			Start_Dail_Screen();
    		}
    	}else{
    		AppHelper.is_come_from_dial = false;
    	}
        
        // for imported from assets fonts
     	roboto_font_type = Typeface.createFromAsset(getAssets(),
     			AppHelper.roboto_font_path);
     	// Loaded before setUpActionbar and the view lookups below, which apply font_type to their
     	// text views.
     	font_type = Typeface.createFromAsset(getAssets(), AppHelper.font_path);
     	
     	//Image Loader Initialization
      	imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
      	image_loader_options = new DisplayImageOptions.Builder()
      	.showImageOnLoading(R.drawable.loading_white)
      	.showImageForEmptyUri(R.drawable.loading_white)
      	.showImageOnFail(R.drawable.loading_white)
      	.cacheInMemory(true)
      	.cacheOnDisc(true)
      	.considerExifParams(true)
      	.bitmapConfig(Bitmap.Config.RGB_565)
      	.build();
      	
      	// Must run before any handler message arrives, because it assigns rel_topapp and
      	// img_top_app, which data_handler cases 0 and 1 show or hide.
      	setUpActionbar();
  		LoadAd();
  		// if Rate us rate me pop up come when user don't rate us.
 		AppRater.app_launched(this);
 		
 		//get add data...
  		if(isOnline())
        	new AdDataFetch().execute();
  		
        rel_btn_dial_activate = (RelativeLayout)findViewById(R.id.home_btn_dialactivation_layout);
        dialscreen = (RelativeLayout)findViewById(R.id.home_btn_dialpad_layout);
        rel_dial_activate = (RelativeLayout)findViewById(R.id.home_dialactivation_layout);
        rel_call_service = (RelativeLayout)findViewById(R.id.home_callservice_layout);
        selectimg = (RelativeLayout)findViewById(R.id.home_selectbg_layout);
        selecttheme = (RelativeLayout)findViewById(R.id.home_selecttheme_layout);
        img_dial_activate = (ImageView) findViewById(R.id.home_img_dialactivation);
        img_call_service = (ImageView) findViewById(R.id.home_img_callservice);
        txt_dial_activate = (TextView) findViewById(R.id.home_txt_dialactivation);
        txt_call_service = (TextView) findViewById(R.id.home_txt_callservice);
        txt_select_bg = (TextView) findViewById(R.id.home_txt_selectbg);
        txt_select_theme = (TextView) findViewById(R.id.home_txt_selecttheme);
        txt_dial_activate.setTypeface(font_type);
		txt_call_service.setTypeface(font_type);
		txt_select_bg.setTypeface(font_type);
		txt_select_theme.setTypeface(font_type);
  
        // The button look follows the flag read at the top of onCreate; ActivateDial updates it
        // later on each toggle.
        if(is_show_dialer)
	        {
	        	rel_btn_dial_activate.setBackgroundResource(R.drawable.menu_bg_press);
	        	img_dial_activate.setImageResource(R.drawable.icon_dialpad_activated);
	        }
	        else
	        {
	        	rel_btn_dial_activate.setBackgroundResource(R.drawable.menu_bg_normal);
	        	img_dial_activate.setImageResource(R.drawable.icon_dialpad);
	        }
     // Background image path chosen in the Select Background screen
        path = Preferences_Value.getBGPath("IMAGE_PATH",this);
        
    // Current call service state (on or off)
    call_service = Preferences_Value.getCallServiceOnOff("CALLSERVICE_ONOFF",this);
    
    // Same pattern for the call service flag; Start_Call_service and Save_img_path change this
    // icon afterwards.
    if(call_service)
    {
    	 img_call_service.setImageResource(R.drawable.icon_service_on_selector);
    }else{
    	img_call_service.setImageResource(R.drawable.icon_service_off_selector);
    }
    
    //When click the Dialer Screen Button
    dialscreen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Start_Dail_Screen();
			}
		});
    
  //When click the ActivateDialer Button
    rel_dial_activate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivateDial();
			}
		});
    
  //When click the CallService Button
    rel_call_service.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Start_Call_service();
			}
		});
    
   // Opens the background screen without finishing this one, unlike the dial screen button.
   selectimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Select_Image();
			}
		});
   
   selecttheme.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Select_Theme();
		}
	});
}
	
	
	// custome action bar design
		private void setUpActionbar() {
			
			
			// Header views are kept in fields because data_handler and the top app click listener
			// use them after this method returns.
			txt_app_header = (TextView) findViewById(R.id.home_txt_header);
			txt_app_header.setTypeface(font_type);
			txt_app_header.setText("i Dialer");
			rel_rateus = (RelativeLayout) findViewById(R.id.home_rateus_layout);
			rel_topapp = (RelativeLayout) findViewById(R.id.home_topapp_layout);
			img_top_app = (ImageView) findViewById(R.id.home_img_appicon);
			txt_new_app = (TextView) findViewById(R.id.home_txt_newapp);
			txt_new_app.setTypeface(font_type);
			// The header app row stays hidden until data_handler case 1 finds an app with a
			// non-empty icon URL.
			rel_topapp.setVisibility(View.GONE);
			img_top_app.setVisibility(View.GONE);
            
            // scaling animation for app store icon...
			Animation scaleAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			img_top_app.startAnimation(scaleAnimation);
			
			scaleAnimation.setDuration(600);
			scaleAnimation.setInterpolator(new LinearInterpolator());

			scaleAnimation.setRepeatCount(Animation.INFINITE);
			scaleAnimation.setRepeatMode(Animation.REVERSE);
			
			rel_topapp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// app_pakage is filled by data_handler case 1 when it picks an app; the link
					// is AppHelper.rate_url followed by the trimmed package name.
					if (app_pakage.length() > 0) {
						String app_link = AppHelper.rate_url
								+ app_pakage.trim();
						RatingClass.GoToApp(HomeActivity.this, app_link);
					}
				}
			});
			
			rel_rateus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// RatingClass handles opening the rating page for this app.
					RatingClass.RateApp(HomeActivity.this);
				}
			});
			
		}
		
		// Loads the list of other market apps shown in the header
		
		 public class GetMarketAppTask extends AsyncTask<String, Void, String> {

				@Override
				protected void onPreExecute() {
					// Read on the main thread before the background work so the loop below can
					// leave this app out of the list.
					app_pakage_name = getApplicationContext().getPackageName()
							.trim();
				}

				@Override
				public String doInBackground(String... urls) {
					try {
						// Cleared first so a second run replaces the list instead of appending to
						// it.
						array_home_header_app.clear();
						RestClient client = new RestClient(
								AppHelper.market_app_url);

						client.execute(0);
						String response = client.getResponse();
						Log.e(TAG, response);

						// JSON parsing
						JSONObject jobj = null;
						try {
							jobj = new JSONObject(response);
						} catch (Exception e) {
							Log.e("JSON", e.toString());
						}
						// Message 99 matches no case in data_handler, so it changes no view; any
						// exception later in this block is caught at the end, and then message 1
						// is not sent and the header app stays hidden.
						if (jobj == null) {
							data_handler
									.sendMessage(data_handler.obtainMessage(99));
						}
						JSONArray job_data = jobj.optJSONArray("data");
						if (job_data == null) {
							data_handler
									.sendMessage(data_handler.obtainMessage(99));
						}
						
						// Entries whose package_name equals this app's own package are skipped;
						// for example a list of three apps that includes this one adds two
						// entries.
						for (int i = 0; i < job_data.length(); i++) {
							JSONObject jsonobj = job_data.optJSONObject(i);
							
							home_header_app_data = new HomeHeaderAppClass();
							
							String app_name = jsonobj.optString("app_name");
							String pakage_name = jsonobj
									.optString("package_name");
							String icon_url = jsonobj.optString("app_icon");

							if (!app_pakage_name.equals(pakage_name)) {
								home_header_app_data.app_name = app_name;
								home_header_app_data.app_pakage_name = pakage_name;
								home_header_app_data.app_icon_url = icon_url;
								array_home_header_app
										.add(home_header_app_data);
							}
						}

						// Tells data_handler on the main thread to pick one entry at random and
						// show its icon.
						data_handler.sendMessage(data_handler.obtainMessage(1));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The result travels only through data_handler, so nothing is returned and
					// onPostExecute does nothing.
					return null;
				}

				@Override
				protected void onPostExecute(String result) {

				}
			}
	
	 protected void Start_Dail_Screen() {
		 	// If a dial screen is still running through its static reference it is finished first,
		 	// so only the newly started one remains; this screen then finishes too.
		 	show_ad = false;
			if (Activity_Dial.dial_activity != null) {
				 Activity_Dial.dial_activity.finish();
			 }
		 
	    	Intent i = new Intent(HomeActivity.this,Activity_Dial.class);
	    	startActivity(i);
	    	finish();
		 
		}
	 
	 protected void Select_Theme() {
		 show_ad = false;
	    	Intent i = new Intent(HomeActivity.this,Activity_ThemeSelection.class);
	    	startActivity(i);
		 
	 }
	 
	 protected void Select_Image() {
		 show_ad = false;
	    	Intent i = new Intent(HomeActivity.this,Activity_SetBackground.class);
	    	startActivity(i);
		 
	 }
	 
	 protected void ActivateDial() {
        
       // The flag is read again from preferences rather than taken from the field, so the toggle
       // flips the stored value; is_show_dialer is a Boolean and is unboxed by the checks below.
       is_show_dialer = Preferences_Value.getIsShowDialer("show_dialer",this);
        
        if(is_show_dialer)
        {
        	Preferences_Value.setIsShowDialer("show_dialer", false, this);

        	rel_btn_dial_activate.setBackgroundResource(R.drawable.menu_bg_normal);
        	img_dial_activate.setImageResource(R.drawable.icon_dialpad);
			
			Toast.makeText(getApplicationContext(), "Show dialer on  startup Deactivated...", Toast.LENGTH_SHORT).show();
        	
        }else{
		        // Reached only in the else branch, where the unboxed value is false, so this check
		        // holds there.
		        if(is_show_dialer==false)
		        {
		        	Preferences_Value.setIsShowDialer("show_dialer", true, this);

		        	rel_btn_dial_activate.setBackgroundResource(R.drawable.menu_bg_press);
		        	img_dial_activate.setImageResource(R.drawable.icon_dialpad_activated);
					
			        Toast.makeText(getApplicationContext(), "Show dialer on  startup activated...", Toast.LENGTH_SHORT).show();
		        	
		        }
			}
		
	 }
	
	 protected void Start_Call_service() {
		    // Toggle the call service on or off
	        call_service = Preferences_Value.getCallServiceOnOff("CALLSERVICE_ONOFF",this);
	        
	        if(call_service)
	        {
	        	Preferences_Value.setCallServiceOnOff("CALLSERVICE_ONOFF", false, this);
				 img_call_service.setImageResource(R.drawable.icon_service_off_selector);

					Toast.makeText(getApplicationContext(), "Outgoing Call Service Stopped...", Toast.LENGTH_SHORT).show();
					
	        }else{
	        	Preferences_Value.setCallServiceOnOff("CALLSERVICE_ONOFF", true, this);
				 img_call_service.setImageResource(R.drawable.icon_service_on_selector);
					
					Toast.makeText(getApplicationContext(), "Incoming/Outgoing Call Service Started...", Toast.LENGTH_SHORT).show();
	        }
	}
	
	 @Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Any result other than RESULT_OK returns here, so the resultCode checks inside the
			// crop cases below hold whenever they are reached.
			if (resultCode != RESULT_OK)
				return;

			switch (requestCode) {
			case REQUEST_CODE_GALLERY: {
				try {

					// read image from gallery
					getBgFileTemp();
					InputStream inputStream = getContentResolver().openInputStream(
							data.getData()); // get image data from gallery
					FileOutputStream fileOutputStream = new FileOutputStream(
							cropped_file_temp);
					copyStream(inputStream, fileOutputStream);
									
					fileOutputStream.close();
					inputStream.close();
					startBgCropImage();
					// Each path through the try and both catches ends in break, so control does
					// not fall through into the camera case.
					break;

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					break;
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
			case REQUEST_CODE_TAKE_PICTURE: {

				try {
					is = new FileInputStream(new File(outputFileUri.getPath()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The crop started next is given cropped_file_temp's path, not this stream.
				buf = new BufferedInputStream(is);
				startCameraCropImage();
				break;
			}

			case CROP_CAMERA_IMAGE:

				if (resultCode == RESULT_OK)
					try {
						// CropImage returns the saved file's path in the "image-path" extra; a
						// missing path returns without calling super.
						String path = data.getStringExtra("image-path");

						if (path != null) {
							Save_img_path(path);
						} else {
							return;
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				break;

			// Handled the same way as CROP_CAMERA_IMAGE; the two codes only record which crop
			// start produced the result.
			case CROP_BG_IMAGE:

				if (resultCode == RESULT_OK) {
					try {
						String path = data.getStringExtra("image-path");
						if (path != null) {
							Save_img_path(path);
						} else {
							return;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;
			}
			// Reached for every case that does not return early, including request codes that
			// match no case.
			super.onActivityResult(requestCode, resultCode, data);
		}
	 
	 private void getBgFileTemp() {
			// Folder is the external storage root plus "/" plus AppHelper.Folder_Name; a clock
			// reading of 12345 ms gives the file name 12345.jpg inside it.
			save_location = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ AppHelper.Folder_Name;
			TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System
					.currentTimeMillis()) + ".jpg";
			File file = new File(save_location + "/"
					+ TEMP_CROPPED_PHOTO_FILE_NAME);
			// Removes a leftover file of the same name so the copy starts from an empty file.
			if (file.exists())
				file.delete();

			// check for directory exist or not
			File temp_img_file = new File(save_location);
			// mkdirs creates the folder and any missing parent folders before the file is opened
			// for writing.
			if (!temp_img_file.exists())
				temp_img_file.mkdirs();
			
			cropped_file_temp = new File(save_location,
					TEMP_CROPPED_PHOTO_FILE_NAME);
	}
	 
	// copy image stream file time
		private void copyStream(InputStream input, FileOutputStream output) {
			// Copies in 1024-byte chunks until read returns -1; a 2500-byte image is written as
			// 1024, 1024 and then 452 bytes. Exceptions are printed and swallowed, so the caller
			// still closes both streams and starts the crop.
			try {
				byte[] buffer = new byte[1024]; // Adjust if you want
				int bytesRead;
				while ((bytesRead = input.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		private void startBgCropImage() {

			// The crop screen reads the image from "image-path" and crops to a 3:5 ratio, for
			// example 300 wide by 500 high; the request code decides which onActivityResult case
			// gets the result.
			Intent in = new Intent(HomeActivity.this, CropImage.class);
			in.putExtra("image-path", cropped_file_temp.getPath());
			in.putExtra("scale", true);
			in.putExtra("aspectX", 3);
			in.putExtra("aspectY", 5);

			startActivityForResult(in, CROP_BG_IMAGE);
		}

		private void startCameraCropImage() {

			// Same extras as startBgCropImage; only the request code differs.
			Intent in = new Intent(HomeActivity.this, CropImage.class);
			in.putExtra("image-path", cropped_file_temp.getPath());
			in.putExtra("scale", true);
			in.putExtra("aspectX", 3);
			in.putExtra("aspectY", 5);

			startActivityForResult(in, CROP_CAMERA_IMAGE);
		}
	 
	 private void Save_img_path(String path) {
			Log.e("Crop Image Path..............", path);
			// Stores the cropped image path as the background, then switches the call service on.
			Preferences_Value.setBGPath("IMAGE_PATH", path, this);
			
			Preferences_Value.setCallServiceOnOff("CALLSERVICE_ONOFF", true, this);
	        
	        // The icon is set from the value read back from preferences, not from the value just
	        // written.
	        call_service = Preferences_Value.getCallServiceOnOff("CALLSERVICE_ONOFF",this);
	        
	        if(call_service)
	        {
	        	 img_call_service.setImageResource(R.drawable.icon_service_on_selector);
	        }else{
	        	img_call_service.setImageResource(R.drawable.icon_service_off_selector);
	        }

			Toast.makeText(getApplicationContext(), "Successfully inserted",
					Toast.LENGTH_LONG).show();
			
		}
	  
	  
	  public boolean isOnline() {
	        ConnectivityManager cm =
	            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        // Returns true only when there is an active network that is connected or connecting,
	        // available and connected; with no active network netInfo is null and the method
	        // returns false.
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        if (netInfo != null && netInfo.isConnectedOrConnecting()
	                            && cm.getActiveNetworkInfo().isAvailable()
	                            && cm.getActiveNetworkInfo().isConnected()) {
	            return true;
	        }
	    return false;
	    }
	       
	  /**
	   * Created as a field while the activity is constructed on the main thread, so handleMessage
	   * runs there; the background tasks send it messages instead of touching views themselves.
	   */
	  private Handler data_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Sent by AdDataFetch after it picks ads; it shows them if any were picked and
				// then starts the header app fetch, or hides the header row when offline.
				case 0:

					if (arraydata.size() > 0)
						showAd(arraydata);

					if (RatingClass.isOnline(HomeActivity.this)) {
						
						get_market_app_task = new GetMarketAppTask();
						get_market_app_task.execute();
						
					} else {
						rel_topapp.setVisibility(View.GONE);
						img_top_app.setVisibility(View.GONE);
					}

					break;

				case 1:

					if (array_home_header_app.size() > 0) {

						// nextInt(Max - Min + 1) + Min reduces to nextInt(size), giving an index
						// from 0 to size - 1; with four apps it returns 0, 1, 2 or 3.
						int Min = 0;
						int Max = array_home_header_app.size() - 1;

						Random rr = new Random();
						int No = rr.nextInt(Max - Min + 1) + Min;

						Log.e("Random No ::", String.valueOf(No));

						app_name = array_home_header_app.get(No).app_name
								.trim();
						app_pakage = array_home_header_app.get(No).app_pakage_name
								.trim();
						app_icon_url = array_home_header_app.get(No).app_icon_url
								.trim();

						// An app with an empty icon URL keeps the row hidden even though its
						// package was stored in app_pakage.
						if (app_icon_url.length() > 0) {

							rel_topapp.setVisibility(View.VISIBLE);
							img_top_app.setVisibility(View.VISIBLE);

							imageLoader
									.displayImage(app_icon_url, img_top_app,
											image_loader_options);

						} else {
							rel_topapp.setVisibility(View.GONE);
							img_top_app.setVisibility(View.GONE);
						}

					} else {
						rel_topapp.setVisibility(View.GONE);
						img_top_app.setVisibility(View.GONE);
					}

					break;
				}
			}
		};
	    
	  //---- ads coding (Grid View)

		private class AdDataFetch extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... param) {
				try {
					// getAdData fills arrAdData; runtime exceptions it throws land in the catch
					// below.
					getAdData();
					if (arrAdData.size() > 0) {
						Random rand = new Random();

						// Fresh lists each run, so earlier picks are not carried over.
						arraydata = new ArrayList<AdData>(2);
						rands = new ArrayList<Integer>(2);

						// pick up to two distinct ads at random
						for (int i = 0; i < 2 && i < arrAdData.size();) {
							int nxt = rand.nextInt(arrAdData.size());
							if (!rands.contains(nxt)) {
								rands.add(nxt);
								AdData temp = arrAdData.get(nxt);
								arraydata.add(temp);
								i++;
							} else if (rands.contains(nxt)) {
								continue;
							}
						}
					}
					// Sent even when no ad was parsed, so the header app fetch in case 0 still
					// starts; the catch sends 99, which matches no handler case, so then the
					// header fetch does not start.
					data_handler.sendMessage(data_handler
							.obtainMessage(0));
					return null;

				} catch (Exception e) {
					data_handler.sendMessage(data_handler
							.obtainMessage(99));
					return null;
				}

			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}
	  
	private void showAd(ArrayList<AdData> data) {

		if (data.size() > 0) {
			RelativeLayout adlay;

			// Check show ads on home screen
			boolean showHomeAdView = true;

			if (showHomeAdView) {
				adlay = (RelativeLayout) findViewById(R.id.staticlink_lay);
				adlay.setVisibility(View.VISIBLE);

				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View inflatedLayout = inflater.inflate(
						R.layout.adview_layout, null);
				// The ad layout is inflated and added on each call, so a second call would add a
				// second grid to staticlink_lay.
				adlay.addView(inflatedLayout);

				gridView = (GridView) inflatedLayout
						.findViewById(R.id.gridView1);
				GridViewAdapter adapter = new GridViewAdapter(mContext,
						R.layout.adview_listitem, data);

				gridView.setAdapter(adapter);

				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// position indexes the same list the adapter displays, so the clicked tile
						// matches the app passed on.
						String app_name = data.get(position).getApp_name().trim(); 
						String pakage_name = data.get(position).getPackage_name().trim();
						GotoAppStoreDialog(app_name,pakage_name);
					}
				});

			}
		}

	}
	
	public void GotoAppStoreDialog(String app_name,final String pakage_name) {
		// A new dialog is built on each call and kept in a field so the button listeners can
		// dismiss it.
		ad_conform_dialog = new Dialog(this, R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

		btn_ad_yes = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_message);

		btn_ad_yes.setTypeface(roboto_font_type);
		btn_ad_no.setTypeface(roboto_font_type);
		txt_ad_header.setTypeface(roboto_font_type);
		txt_ad_message.setTypeface(roboto_font_type);

		ad_header = app_name;
		ad_message = "Are you sure you want to open " + app_name
				+ " in Play Store?";

		txt_ad_header.setText(ad_header);
		txt_ad_message.setText(ad_message);

		btn_ad_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tries the Play Store app link first; if no activity handles it,
				// ActivityNotFoundException leads to the Play Store web page for the same package
				// instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + pakage_name)));
					ad_conform_dialog.dismiss();
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ pakage_name)));
					ad_conform_dialog.dismiss();
				}

			}
		});

		btn_ad_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad_conform_dialog.dismiss();
			}
		});

		ad_conform_dialog.show();
	}
	
	/**
	 * Grid adapter using the holder pattern: a new row is inflated only when convertView is null,
	 * and its views are found once and kept in the row's tag.
	 */
	private class GridViewAdapter extends ArrayAdapter<AdData> {

		Context context;
		int layoutResourceId;
		ArrayList<AdData> data = new ArrayList<AdData>();

		public GridViewAdapter(Context context, int layoutResourceId,
				ArrayList<AdData> data) {

			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			// A recycled row already has its holder in the tag, so findViewById is skipped for it.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				recordHolder = new RecordHolder();
				recordHolder.appIcon = (ImageView) row.findViewById(R.id.appicon);
				recordHolder.appName = (TextView) row.findViewById(R.id.appname);
				row.setTag(recordHolder);
			} else {
				recordHolder = (RecordHolder) row.getTag();
			}

			AdData adData = data.get(position);

			// Icons load through the shared image loader with the same placeholder options as the
			// header icon.
			imageLoader.displayImage(adData.getApp_icon(), recordHolder.appIcon, image_loader_options);
			recordHolder.appName.setText(adData.getApp_name());
			recordHolder.appName.setTypeface(font_type);
			// setTextSize(float) takes the size in scaled pixels, so this is 18 sp.
			recordHolder.appName.setTextSize(18);
			
			recordHolder = (RecordHolder) row.getTag();

			return row;
		}
	}
	
	/**
	 * Holds a grid row's views so recycled rows need no new lookups.
	 */
	static class RecordHolder {
		TextView appName;
		ImageView appIcon;
	}
	
	private void getAdData() {

		HttpPost httppost;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// Applies to the calling thread, which is the AdDataFetch background thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		httppost = new HttpPost(AppHelper.home_static_url);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

			// The only form field posted is "packagename" with this app's package name.
			nameValuePairs.add(new BasicNameValuePair("packagename", mContext
					.getPackageName()));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			try {
				HttpResponse response = httpclient.execute(httppost);
				responseText = EntityUtils.toString(response.getEntity());
			} catch (Exception exception) {
				exception.toString();
			}
			Log.i("Response : ", responseText);

			JSONObject json = new JSONObject(responseText);

			// Each entry in "data" needs string fields app_name, package_name and app_icon;
			// getString throws JSONException on a missing one, which ends parsing and keeps the
			// entries added so far.
			JSONArray menuItemArray = json.getJSONArray("data");

			for (int i = 0; i < menuItemArray.length(); i++) {
				JSONObject cateObject = menuItemArray.getJSONObject(i);

				String app_name = cateObject.getString("app_name");
				String package_name = cateObject.getString("package_name");
				String app_icon = cateObject.getString("app_icon");

				AdData adData = new AdData();

				adData.setApp_name(app_name);
				adData.setPackage_name(package_name);
				adData.setApp_icon(app_icon);

				arrAdData.add(adData);
				// Passes the same list to AdData after each entry, so its stored list grows with
				// arrAdData.
				AdData.setArrAdData(arrAdData);
			}

		} catch (JSONException e) {
		} catch (IOException e) {
		}

	}

	// ---- end ads coding (Grid View)
	
	@Override
	public void onBackPressed() {
		// Clears is_come_from_dial so the next start of this screen may jump to the dialer again.
		super.onBackPressed();
		show_ad = false;
		AppHelper.is_come_from_dial = false;
		finish();
	}
	
	private void LoadAd() {

		// HomeWatcher calls onHomePressed for a Home key press; the handler sends the task back,
		// finishes and then kills this app's own process.
		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");

				moveTaskToBack(true);
				finish();

				int pid = android.os.Process.myPid();

				android.os.Process.killProcess(pid);
			}

			@Override
			public void onHomeLongPressed() {

			}
		});
		mHomeWatcher.startWatch();
		
		show_ad = true;
		
		admob_banner_view_bottom = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		// The banner view comes from the layout; its ad request is built with default settings.
		admob_banner_view_bottom.loadAd(banner_adRequest);
		
		
		// Initialise interstital ads....
		admob_interstitial = new InterstitialAd(this);
		// The interstitial is loaded here ahead of time; its listener only logs load success and
		// failure.
		admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);

		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);

		// set listner for ad loading...
		admob_interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
		});

	}
	
	@Override
	protected void onDestroy() {
		// Cleared before the superclass tears the activity down.
		show_ad = false;
		super.onDestroy();
	}
	
}
