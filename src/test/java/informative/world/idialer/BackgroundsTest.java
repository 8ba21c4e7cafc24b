/*
 * Runs the background flows end to end under Robolectric. It writes real JPEGs to the cache
 * folder, runs CropImage by pressing its buttons, and hands its result back to the screen that
 * asked for it. It then checks the file's new size, the stored preferences and what a fresh dial
 * screen shows. The helpers here are also used by the dial screen's tests.
 */
package informative.world.idialer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import image.rb.crop.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundsTest {

	/** A width x height JPEG of one colour, in the cache folder under name. */
	static File picture(String name, int width, int height) throws IOException {
		// One colour is enough, since only sizes and bytes are checked.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Runs the crop screen that the intent asks for, with the given buttons, and gives its shadow. */
	static ShadowActivity crop(Intent intent, int... buttons) {
		// setup runs the full start-up, so onCreate has decoded the file before any button is
		// pressed.
		CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		for (int button : buttons)
			crop.findViewById(button).performClick();
		// Each button sequence passed in must end the screen.
		assertTrue(crop.isFinishing());
		return shadowOf(crop);
	}

	static Intent cropIntent(File file) {
		return new Intent().putExtra("image-path", file.getPath()).putExtra("aspectX", 3).putExtra("aspectY", 5);
	}

	static BitmapFactory.Options size(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, so the options carry the width and height without building
		// a bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	@Test
	public void cropSavesCentredThreeByFiveOrCancels() throws IOException {
		File file = picture("crop.jpg", 300, 400);
		ShadowActivity saved = crop(cropIntent(file), image.rb.crop.R.id.save);
		assertEquals(Activity.RESULT_OK, saved.getResultCode());
		assertEquals(file.getPath(), saved.getResultIntent().getStringExtra("image-path"));
		// 300 x 400 at 3:5 keeps the full height of 400 and a width of 400*3/5 = 240.
		assertEquals(240, size(file.getPath()).outWidth);
		assertEquals(400, size(file.getPath()).outHeight);

		byte[] before = Files.readAllBytes(file.toPath());
		assertEquals(Activity.RESULT_CANCELED, crop(cropIntent(file), image.rb.crop.R.id.discard).getResultCode());
		// Discard leaves the file byte for byte as the earlier save left it.
		assertArrayEquals(before, Files.readAllBytes(file.toPath()));

		// Turned, 300 x 400 is 400 x 300, whose largest 3:5 region is 180 x 300.
		File turned = picture("turned.jpg", 300, 400);
		crop(cropIntent(turned), image.rb.crop.R.id.rotateLeft, image.rb.crop.R.id.save);
		assertEquals(180, size(turned.getPath()).outWidth);
		assertEquals(300, size(turned.getPath()).outHeight);
	}

	static Activity_Dial dialScreen() {
		return Robolectric.buildActivity(Activity_Dial.class).setup().get();
	}

	@Test
	public void selectBackgroundPicksCropsAndDialShowsIt() throws IOException {
		HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.home_selectbg_layout).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		Activity_SetBackground select = Robolectric.buildActivity(Activity_SetBackground.class, open).setup().get();

		Intent pick = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A file URI is handed back as the picked picture, and the content resolver opens it like
		// any other.
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture("gallery.jpg", 90, 100))));
		Intent cropping = shadowOf(select).getNextStartedActivity();
		String path = cropping.getStringExtra("image-path");
		// The copy lands in the app's folder, not at the picked file's path.
		assertTrue(path.contains("/" + AppHelper.Folder_Name + "/"));
		ShadowActivity cropped = crop(cropping, image.rb.crop.R.id.save);
		// Forwarding the crop's own code and intent completes the chain, which stores the path and
		// finishes.
		shadowOf(select).receiveResult(cropping, cropped.getResultCode(), cropped.getResultIntent());
		assertTrue(select.isFinishing());

		Activity_Dial dial = dialScreen();
		assertEquals(View.VISIBLE, dial.findViewById(R.id.Image_Photo_black).getVisibility());
		// 90 x 100 at 3:5 is cut to the full height of 100 and a width of 100*3/5 = 60, which the
		// new dial screen shows with its overlay visible.
		assertEquals(60, ((ImageView) dial.findViewById(R.id.image_back)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void cancelledPickChangesNothing() {
		Activity_SetBackground select = Robolectric.buildActivity(Activity_SetBackground.class).setup().get();
		// A cancelled pick brings no data, and the path keeps its unset value.
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(select.isFinishing());
		assertEquals("", Preferences_Value.getBGPath("IMAGE_PATH", select));
	}

	@Test
	public void selectThemeStoresTappedBackground() {
		HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.home_selecttheme_layout).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		Activity_ThemeSelection themes = Robolectric.buildActivity(Activity_ThemeSelection.class, open).setup().get();
		// The content frame's first child is the row the theme screen set as its view.
		ViewGroup list = (ViewGroup) ((ViewGroup) themes.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(5, list.getChildCount());
		// The third image stores number 3, so the next dial screen uses bg_3.
		list.getChildAt(2).performClick();
		assertTrue(themes.isFinishing());

		ImageView back = (ImageView) dialScreen().findViewById(R.id.image_back);
		assertEquals(R.drawable.bg_3, shadowOf(back.getBackground()).getCreatedFromResId());
	}

	@Test
	public void homeGalleryResultIsCroppedAndStored() throws IOException {
		HomeActivity home = HomeActivityTest.start();
		// Calls the gallery result handler directly instead of going through a picker.
		home.onActivityResult(HomeActivity.REQUEST_CODE_GALLERY, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture("home.jpg", 60, 60))));
		Intent cropping = shadowOf(home).getNextStartedActivity();
		assertEquals(CropImage.class.getName(), cropping.getComponent().getClassName());
		ShadowActivity cropped = crop(cropping, image.rb.crop.R.id.save);
		shadowOf(home).receiveResult(cropping, cropped.getResultCode(), cropped.getResultIntent());

		// The 60 x 60 picture is saved as 36 x 60. HomeActivity stores the crop's path, turns the
		// call service on and shows its own toast.
		assertEquals(cropping.getStringExtra("image-path"), Preferences_Value.getBGPath("IMAGE_PATH", home));
		assertTrue(Preferences_Value.getCallServiceOnOff("CALLSERVICE_ONOFF", home));
		assertEquals(R.drawable.icon_service_on_selector, HomeActivityTest.resId(
				((ImageView) home.findViewById(R.id.home_img_callservice)).getDrawable()));
		assertEquals("Successfully inserted", ShadowToast.getTextOfLatestToast());
	}
}
