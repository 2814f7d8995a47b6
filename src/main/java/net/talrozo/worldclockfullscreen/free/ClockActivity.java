/*
 * Free build of the clock screen. It reuses the parent clock activity and fills its hooks to load
 * and animate a banner ad and to open the free settings screen.
 */
package net.talrozo.worldclockfullscreen.free;

import android.content.Intent;
import android.view.animation.Animation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ClockActivity extends net.talrozo.worldclockfullscreen.pro.ClockActivity {

	@Override
	protected void setAd() {
		AdView adView = (AdView) findViewById(R.id.ad_view_clock);
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void setAdAnimation(Animation anim) {
		AdView adView = (AdView) findViewById(R.id.ad_view_clock);
        adView.startAnimation(anim);
	}

	@Override
	protected Intent getConfigActivityIntent() {
		return new Intent(this, ConfigActivity.class);
	}
	
}
