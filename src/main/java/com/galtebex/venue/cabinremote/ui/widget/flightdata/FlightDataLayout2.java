/*
 * Shows up to three side-by-side columns of flight-data parameters whose keys come from a user
 * preference string. init reads the control-291 data map to learn the valid keys, then loads,
 * repairs and saves the preference list. It sizes each column from the screen width and the device
 * kind, and hides unused columns. Finally it deals the keys round-robin into the columns. Later
 * status events for control 291 simply ask each column to refresh itself.
 */
package com.galtebex.venue.cabinremote.ui.widget.flightdata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.flightdata.FlightDataParamView;

import java.util.ArrayList;
import java.util.List;

public class FlightDataLayout2 extends FlightDataLayoutBase {

	public static final String TAG = FlightDataLayout2.class.getSimpleName();

	protected View mRootView;	
	private FlightDataParamView mFDParam1;
	private FlightDataParamView mFDParam2;
	private FlightDataParamView mFDParam3;

	/**
	 * Set in init and read by the size switch that follows.
	 */
	TargetDeviceKind mDeviceKind;
	/**
	 * Screen width in pixels, taken from the application context in init.
	 */
	int mWidth = -1 ;
	/**
	 * Padding and font sizes per device kind, chosen in init and handed to every column by
	 * setupFDParam.
	 */
	final int PADDING_TABLET = 10;
	final int PADDING_PHABLET = 6;
	final int PADDING_PHONE = 4;
	final int LABEL_FONT_SIZE_TABLET = 36;
	final int LABEL_FONT_SIZE_PHABLET = 20;
	final int LABEL_FONT_SIZE_PHONE = 16;
	final int VALUE_FONT_SIZE_TABLET = 42;
	final int VALUE_FONT_SIZE_PHABLET = 26;
	final int VALUE_FONT_SIZE_PHONE = 22;

	public FlightDataLayout2(Context context) {
		super(context);
	}

	public FlightDataLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlightDataLayout2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(TargetDeviceKind deviceKind)
	{
		super.init(deviceKind);
		this.mDeviceKind = deviceKind;
		
		// Inflate the XML Layout file associated with this class
		final LayoutInflater inflater = LayoutInflater.from(getContext());

		mRootView = inflater.inflate(R.layout.view_flightdata_layout2,this,true);

		mFDParam1 = (FlightDataParamView) findViewById(R.id.fdParam1);
		mFDParam2 = (FlightDataParamView) findViewById(R.id.fdParam2);
		mFDParam3 = (FlightDataParamView) findViewById(R.id.fdParam3);

		setBackgroundColor(colorSetting.getMenuBgColor());

		mFDParam1.initColorSetting(colorSetting);
		mFDParam2.initColorSetting(colorSetting);
		mFDParam3.initColorSetting(colorSetting);

		Context context = CabinRemote.getApp().getApplicationContext();
		// Uses the full display width, not this view's own width, which is unknown before layout.
		mWidth = context.getResources().getDisplayMetrics().widthPixels;

		int padding = 0;
		int labelFontSize = 0; 
		int valueFontSize = 0; 
		int columnWidth = 0;
		// Any device kind other than PHABLET or PHONE gets the tablet sizes.
		switch (mDeviceKind) {
		default:
			padding = PADDING_TABLET;
			valueFontSize = VALUE_FONT_SIZE_TABLET;
			labelFontSize = LABEL_FONT_SIZE_TABLET;
			break;
		case PHABLET:
			padding = PADDING_PHABLET;
			valueFontSize = VALUE_FONT_SIZE_PHABLET;
			labelFontSize = LABEL_FONT_SIZE_PHABLET;
			break;
		case PHONE:
			padding = PADDING_PHONE;
			valueFontSize = VALUE_FONT_SIZE_PHONE;
			labelFontSize = LABEL_FONT_SIZE_PHONE;
			break;
		}

		// load available keys from config file
		loadCtlInfo();
				
		// load preferences from file and validate
		loadUserPrefs();
		
		int cnt = 0;
		if(arrUserPrefs!=null) {
			cnt = arrUserPrefs.size();
		}
		
		// At most three columns share the width: 1080 px with two keys gives 540 each, and with
		// five keys gives 360 each.
		columnWidth = mWidth/(cnt<=3?cnt:3);

		// With three or more keys every column stays visible; with one or two the surplus columns
		// are removed from the layout.
		switch (cnt) 
		{
		case 2:
			mFDParam3.setVisibility(View.GONE);
			break;
		case 1:
			mFDParam2.setVisibility(View.GONE);
			mFDParam3.setVisibility(View.GONE);
			break;
		}
		
		setupFDParam(mFDParam1, columnWidth, padding, labelFontSize, valueFontSize);
		setupFDParam(mFDParam2, columnWidth, padding, labelFontSize, valueFontSize);
		setupFDParam(mFDParam3, columnWidth, padding, labelFontSize, valueFontSize);

		//Reset scroller
		HorizontalScrollView scroller = (HorizontalScrollView) findViewById(R.id.fdScroller);
		// Starts the scroller at the left edge each time init rebuilds the widget.
		scroller.scrollTo(0, 0);	
		
		// Keys are distributed over the three views in turn
		FlightDataParamView [] arrParam = new FlightDataParamView[]{mFDParam1, mFDParam2, mFDParam3};		
		int nIndex = 0;
		// Five keys a..e end up as a,d in the first column, b,e in the second and c in the third.
		for (String key : arrUserPrefs) {
			arrParam[nIndex++].addKey(key);
			if (nIndex>=3) nIndex = 0;
		}
						
	}

