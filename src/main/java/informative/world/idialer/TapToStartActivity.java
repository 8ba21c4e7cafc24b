/*
 * Serves only as a container for the nested AdData record and its shared list.
 */
package informative.world.idialer;

import java.util.ArrayList;

/**
 * Holds the ad entries that the app's server lists.
 */
public class TapToStartActivity {

	public static class AdData {
		/**
		 * Static, so one list is shared by every AdData; setArrAdData replaces it whole rather
		 * than adding to it.
		 */
		private static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		private String app_name, package_name, app_icon;

		public static void setArrAdData(ArrayList<AdData> data) {
			arrAdData = data;
		}

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}
	}
}
