/*
 * Runs a two-step chain and has no layout of its own. onCreate launches the gallery picker. The
 * pick result copies the chosen picture into a file and launches CropImage on it. The crop result
 * stores that path and sets the background number to 0. Both request codes share one handler,
 * which finishes on any result other than RESULT_OK.
 */
package informative.world.idialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import image.rb.crop.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Select Background: the user picks a picture from the gallery, a copy of it in the app's folder
 * is cropped 3:5, and the crop becomes the dial screen's background. A cancelled pick or crop
 * changes nothing.
 */
public class Activity_SetBackground extends Activity {
	static final int PICK_IMAGE = 1;
	static final int CROP_IMAGE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before the request code, so a cancelled pick or crop finishes without touching
		// the preferences.
		if (resultCode != RESULT_OK) {
			finish();
		} else if (requestCode == PICK_IMAGE) {
			try {
				File folder = new File(Environment.getExternalStorageDirectory(),
						AppHelper.Folder_Name);
				folder.mkdirs();
				// The current time in milliseconds names the copy, so each pick gets its own file
				// instead of overwriting an earlier background.
				File copy = new File(folder, System.currentTimeMillis() + ".jpg");
				InputStream input = getContentResolver().openInputStream(data.getData());
				OutputStream output = new FileOutputStream(copy);
				byte[] buffer = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				for (int n; (n = input.read(buffer)) != -1;)
					output.write(buffer, 0, n);
				output.close();
				input.close();

				Intent crop = new Intent(this, CropImage.class);
				crop.putExtra("image-path", copy.getPath());
				crop.putExtra("aspectX", 3);
				crop.putExtra("aspectY", 5);
				startActivityForResult(crop, CROP_IMAGE);
			} catch (IOException e) {
				Log.e("Activity_SetBackground", "cannot copy the picture", e);
				finish();
			}
		} else if (requestCode == CROP_IMAGE) {
			Preferences_Value.setBGPath("IMAGE_PATH", data.getStringExtra("image-path"), this);
			// Number 0, unlike the themes' 1 to 5, makes the dial screen show the picture at the
			// stored path.
			Preferences_Value.setBGNo("BACKGROUNG_IMAGE_NO", 0, this);
			Toast.makeText(getApplicationContext(), "Background set", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