	/**
	 * Assumes the view's current layout params are LinearLayout params; the width is changed in
	 * place and then reapplied so the new width takes effect.
	 */
	private void setupFDParam(FlightDataParamView view, int width, int padding, int labelFontSize, int valueFontSize){
		android.widget.LinearLayout.LayoutParams params;
		params = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
		params.width = width;
		view.setPadding(padding, 0, padding, 0);
		view.setLayoutParams(params);
		view.setLabelFontSize(labelFontSize);
		view.setValueFontSize(valueFontSize);		
	}

	// */------------ USER PREFERENCES ---------------------/*

	private ArrayList <String> arrAvailableKeys = null; //DataMap keys from config
	private ArrayList <String> arrUserPrefs = null;     // User choice. It can be shorter than Available
	/**
	 * The data map's item list, used as the default column set when no preference is stored yet.
	 */
	private List<DataMapType.ItemList.Item> defaultItems = null;

	/**
	 * Must run before loadUserPrefs, which uses defaultItems and, through validateUserPrefs,
	 * arrAvailableKeys.
	 */
	private void loadCtlInfo(){
		ControlInfo cntInfo = this.widgetInfo.getControlInfo(291);
		if (cntInfo == null)
		{
			Log.warn(TAG, "ControlInfo not found!");
			return;
		}

		DataMapInfo dmi = cntInfo.getDataMapInfo();
		if (dmi == null)
		{
			Log.warn(TAG, "DataMapInfo not found!");
			return;
		}
		
		Remoteconfiguration2.DataMapList.DataMap dataMap = dmi.obtainDataMap();
		defaultItems = dmi.getItemList();

		if (dmi.obtainDataMap() == null)
		{
			Log.warn(TAG, "DataMap not found!");
			return;
		}

		// Keeps the keys in data-map order, and validateUserPrefs hands out replacement keys in
		// that same order.
		List<DataMapType.ItemList.Item> items = dataMap.getItemList().getItem();
		arrAvailableKeys = new ArrayList<String>();
		for (DataMapType.ItemList.Item itm : items) {
			arrAvailableKeys.add(itm.getKey());
		}
	}

	//Load User preferences from file.
	private void loadUserPrefs(){
		arrUserPrefs = new ArrayList<String>();
		String strPref = UserPrefs.getStringPref(UserPrefs._prefType.PREF_FLTDATA);

		// if empty creating preferences from DataMap
		if(strPref.isEmpty() && defaultItems != null) {
			String strPref2Save = "";
			for (DataMapType.ItemList.Item itm : defaultItems) {
				arrUserPrefs.add(itm.getKey());
				strPref2Save += itm.getKey() + ";";
			}

			// Drops the trailing separator, so keys K1 and K2 are saved as "K1;K2".
			strPref2Save = strPref2Save.substring(0, strPref2Save.length()-1);
			// save new preferences into file
			UserPrefs.putStringPref(UserPrefs._prefType.PREF_FLTDATA, strPref2Save);
		}
		else {
			// A stored "K1;K3" yields two entries; the order here sets which column each key lands
			// in.
			String [] arrPref = strPref.split(";");
			for (int i=0; i < arrPref.length; i++) {
				arrUserPrefs.add(arrPref[i]);
			}

			//Validating loaded preferences
			validateUserPrefs();

		}
	}

	
	/**
	 * Replaces stored keys that the data map no longer offers with offered keys not yet chosen,
	 * keeps positions and saves the result. It does nothing when either list is missing.
	 */
	private void validateUserPrefs(){
		if (arrAvailableKeys==null || arrUserPrefs==null) {
			return;
		}
		
		ArrayList <Integer> arrIndx = new ArrayList<Integer>();
		 
		// Noting Index of bad keys in arrUserPrefs list. It can be one or several.
		for (int i = 0; i < arrUserPrefs.size(); i++) {
			if (!arrAvailableKeys.contains(arrUserPrefs.get(i))){
				arrIndx.add(i); 					
			}
		}
		
		if (arrIndx.isEmpty()){
			return;
		}
		
		// Bad positions are filled in ascending order.
		int indx2Replace = arrIndx.get(0);
		int cnt = 0;
		
		//Replacing bad keys from Pref list to good keys from available list
		//Available key is not found in User preferences list.
		for (String key : arrAvailableKeys) {
			// With available [A,B,C,D] and prefs [A,X,C,Y], positions 1 and 3 get B and D, and
			// "A;B;C;D" is saved.
			if(!arrUserPrefs.contains(key)) {
				arrUserPrefs.set(indx2Replace, key);
				
				cnt++;
				// Stops once every bad position has been filled; if too few unused keys exist, the
				// rest of the bad keys are left as they are.
				if (cnt >= arrIndx.size()) break;
				indx2Replace = arrIndx.get(cnt);
			}
		}	
		
		//Creating new string to save into preferences. 
		String strPref2Save = "";
		for (String pref : arrUserPrefs) {
			strPref2Save += pref + ";";
		}			
		strPref2Save = strPref2Save.substring(0, strPref2Save.length()-1);
		// save new preferences into file
		UserPrefs.putStringPref(UserPrefs._prefType.PREF_FLTDATA, strPref2Save);		
	}

	@Override
	protected void update(ReceivedStatusEvent value) {

		// Columns pull their values themselves, so only this control id triggers a refresh.
		if (value.response.getControlIdInt() == 291)
		{
			mFDParam1.update();
			mFDParam2.update();
			mFDParam3.update();
		}
	}

	@Override
	protected void prefChange(String key) {
	}

	@Override
	public List<MapWidgetViewType.Source> getSources() {
		return null;
	}

	@Override
	public void setSources(List<MapWidgetViewType.Source> sources) {

	}

	@Override
	public void setMessageSender(Fragment fragment) {

	}

}
