package informative.world.idialer.classes;

/**
 * One app of the market list shown in the home screen's header.
 */
public class HomeHeaderAppClass {
	public String app_name;
	public String app_pakage_name;
	public String app_icon_url;
}
