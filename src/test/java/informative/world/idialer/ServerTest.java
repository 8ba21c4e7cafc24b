/*
 * Robolectric tests that start the home screen against a local catalogue server on AppServer.PORT
 * and check the ad grid, the promoted app, and what stays hidden when replies are unusable. Each
 * test keeps its server in a shared field, and stop() closes it after the test. Tests poll views
 * through waitFor, which runs the main looper so background replies reach the UI before anything
 * is asserted.
 */
package informative.world.idialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	/**
	 * The app's own package is absent, so finding a shown package here also shows the asking app
	 * was left out.
	 */
	static final List<String> OTHERS = Arrays.asList("com.example.notespad", "com.example.torchlight",
			"com.example.quickcalc");
	/**
	 * Closed with no delay by stop(), so the fixed port is free for the next test.
	 */
	HttpServer server;

	@After
	public void stop() {
		if (server != null)
			server.stop(0);
	}

	/** Serves a catalogue of the given lines. */
	void serve(String... lines) throws IOException {
		// The nanoTime name gives each call its own file, and icons are then looked up in
		// target/icons beside it.
		File catalogue = new File("target/catalogue-" + System.nanoTime() + ".txt");
		Files.write(catalogue.toPath(), Arrays.asList(lines));
		server = AppServer.start(AppServer.PORT, catalogue);
	}

	/** Runs the main looper while the background work goes on, until done or out of tries. */
	static boolean waitFor(int tries, BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each round, so one already met costs no sleep; 100 tries
		// is at most about 10 seconds.
		for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// A last check tells the caller whether the condition held when tries ran out.
		return done.getAsBoolean();
	}

	/**
	 * The loading_white placeholder counts as not loaded, so this only passes once a real icon
	 * replaced it.
	 */
	static boolean iconLoaded(ImageView image) {
		return image.getDrawable() != null
				&& shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.loading_white;
	}

	@Test
	public void adGridShowsTwoAppsAndAsksBeforeOpeningStore() throws Exception {
		server = AppServer.start(AppServer.PORT, new File("stubs/server/catalogue.txt"));
		HomeActivity home = HomeActivityTest.start();
		// Waits for exactly two grid cells with both icons, since the clicks below rely on them.
		assertTrue(waitFor(100, () -> home.gridView != null && home.gridView.getChildCount() == 2
				&& iconLoaded((ImageView) home.gridView.getChildAt(0).findViewById(R.id.appicon))
				&& iconLoaded((ImageView) home.gridView.getChildAt(1).findViewById(R.id.appicon))));
		GridView grid = home.gridView;
		String first = ((TextView) grid.getChildAt(0).findViewById(R.id.appname)).getText().toString();
		String second = ((TextView) grid.getChildAt(1).findViewById(R.id.appname)).getText().toString();
		assertNotEquals(first, second);
		assertTrue(OTHERS.contains(home.arraydata.get(0).getPackage_name()));
		assertTrue(OTHERS.contains(home.arraydata.get(1).getPackage_name()));

		// Answering No must close the dialog without starting any activity.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to open " + first + " in Play Store?",
				((TextView) dialog.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
		dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());

		// A second click with Yes must open the store page of the first listed app.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertEquals("market://details?id=" + home.arraydata.get(0).getPackage_name(),
				shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void promotedAppIsAnotherAppWithItsIcon() throws Exception {
		server = AppServer.start(AppServer.PORT, new File("stubs/server/catalogue.txt"));
		HomeActivity home = HomeActivityTest.start();
		ImageView icon = (ImageView) home.findViewById(R.id.home_img_appicon);
		assertTrue(waitFor(100, () -> iconLoaded(icon)));
		assertTrue(home.findViewById(R.id.home_topapp_layout).isShown());
		assertTrue(OTHERS.contains(home.app_pakage));

		home.findViewById(R.id.home_topapp_layout).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(AppHelper.rate_url + home.app_pakage, store.getDataString());
	}

	/** Launches home and lets its server calls finish; neither the grid nor the promoted app shows. */
	static void assertNothingShows() throws InterruptedException {
		HomeActivity home = HomeActivityTest.start();
		// The condition is always false, so this simply runs all 20 tries, about 2 seconds.
		waitFor(20, () -> false);
		assertEquals(View.GONE, home.findViewById(R.id.staticlink_lay).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_topapp_layout).getVisibility());
		assertFalse(home.isFinishing());
	}

	@Test
	public void nothingShowsWithoutUsableReply() throws Exception {
		// First with nothing listening on the port.
		assertNothingShows();

		// Then a server answering every path with an empty JSON object, which has no data list.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), AppServer.PORT), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		server.start();
		assertNothingShows();
		server.stop(0);

		// Then a catalogue holding only the asking app, which home_static_links leaves out, so the
		// reply lists nothing.
		serve("i Dialer|informative.world.idialer|dialer.png");
		assertNothingShows();
	}

	@Test
	public void promotedAppWithoutIconStaysHidden() throws Exception {
		// The empty icon field makes app_icon an empty string.
		serve("Notes Pad|com.example.notespad|");
		HomeActivity home = HomeActivityTest.start();
		// Waits until the package is set, so the hidden layout below is not just an unfinished
		// load.
		assertTrue(waitFor(100, () -> home.app_pakage != null));
		assertEquals("com.example.notespad", home.app_pakage);
		assertEquals(View.GONE, home.findViewById(R.id.home_topapp_layout).getVisibility());
	}
}
