// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which can't be had here: only what
// this app calls. The banner is a plain placeholder shown once an ad is asked for; the request is
// kept so that a test can see it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Extends TextView here. The library's AdView is a ViewGroup, through BaseAdView.
 */
public class AdView extends TextView {

	private AdRequest adRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Draws at once. The library's loadAd fetches over the network and fills the banner later.
	 */
	public void loadAd(AdRequest request) {
		adRequest = request;
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("Ad");
	}

	public AdRequest getAdRequest() {
		return adRequest;
	}
}
