/*
 * Free build of the settings screen. It inherits all settings behavior, loads a banner ad, wires a
 * button that opens the paid app's store page, and sends time zone picking to the free list
 * activity.
 */
package net.talrozo.worldclockfullscreen.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ConfigActivity extends net.talrozo.worldclockfullscreen.pro.ConfigActivity {
	
	@Override
	protected void setAd() {
		AdView adView = (AdView) findViewById(R.id.ad_view_config);
		adView.loadAd(new AdRequest.Builder().build());
		
		Button btnBuyPro = (Button) findViewById(R.id.txt_buy_pro);
		btnBuyPro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no installed app handles the market scheme, startActivity throws
				// ActivityNotFoundException.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.talrozo.worldclockfullscreen")));
			}
		});
	}

	@Override
	protected Intent getTimeZoneListActivityIntent() {
		return new Intent(this, TimeZoneListActivity.class);
	}
	
}
