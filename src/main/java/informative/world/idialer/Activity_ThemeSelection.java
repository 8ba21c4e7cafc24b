/*
 * Builds its screen in code as one horizontal row with an image view for each entry of
 * BACKGROUNDS; tapping an image saves that entry's number and closes the screen.
 */
package informative.world.idialer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Select Theme: shows the five built-in backgrounds side by side; a tapped one, 1 to 5, becomes the
 * dial screen's background.
 */
public class Activity_ThemeSelection extends Activity {
	static final int[] BACKGROUNDS = { R.drawable.bg_1, R.drawable.bg_2,
			R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(this);
		for (int i = 0; i < BACKGROUNDS.length; i++) {
			// A final copy of the 1-based position for the click handler, so tapping the third
			// image stores 3.
			final int number = i + 1;
			ImageView image = new ImageView(this);
			image.setImageResource(BACKGROUNDS[i]);
			// FIT_XY stretches each picture to fill its share of the row.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setPadding(4, 4, 4, 4);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Preferences_Value.setBGNo("BACKGROUNG_IMAGE_NO", number,
							Activity_ThemeSelection.this);
					finish();
				}
			});
			// Width 0 with weight 1 splits the row's width equally among the images.
			list.addView(image, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		setContentView(list);
	}
}
