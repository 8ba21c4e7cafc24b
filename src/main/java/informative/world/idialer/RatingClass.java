package informative.world.idialer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Opens store pages, and tells whether the device is online.
 */
public class RatingClass {

	/** Opens this app's own store page. */
	public static void RateApp(Activity activity) {
		GoToApp(activity, AppHelper.rate_url + activity.getPackageName());
	}

	public static void GoToApp(Activity activity, String link) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	/** Online only with an active network that is connected and available. */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting()
				&& netInfo.isAvailable() && netInfo.isConnected();
	}
}
