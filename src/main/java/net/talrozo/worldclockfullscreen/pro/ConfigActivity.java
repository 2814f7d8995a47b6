/*
 * Lets the user pick a time zone for one main and four side clock slots, a text color and a
 * 12/24-hour format, and stores them through DatabaseAdapter. onCreate binds the views, then
 * loadData fills the fields from stored clock rows, or seeds the main slot from the device's
 * default zone. After that it installs the listeners and makes the color buttons and switch match
 * the loaded state. Tapping a city field opens TimeZoneListActivity for a result under that slot's
 * request code, and onActivityResult writes back both the slot's code field and its label. Choices
 * are written only when the user taps Up, through saveData, which updates, inserts or deletes one
 * row per slot.
 */
package net.talrozo.worldclockfullscreen.pro;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.HashMap;
import java.util.TimeZone;

import net.talrozo.worldclockfullscreen.data.DatabaseAdapter;
import net.talrozo.worldclockfullscreen.data.DatabaseSchema.Clocks;
import net.talrozo.worldclockfullscreen.free.R;
import net.talrozo.worldclockfullscreen.model.ClockModel;
import net.talrozo.worldclockfullscreen.model.TimeZoneModel;
import net.talrozo.worldclockfullscreen.view.ClearableAutoCompleteTextView;

public class ConfigActivity extends ActionBarActivity {

	// Request codes used when picking a time zone for each clock position
	private static final int POSITION_MAIN_CLOCK = 1;
	
	/**
	 * Each slot has its own distinct request code, so onActivityResult can send a returned zone to
	 * the slot that asked for it.
	 */
	private static final int POSITION_SIDE_CLOCK_01 = 2;
	private static final int POSITION_SIDE_CLOCK_02 = 3;
	private static final int POSITION_SIDE_CLOCK_03 = 4;
	private static final int POSITION_SIDE_CLOCK_04 = 5;
	
	/**
	 * Each field shows only the "city, country" label. The zone code for the same slot is kept
	 * separately in the matching code field.
	 */
	private ClearableAutoCompleteTextView edtMainClockCity;
	private ClearableAutoCompleteTextView edtSideClock01City;
	private ClearableAutoCompleteTextView edtSideClock02City;
	private ClearableAutoCompleteTextView edtSideClock03City;
	private ClearableAutoCompleteTextView edtSideClock04City;
	/**
	 * Color swatches. setTextColorButtons gives the chosen one a highlight drawable and paints the
	 * rest black.
	 */
	private TextView btnTextColorWhite;
	private TextView btnTextColorOrange;
	private TextView btnTextColorBlue;
	private TextView btnTextColorGreen;
	private TextView btnTextColorPurple;
	private TextView btnTextColorRed;
	private TextView btnTextColorGray;
	private Switch swUse24HourFormat;
	
	// Properties
	private String mainClockCode;
	/**
	 * These are null until loaded or picked, and empty after the slot is cleared. saveData treats
	 * null and empty alike and deletes that slot's row.
	 */
	private String sideClock01Code;
	private String sideClock02Code;
	private String sideClock03Code;
	private String sideClock04Code;
	/**
	 * Holds an android.R.color resource id, not an ARGB value. It starts at 0 until loadData sets
	 * it, and 0 matches no branch in setTextColorButtons, so the white swatch is highlighted.
	 */
	private int textColor;
	/**
	 * One flag shared by all five slots. saveData writes it into every row, but loadData reads it
	 * back only from the main clock row.
	 */
	private boolean use24Format;
	/**
	 * Stored clocks keyed by the Clocks position constants. A null or empty map means no
	 * configuration has been saved yet.
	 */
	private HashMap<String, ClockModel> clockMap;
	// END - Properties
	
