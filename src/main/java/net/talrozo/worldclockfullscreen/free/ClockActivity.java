package net.talrozo.worldclockfullscreen.free;

import android.content.Intent;
import android.view.animation.Animation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Same clock screen as the pro class, plus a banner ad. Configuration opens the free
 * ConfigActivity.
 */
public class ClockActivity extends net.talrozo.worldclockfullscreen.pro.ClockActivity {

	@Override
	protected void setAd() {
		AdRequest.Builder adBuilder = new AdRequest.Builder();
		AdView mAdView = (AdView) findViewById(R.id.ad_view_clock);
        AdRequest adRequest = adBuilder.build();
		mAdView.loadAd(adRequest);
	}

	@Override
	protected void setAdAnimation(Animation anim) {
		AdView mAdView = (AdView) findViewById(R.id.ad_view_clock);
        mAdView.startAnimation(anim);
	}

	@Override
	protected Intent getConfigActivityIntent() {
		// Must return the free ConfigActivity so its ad and buy button appear.
		return new Intent(this, ConfigActivity.class);
	}
	
}
