/*
 * Reads the path and shape from the launching intent and decodes the picture once into mBitmap,
 * which all four buttons work on. Each turn replaces mBitmap with a rotated copy, so a save crops
 * whatever orientation the turns left. Every exit calls setResult and then finish, so the caller's
 * onActivityResult sees either RESULT_OK with the path or RESULT_CANCELED.
 */
package image.rb.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture at the "image-path" extra, turns it by quarter turns, and saves the largest
 * centred region of the aspectX:aspectY shape over that same path as a JPEG.
 */
public class CropImage extends Activity {
	private String mImagePath;
	private int mAspectX, mAspectY;
	private Bitmap mBitmap;
	private ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);

		Intent intent = getIntent();
		mImagePath = intent.getStringExtra("image-path");
		// Without these extras the shape is 1:1, a centred square.
		mAspectX = intent.getIntExtra("aspectX", 1);
		mAspectY = intent.getIntExtra("aspectY", 1);
		mBitmap = BitmapFactory.decodeFile(mImagePath);
		// An unreadable or absent file cancels before any view is looked up, so the buttons are
		// never wired to a null bitmap.
		if (mBitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mImageView = (ImageView) findViewById(R.id.image);
		mImageView.setImageBitmap(mBitmap);

		findViewById(R.id.rotateLeft).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rotate(-90);
			}
		});
		findViewById(R.id.rotateRight).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rotate(90);
			}
		});
		findViewById(R.id.discard).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSaveClicked();
			}
		});
	}

	private void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A quarter turn swaps the sides, so 300 x 400 becomes 400 x 300; the filter flag smooths
		// the resampled pixels.
		mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
				mBitmap.getHeight(), matrix, true);
		mImageView.setImageBitmap(mBitmap);
	}

	private void onSaveClicked() {
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		// The full width, unless the shape is then taller than the picture.
		int cropWidth = width;
		// Integer arithmetic truncates here. For 300 x 400 at 3:5 this gives 300*5/3 = 500, which
		// is taller than 400, so the branch takes height 400 and width 400*3/5 = 240.
		int cropHeight = width * mAspectY / mAspectX;
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = height * mAspectX / mAspectY;
		}
		// The offsets centre the region: for 240 of 300 the left edge is (300-240)/2 = 30 and the
		// top is 0.
		Bitmap cropped = Bitmap.createBitmap(mBitmap, (width - cropWidth) / 2,
				(height - cropHeight) / 2, cropWidth, cropHeight);
		try {
			// Writes over the file the picture was read from, so a saved crop replaces the source,
			// while a discard leaves it as it was.
			FileOutputStream out = new FileOutputStream(mImagePath);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			Log.e("CropImage", "cannot save " + mImagePath, e);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Hands back the same path so the caller can store where the crop now lives.
		setResult(RESULT_OK, new Intent().putExtra("image-path", mImagePath));
		finish();
	}
}
