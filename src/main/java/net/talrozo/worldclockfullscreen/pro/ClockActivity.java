/*
 * Shows up to five clocks read from the database, keyed by position. A tap anywhere on the root
 * layout sends the user to the configuration screen, and so does a start with nothing stored.
 * loadData runs once at start and again only when configuration returns RESULT_OK. Each run opens
 * the database, reads the map, closes it, then shows or hides every TextClock together with its
 * label. getConfigActivityIntent and the two ad hooks are the points a subclass replaces.
 */
package net.talrozo.worldclockfullscreen.pro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextClock;
import android.widget.TextView;

import java.util.HashMap;

import net.talrozo.worldclockfullscreen.data.DatabaseAdapter;
import net.talrozo.worldclockfullscreen.data.DatabaseSchema.Clocks;
import net.talrozo.worldclockfullscreen.free.R;
import net.talrozo.worldclockfullscreen.model.ClockModel;

/**
 * Full-screen world clock: the main clock and four side clocks, each in its stored zone, label,
 * text color and format. A tap opens the configuration screen.
 */
public class ClockActivity extends ActionBarActivity {

	/**
	 * Ties the configuration screen's result to onActivityResult; results under any other code are
	 * ignored there.
	 */
	private static final int REQUEST_CONFIG = 1;
	
	private TextClock tcMainClock;
	private TextView txtMainClockCity;
	private TextClock tcSideClock01;
	private TextView txtSideClock01City;
	private TextClock tcSideClock02;
	private TextView txtSideClock02City;
	private TextClock tcSideClock03;
	private TextView txtSideClock03City;
	private TextClock tcSideClock04;
	private TextView txtSideClock04City;
	
	// Properties
	private HashMap<String, ClockModel> clockMap;
	// END - Properties
	
	private DatabaseAdapter db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_layout);
		
		setAd();
		setAdAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		// db must exist before loadData below. bindViews must also come before it, since setClock
		// writes into the fields it fills.
		db = new DatabaseAdapter(this);
		bindViews();
		findViewById(R.id.layout_clock).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap starts a fresh configuration screen for a result; only a RESULT_OK
				// answer triggers a reload.
				startActivityForResult(getConfigActivityIntent(), REQUEST_CONFIG);
			}
		});
		loadData();
		// No clock is stored yet: the configuration screen's first run seeds the main clock.
		if(clockMap == null) {
			startActivityForResult(getConfigActivityIntent(), REQUEST_CONFIG);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Up on the configuration screen saves and returns RESULT_OK; Back returns nothing.
		if(requestCode == REQUEST_CONFIG && resultCode == RESULT_OK) {
			// The reload reapplies all five positions, so a clock removed in configuration
			// disappears here, because setClock hides a position with no row.
			loadData();
		}
	}
	
	/**
	 * Empty hook, overridden by the free class. It runs once the layout is set.
	 */
	protected void setAd() {
	}
	
	/**
	 * Empty hook, overridden by the free class. It runs once, after setAd.
	 */
	protected void setAdAnimation(Animation anim) {
	}
	
	/**
	 * Both launches of the configuration screen, on tap and on first run, take their intent from
	 * here, so one override redirects both.
	 */
	protected Intent getConfigActivityIntent() {
		return new Intent(this, ConfigActivity.class);
	}
	
	/**
	 * Must run after setContentView, since findViewById finds nothing before the layout is set.
	 * The casts require these ids to be a TextClock and a TextView in clock_layout.
	 */
	private void bindViews() {
		tcMainClock = (TextClock) findViewById(R.id.tc_main_clock);
		txtMainClockCity = (TextView) findViewById(R.id.txt_main_clock_city);
		tcSideClock01 = (TextClock) findViewById(R.id.tc_side_clock_01);
		txtSideClock01City = (TextView) findViewById(R.id.txt_side_clock_01_city);
		tcSideClock02 = (TextClock) findViewById(R.id.tc_side_clock_02);
		txtSideClock02City = (TextView) findViewById(R.id.txt_side_clock_02_city);
		tcSideClock03 = (TextClock) findViewById(R.id.tc_side_clock_03);
		txtSideClock03City = (TextView) findViewById(R.id.txt_side_clock_03_city);
		tcSideClock04 = (TextClock) findViewById(R.id.tc_side_clock_04);
		txtSideClock04City = (TextView) findViewById(R.id.txt_side_clock_04_city);
	}
	
	/**
	 * Reads the stored clocks and shows each position; a position with no row shows nothing.
	 */
	private void loadData() {
		db.open();
		// getClockList answers null when no clock row exists. clockMap keeps that null so onCreate
		// can tell a first run.
		clockMap = db.getClockList();
		db.close();
		// A null map becomes an empty one, so every position goes through the same path and all
		// five pairs are hidden.
		HashMap<String, ClockModel> clocks = clockMap != null ? clockMap : new HashMap<String, ClockModel>();
		setClock(tcMainClock, txtMainClockCity, clocks.get(Clocks.CONSTANT_CLOCK_POSITION_MAIN_CLOCK));
		setClock(tcSideClock01, txtSideClock01City, clocks.get(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_01));
		setClock(tcSideClock02, txtSideClock02City, clocks.get(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_02));
		setClock(tcSideClock03, txtSideClock03City, clocks.get(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_03));
		setClock(tcSideClock04, txtSideClock04City, clocks.get(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_04));
	}
	
	private void setClock(TextClock clock, TextView city, ClockModel model) {
		// GONE rather than INVISIBLE, so an unset position takes no space in the layout.
		int visibility = model != null ? View.VISIBLE : View.GONE;
		clock.setVisibility(visibility);
		city.setVisibility(visibility);
		if(model == null) {
			return;
		}
		// The same pattern for both, so the stored format wins over the device's setting.
		String format = model.isUse24Format() ? "HH:mm" : "h:mm a";
		// A 24-hour model shows e.g. 17:05; otherwise the same moment shows 5:05 PM.
		clock.setFormat12Hour(format);
		clock.setFormat24Hour(format);
		// TextClock looks the code up as a java.util.TimeZone id. An id it does not know shows
		// GMT, and a null code shows the device's zone.
		clock.setTimeZone(model.getCode());
		// The stored color is an android.R.color id; 0 shows as white.
		int color = getResources().getColor(model.getTextColor() != 0 ? model.getTextColor() : android.R.color.white);
		// Clock and label share the resolved color. A stored value that is not a color resource
		// would already have made getColor throw Resources.NotFoundException.
		clock.setTextColor(color);
		city.setTextColor(color);
		city.setText(model.getCityCountry());
	}
}