	private DatabaseAdapter db;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_layout);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_orange_dark)));
        
        // The adapter is opened and closed around each use in loadData and saveData rather than
        // held open.
        db = new DatabaseAdapter(this);
        setAd();
        // The views must be bound before loadData, because loadData writes labels into them.
        bindViews();
        loadData();
        setListener();
        // These run after loadData so the swatch highlight and switch reflect the loaded or
        // default values.
        setTextColorButtons();
        setSwitch();
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_config, menu);
		return true;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Up is the only path that saves. It then reports RESULT_OK so the caller can reload.
        if (item.getItemId() ==  android.R.id.home) {
        	saveData();
        	setResult(RESULT_OK, null);
        	finish();
    		overridePendingTransition(android.R.anim.fade_in, R.anim.right_slide_out);
        	result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
	
    @Override
	public void onBackPressed() {
    	// Back leaves without calling saveData or setResult, so picks made on this screen are not
    	// stored.
    	finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.right_slide_out);
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves the slot's code and label as
		// they were. The extras are the ones TimeZoneListActivity puts on a chosen row.
		if(resultCode == RESULT_OK)
		{
			if(requestCode == POSITION_MAIN_CLOCK) {
				mainClockCode = data.getStringExtra("u_clock_code");
				edtMainClockCity.setText(data.getStringExtra("u_clock_city_country"));
			} else if(requestCode == POSITION_SIDE_CLOCK_01) {
				sideClock01Code = data.getStringExtra("u_clock_code");
				edtSideClock01City.setText(data.getStringExtra("u_clock_city_country"));
			} else if(requestCode == POSITION_SIDE_CLOCK_02) {
				sideClock02Code = data.getStringExtra("u_clock_code");
				edtSideClock02City.setText(data.getStringExtra("u_clock_city_country"));
			} else if(requestCode == POSITION_SIDE_CLOCK_03) {
				sideClock03Code = data.getStringExtra("u_clock_code");
				edtSideClock03City.setText(data.getStringExtra("u_clock_city_country"));
			} else if(requestCode == POSITION_SIDE_CLOCK_04) {
				sideClock04Code = data.getStringExtra("u_clock_code");
				edtSideClock04City.setText(data.getStringExtra("u_clock_city_country"));
			}
		}
	}
    
    /**
     * An empty, overridable hook called from onCreate before the views are bound.
     */
    protected void setAd(){
    }
    
    private void bindViews() {
    	edtMainClockCity = (ClearableAutoCompleteTextView) findViewById(R.id.edt_main_clock_city);
    	edtSideClock01City = (ClearableAutoCompleteTextView) findViewById(R.id.edt_side_clock_01_city);
    	edtSideClock02City = (ClearableAutoCompleteTextView) findViewById(R.id.edt_side_clock_02_city);
    	edtSideClock03City = (ClearableAutoCompleteTextView) findViewById(R.id.edt_side_clock_03_city);
    	edtSideClock04City = (ClearableAutoCompleteTextView) findViewById(R.id.edt_side_clock_04_city);
    	btnTextColorWhite = (TextView) findViewById(R.id.btn_txt_color_white);
    	btnTextColorOrange = (TextView) findViewById(R.id.btn_txt_color_orange);
    	btnTextColorBlue = (TextView) findViewById(R.id.btn_txt_color_blue);
    	btnTextColorGreen = (TextView) findViewById(R.id.btn_txt_color_green);
    	btnTextColorPurple = (TextView) findViewById(R.id.btn_txt_color_purple);
    	btnTextColorRed = (TextView) findViewById(R.id.btn_txt_color_red);
    	btnTextColorGray = (TextView) findViewById(R.id.btn_txt_color_gray);
    	swUse24HourFormat = (Switch) findViewById(R.id.sw_use_24_hour_format);
    }
    
    private void setListener() {
    	// Clearing resets both the label and the code, so the next saveData deletes the row for
    	// that slot.
    	edtMainClockCity.setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
            	edtMainClockCity.setText("");
                mainClockCode = "";
            }
        });
    	
    	edtSideClock01City.setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
            	edtSideClock01City.setText("");
                sideClock01Code = "";
            }
        });

    	edtSideClock02City.setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
            	edtSideClock02City.setText("");
                sideClock02Code = "";
            }
        });
    	
    	edtSideClock03City.setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
            	edtSideClock03City.setText("");
                sideClock03Code = "";
            }
        });
    	
    	edtSideClock04City.setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
            	edtSideClock04City.setText("");
                sideClock04Code = "";
            }
        });
        
    	// Every city field opens the same picker and differs only in the request code it passes.
    	edtMainClockCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = getTimeZoneListActivityIntent();
				startActivityForResult(myIntent, POSITION_MAIN_CLOCK);				
			}
		});
    	
    	edtSideClock01City.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = getTimeZoneListActivityIntent();
				startActivityForResult(myIntent, POSITION_SIDE_CLOCK_01);				
			}
		});
    	
    	edtSideClock02City.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = getTimeZoneListActivityIntent();
				startActivityForResult(myIntent, POSITION_SIDE_CLOCK_02);				
			}
		});
    	
    	edtSideClock03City.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = getTimeZoneListActivityIntent();
				startActivityForResult(myIntent, POSITION_SIDE_CLOCK_03);				
			}
		});
    	
    	edtSideClock04City.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = getTimeZoneListActivityIntent();
				startActivityForResult(myIntent, POSITION_SIDE_CLOCK_04);				
			}
		});
    	
    	btnTextColorWhite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the in-memory choice changes here. The color reaches the database on the
				// next save, in every saved slot.
				textColor = android.R.color.white;
				setTextColorButtons();
			}
		});
    	
    	btnTextColorOrange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textColor = android.R.color.holo_orange_light;
				setTextColorButtons();
			}
		});
    	
    	btnTextColorBlue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textColor = android.R.color.holo_blue_light;
				setTextColorButtons();
			}
		});
    	
    	btnTextColorGreen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textColor = android.R.color.holo_green_light;
				setTextColorButtons();
			}
		});
    	
    	btnTextColorPurple.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textColor = android.R.color.holo_purple;
				setTextColorButtons();
			}
		});
    	
    	btnTextColorRed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textColor = android.R.color.holo_red_light;
				setTextColorButtons();
			}
		});
    	
    	btnTextColorGray.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textColor = android.R.color.darker_gray;
				setTextColorButtons();
			}
		});
    	
    	// The flag is stored on the next save. setSwitch later calls setChecked, which fires this
    	// listener and writes the same value back.
    	swUse24HourFormat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				use24Format = isChecked;
			}
		});
    }
    
	/**
	 * Protected so that all five fields get their picker intent from one overridable place.
	 */
	protected Intent getTimeZoneListActivityIntent() {
		return new Intent(this, TimeZoneListActivity.class);
	}
    
    /**
     * Resets every swatch to black, then highlights exactly one. Any id not listed, including 0 or
     * white, selects the white swatch.
     */
    private void setTextColorButtons() {
    	// Reset them all
    	btnTextColorWhite.setBackgroundResource(android.R.color.black);
    	btnTextColorOrange.setBackgroundResource(android.R.color.black);
    	btnTextColorBlue.setBackgroundResource(android.R.color.black);
    	btnTextColorGreen.setBackgroundResource(android.R.color.black);
    	btnTextColorPurple.setBackgroundResource(android.R.color.black);
    	btnTextColorRed.setBackgroundResource(android.R.color.black);
    	btnTextColorGray.setBackgroundResource(android.R.color.black);
    	
    	if(textColor == android.R.color.holo_orange_light) {
    		btnTextColorOrange.setBackgroundResource(R.drawable.box_selected_text_color);
    	} else if(textColor == android.R.color.holo_blue_light) {
    		btnTextColorBlue.setBackgroundResource(R.drawable.box_selected_text_color);
    	} else if(textColor == android.R.color.holo_green_light) {
    		btnTextColorGreen.setBackgroundResource(R.drawable.box_selected_text_color);
    	} else if(textColor == android.R.color.holo_purple) {
    		btnTextColorPurple.setBackgroundResource(R.drawable.box_selected_text_color);
    	} else if(textColor == android.R.color.holo_red_light) {
    		btnTextColorRed.setBackgroundResource(R.drawable.box_selected_text_color);
    	} else if(textColor == android.R.color.darker_gray) {
    		btnTextColorGray.setBackgroundResource(R.drawable.box_selected_text_color);
    	} else { // white -> default
    		btnTextColorWhite.setBackgroundResource(R.drawable.box_selected_text_color);
    	}
    }
    
    /**
     * Pushes the loaded flag into the switch. It runs after setListener, so the change listener
     * fires too.
     */
    private void setSwitch() {
    	if(use24Format) {
    		swUse24HourFormat.setChecked(true);
    	} else {
    		swUse24HourFormat.setChecked(false);
    	}
    }
    
    /**
     * Reads every stored clock, then restores each slot only when its row has a non-empty code.
     * For example, if only side clock 02 is stored, only that field is filled, and textColor stays
     * 0 and use24Format stays false. The format and color come from the main row alone.
     */
    private void loadData() {
    	db.open();	
    	clockMap = db.getClockList();
    	db.close();
    	// A non-empty map counts as an existing configuration, even if it has no main clock row.
    	if(clockMap != null && !clockMap.isEmpty()) { // configuration exists
        	ClockModel model = clockMap.get(Clocks.CONSTANT_CLOCK_POSITION_MAIN_CLOCK);
        	if(model != null && model.getCode() != null && model.getCode().length() > 0)
        	{
	        	mainClockCode = model.getCode();
	        	edtMainClockCity.setText(model.getCityCountry());
				use24Format = model.isUse24Format();
				textColor = model.getTextColor();
        	}
        	
        	ClockModel sideClock01Model = clockMap.get(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_01);
        	if(sideClock01Model != null && sideClock01Model.getCode() != null && sideClock01Model.getCode().length() > 0)
        	{
        		sideClock01Code = sideClock01Model.getCode();
        		edtSideClock01City.setText(sideClock01Model.getCityCountry());
        	}
        	
        	ClockModel sideClock02Model = clockMap.get(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_02);
        	if(sideClock02Model != null && sideClock02Model.getCode() != null && sideClock02Model.getCode().length() > 0)
        	{
        		sideClock02Code = sideClock02Model.getCode();
        		edtSideClock02City.setText(sideClock02Model.getCityCountry());
        	}
        	
        	ClockModel sideClock03Model = clockMap.get(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_03);
        	if(sideClock03Model != null && sideClock03Model.getCode() != null && sideClock03Model.getCode().length() > 0)
        	{
        		sideClock03Code = sideClock03Model.getCode();
        		edtSideClock03City.setText(sideClock03Model.getCityCountry());
        	}
        	
        	ClockModel sideClock04Model = clockMap.get(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_04);
        	if(sideClock04Model != null && sideClock04Model.getCode() != null && sideClock04Model.getCode().length() > 0)
        	{
        		sideClock04Code = sideClock04Model.getCode();
        		edtSideClock04City.setText(sideClock04Model.getCityCountry());
        	}
    	} else { // configuration does not exist, so load the device's default timezone
    		// First run. The device zone id is looked up in the app's time zone table. If it is
    		// found, the main slot gets that zone's code and label.
    		TimeZone tz = TimeZone.getDefault();  
    		db.open();
    		TimeZoneModel tzModel = db.getTimeZoneByCode(tz.getID());
            if(tzModel != null && tzModel.getCity() != null) {
            	mainClockCode = tzModel.getCode();
        		edtMainClockCity.setText(tzModel.toString());
    		}
            // Load some default values
            use24Format = false;
            textColor = android.R.color.white;
            saveData();
            db.close();
        }
    }
    
    /**
     * For each of the five slots, a row is kept only when both the label and the code are
     * non-empty. Otherwise the row at that position is deleted.
     */
    private void saveData() {
    	db.open();
		if(edtMainClockCity.getText() == null || edtMainClockCity.getText().length() <= 0 
				|| mainClockCode == null || mainClockCode.length() <= 0)
		{
			db.deleteClock(Clocks.CONSTANT_CLOCK_POSITION_MAIN_CLOCK);
		} else {
			ClockModel model = new ClockModel();
			model.setPosition(Clocks.CONSTANT_CLOCK_POSITION_MAIN_CLOCK);
			model.setCode(mainClockCode);
			model.setCityCountry(edtMainClockCity.getText().toString());
			model.setUse24Format(use24Format);
			model.setTextColor(textColor);
			
			// This is an upsert by position. It inserts when updateClock reports no affected rows,
			// for example when a slot is picked for the first time.
			if(db.updateClock(model) <= 0)
			{
				db.insertClock(model);
			}
		}
		
		if(edtSideClock01City.getText() == null || edtSideClock01City.getText().length() <= 0
				|| sideClock01Code == null || sideClock01Code.length() <= 0)
		{
			db.deleteClock(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_01);
		} else {
			ClockModel model = new ClockModel();
			model.setPosition(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_01);
			model.setCode(sideClock01Code);
			model.setCityCountry(edtSideClock01City.getText().toString());
			// Every side row repeats the shared format and color, so all slots carry the same
			// values.
			model.setUse24Format(use24Format);
			model.setTextColor(textColor);
			
			if(db.updateClock(model) <= 0)
			{
				db.insertClock(model);
			}
		}
		
		if(edtSideClock02City.getText() == null || edtSideClock02City.getText().length() <= 0
				|| sideClock02Code == null || sideClock02Code.length() <= 0)
		{
			db.deleteClock(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_02);
		} else {
			ClockModel model = new ClockModel();
			model.setPosition(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_02);
			model.setCode(sideClock02Code);
			model.setCityCountry(edtSideClock02City.getText().toString());
			model.setUse24Format(use24Format);
			model.setTextColor(textColor);
			
			if(db.updateClock(model) <= 0)
			{
				db.insertClock(model);
			}
		}
		
		if(edtSideClock03City.getText() == null || edtSideClock03City.getText().length() <= 0
				|| sideClock03Code == null || sideClock03Code.length() <= 0)
		{
			db.deleteClock(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_03);
		} else {
			ClockModel model = new ClockModel();
			model.setPosition(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_03);
			model.setCode(sideClock03Code);
			model.setCityCountry(edtSideClock03City.getText().toString());
			model.setUse24Format(use24Format);
			model.setTextColor(textColor);
			
			if(db.updateClock(model) <= 0)
			{
				db.insertClock(model);
			}
		}
		
		if(edtSideClock04City.getText() == null || edtSideClock04City.getText().length() <= 0
				|| sideClock04Code == null || sideClock04Code.length() <= 0)
		{
			db.deleteClock(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_04);
		} else {
			ClockModel model = new ClockModel();
			model.setPosition(Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_04);
			model.setCode(sideClock04Code);
			model.setCityCountry(edtSideClock04City.getText().toString());
			model.setUse24Format(use24Format);
			model.setTextColor(textColor);
			
			if(db.updateClock(model) <= 0)
			{
				db.insertClock(model);
			}
		}
		// One close after all five slots, matching the single open at the top of this method.
		db.close();
    }
}
