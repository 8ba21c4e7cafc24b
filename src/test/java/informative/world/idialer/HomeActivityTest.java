/*
 * Checks the home screen's start-up routing, its two menu toggles and their looks, the buttons
 * that open other screens, and its reaction to the home and back keys. Each check runs on a
 * freshly built HomeActivity. The static is_come_from_dial flag outlives every screen, so it is
 * reset before each test.
 */
package informative.world.idialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void reset() {
		AppHelper.is_come_from_dial = false;
	}

	/**
	 * Builds the screen and runs it through resume.
	 */
	static HomeActivity start() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * Returns the drawable resource a view's image or background was loaded from, so looks can be
	 * compared by id.
	 */
	static int resId(android.graphics.drawable.Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void launchShowsHeaderMenuAndBanner() {
		HomeActivity home = start();
		assertFalse(home.isFinishing());
		assertEquals("i Dialer", ((TextView) home.findViewById(R.id.home_txt_header)).getText().toString());
		assertEquals("Show Dialer on Startup", ((TextView) home.findViewById(R.id.home_txt_dialactivation)).getText().toString());
		assertEquals("Call Service", ((TextView) home.findViewById(R.id.home_txt_callservice)).getText().toString());
		assertEquals("Select Background", ((TextView) home.findViewById(R.id.home_txt_selectbg)).getText().toString());
		assertEquals("Select Theme", ((TextView) home.findViewById(R.id.home_txt_selecttheme)).getText().toString());
		// isShown requires the banner and every one of its parents to be visible.
		assertTrue(home.findViewById(R.id.banner_ad).isShown());
	}

	@Test
	public void showDialerOnStartupOpensDialerUnlessComingFromIt() {
		// Stored before start, so the screen sees the option on as it is created.
		Preferences_Value.setIsShowDialer("show_dialer", true, RuntimeEnvironment.getApplication());
		HomeActivity home = start();
		// With the option on, the home screen hands off to the dial screen and closes.
		assertTrue(home.isFinishing());
		assertEquals(Activity_Dial.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		AppHelper.is_come_from_dial = true;
		home = start();
		// Coming from the dial screen, home stays once and clears the flag, so a later launch
		// redirects again.
		assertFalse(home.isFinishing());
		assertFalse(AppHelper.is_come_from_dial);
	}

	@Test
	public void showDialerButtonTogglesPreferenceAndLook() {
		HomeActivity home = start();
		View button = home.findViewById(R.id.home_btn_dialactivation_layout);
		ImageView icon = (ImageView) home.findViewById(R.id.home_img_dialactivation);

		// The first click turns the option on and shows the pressed look; the second click
		// reverses both.
		home.findViewById(R.id.home_dialactivation_layout).performClick();
		assertTrue(Preferences_Value.getIsShowDialer("show_dialer", home));
		assertEquals(R.drawable.menu_bg_press, resId(button.getBackground()));
		assertEquals(R.drawable.icon_dialpad_activated, resId(icon.getDrawable()));
		assertEquals("Show dialer on  startup activated...", ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.home_dialactivation_layout).performClick();
		assertFalse(Preferences_Value.getIsShowDialer("show_dialer", home));
		assertEquals(R.drawable.menu_bg_normal, resId(button.getBackground()));
		assertEquals(R.drawable.icon_dialpad, resId(icon.getDrawable()));
		assertEquals("Show dialer on  startup Deactivated...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callServiceButtonTogglesPreferenceAndIcon() {
		HomeActivity home = start();
		ImageView icon = (ImageView) home.findViewById(R.id.home_img_callservice);
		// The call service starts off.
		assertEquals(R.drawable.icon_service_off_selector, resId(icon.getDrawable()));

		home.findViewById(R.id.home_callservice_layout).performClick();
		assertTrue(Preferences_Value.getCallServiceOnOff("CALLSERVICE_ONOFF", home));
		assertEquals(R.drawable.icon_service_on_selector, resId(icon.getDrawable()));
		assertEquals("Incoming/Outgoing Call Service Started...", ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.home_callservice_layout).performClick();
		assertFalse(Preferences_Value.getCallServiceOnOff("CALLSERVICE_ONOFF", home));
		assertEquals(R.drawable.icon_service_off_selector, resId(icon.getDrawable()));
		// Stopping shows a different toast text from starting.
		assertEquals("Outgoing Call Service Stopped...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialPadButtonReplacesOpenDialScreen() {
		Activity_Dial open = Robolectric.buildActivity(Activity_Dial.class).setup().get();
		HomeActivity home = start();
		home.findViewById(R.id.home_btn_dialpad_layout).performClick();
		// An already open dial screen is closed along with home, and a new one is started.
		assertTrue(open.isFinishing());
		assertTrue(home.isFinishing());
		assertEquals(Activity_Dial.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateUsOpensStorePage() {
		HomeActivity home = start();
		home.findViewById(R.id.home_rateus_layout).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The store link ends with the app's own package name.
		assertEquals(AppHelper.rate_url + "informative.world.idialer", intent.getDataString());
	}

	@Test
	public void homeKeyEndsTheApp() {
		HomeActivity home = start();
		// The recent-apps reason goes to HomeWatcher's long-press path and leaves the screen open.
		home.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		// Idling the main looper delivers the broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());

		home.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		// The home key both finishes the screen and kills the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backFinishesAndClearsFlag() {
		HomeActivity home = start();
		AppHelper.is_come_from_dial = true;
		// Back closes home and clears the flag that the dial screen set.
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertFalse(AppHelper.is_come_from_dial);
	}
}
