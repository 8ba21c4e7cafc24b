/*
 * Stand-in for the ads library's banner view, which no registry here serves; an ad service is not
 * rebuilt. It is an empty view that a layout can hold, and loading an ad does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
