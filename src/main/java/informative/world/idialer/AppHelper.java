package informative.world.idialer;

/**
 * Shared flags and constants of the app.
 */
public class AppHelper {

	/** Set by the dial screen's settings button, so HomeActivity shows once without bouncing back. */
	public static boolean is_come_from_dial = false;

	// fonts in assets
	public static String roboto_font_path = "fonts/Roboto-Regular.ttf";
	public static String font_path = "fonts/font.ttf";
	public static String number_font_path = "fonts/number_font.ttf";

	// store details page; a package name is appended
	public static String rate_url = "https://play.google.com/store/apps/details?id=";

	// the app's own server, on this machine (see stubs/server)
	public static String market_app_url = "http://localhost:8089/market_apps";
	public static String home_static_url = "http://localhost:8089/home_static_links";

	public static String admob_interstial_ad_unit = "ca-app-pub-0000000000000000/0000000000";

	// folder on external storage for picked backgrounds
	public static String Folder_Name = "iDialer";
}
