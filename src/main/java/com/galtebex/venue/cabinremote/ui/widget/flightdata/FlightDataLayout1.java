/*
 * Shows elapsed time since departure, time to destination and a flight progress bar for one
 * flight-data widget. init inflates the layout, binds the two text views and the progress view,
 * and paints them from FlightData. Each later status event for control 291 refreshes the texts and
 * recomputes progress from the two distance strings. The base class must already hold widgetInfo
 * and colorSetting when init runs, because both are read here.
 */
package com.galtebex.venue.cabinremote.ui.widget.flightdata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.ui.flightdata.FlightProgressView;
import com.galtebex.venue.cabinremote.util.FlightData;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class FlightDataLayout1 extends FlightDataLayoutBase {
	
	public static final String TAG = FlightDataLayout1.class.getSimpleName();

	private FlightProgressView vwFltProgress;
	private TextView mTvDepartInfo;
	private TextView mTvDestInfo;

	public FlightDataLayout1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlightDataLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlightDataLayout1(Context context) {
		super(context);
	}

	public void init(TargetDeviceKind deviceKind)
	{
		super.init(deviceKind);
		
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		
		// Attaches the inflated children to this view, so the findViewById calls below search this
		// layout.
		inflater.inflate(R.layout.view_flightdata_layout1, this, true);
		
		mTvDepartInfo = (TextView) findViewById(R.id.fdDepartInfo);
		mTvDestInfo = (TextView) findViewById(R.id.fdDestInfo);
		vwFltProgress = (FlightProgressView) findViewById(R.id.fdProgress);
		
		
		// Needs colorSetting and widgetInfo to be set before init, or this line throws.
		vwFltProgress.init(colorSetting, this.widgetInfo.getImg());
		
		mTvDepartInfo.setText(FlightData.TimeSinceDepart(true));
		mTvDestInfo.setText(FlightData.TimeToDest(true));
		mTvDepartInfo.setTextColor(this.colorSetting.getFgColor());
		mTvDestInfo.setTextColor(this.colorSetting.getFgColor());

	}

	@Override
	protected void update(ReceivedStatusEvent value) {

		// Other controls of the same widget instance are ignored, so the texts only change when
		// new flight data has arrived.
		if (value.response.getControlIdInt() == 291)
		{
			mTvDepartInfo.setText(FlightData.TimeSinceDepart(true));
			mTvDestInfo.setText(FlightData.TimeToDest(true));	
			updateProgressView();			
		}
	}
	
	private void updateProgressView(){
		String strFromDepartDist = FlightData.DistFromDepart(true);
		String strToDestDist = FlightData.DistToDest(true);
		try {
			// NumberFormat reads a dot as the decimal separator, whatever the device locale.
			float dist_traveled = NumberFormat.getInstance(Locale.US).parse(strFromDepartDist).floatValue();
			float dist_to_travel = NumberFormat.getInstance(Locale.US).parse(strToDestDist).floatValue();			
			// Progress is the traveled share of the whole route: for 300 traveled and 900 to go,
			// this is 300/(300+900) = 0.25.
			this.vwFltProgress.updateProgress(dist_traveled/(dist_traveled+dist_to_travel));
		} catch (Exception e) {
			// A null or unparsable distance string ends up here and resets the bar to 0 rather
			// than leaving a stale value.
			this.vwFltProgress.updateProgress(0);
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
