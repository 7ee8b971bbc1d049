/*
 * Shows time since departure and time to destination with visible captions and a progress bar,
 * sized by device kind. It reuses the first flight-data layout resource, but also turns on the two
 * caption views. Progress comes from the reported traveled-percent value instead of from the two
 * distances. Refreshes happen only on status events for control 291, and widgetInfo and
 * colorSetting must be set before init.
 */
package com.galtebex.venue.cabinremote.ui.widget.flightdata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class FlightDataLayout3 extends FlightDataLayoutBase {
	
	public static final String TAG = FlightDataLayout1.class.getSimpleName();

	private FlightProgressView vwFltProgress;
	private TextView mTvDepartInfo;
	private TextView mTvDestInfo;
	private TextView mTvDepartInfoLabel;
	private TextView mTvDestInfoLabel;
    TargetDeviceKind mDeviceKind;
	
	/**
	 * Text sizes in scaled pixels, since TextView.setTextSize with one argument uses sp units.
	 */
	final int LABEL_FONT_SIZE_TABLET = 24;
	final int LABEL_FONT_SIZE_PHABLET = 20;
	final int LABEL_FONT_SIZE_PHONE = 16;
	final int VALUE_FONT_SIZE_TABLET = 32;
	final int VALUE_FONT_SIZE_PHABLET = 26;
	final int VALUE_FONT_SIZE_PHONE = 22;
	
	int labelFontSize;
	int valueFontSize;

	public FlightDataLayout3(Context context) {
		super(context);
	}

	public FlightDataLayout3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlightDataLayout3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(TargetDeviceKind deviceKind)
	{
		super.init(deviceKind);	
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		
		// The same layout resource as FlightDataLayout1; the caption views it holds are shown here
		// explicitly.
		inflater.inflate(R.layout.view_flightdata_layout1, this, true);
		this.mDeviceKind = deviceKind;	
		
		mTvDepartInfo = (TextView) findViewById(R.id.fdDepartInfo);
		mTvDestInfo = (TextView) findViewById(R.id.fdDestInfo);
		vwFltProgress = (FlightProgressView) findViewById(R.id.fdProgress);
		mTvDepartInfoLabel = (TextView) findViewById(R.id.fdDepartInfoLabel);
		mTvDestInfoLabel = (TextView) findViewById(R.id.fdDestInfoLabel);

		vwFltProgress.init(colorSetting, this.widgetInfo.getImg());		
		mTvDepartInfo.setText(FlightData.TimeSinceDepart(true));
		mTvDestInfo.setText(FlightData.TimeToDest(true));
		mTvDepartInfo.setTextColor(this.colorSetting.getFgColor());
		mTvDestInfo.setTextColor(this.colorSetting.getFgColor());
		mTvDestInfoLabel.setTextColor(this.colorSetting.getFgColor());
		mTvDepartInfoLabel.setTextColor(this.colorSetting.getFgColor());
		mTvDepartInfoLabel.setVisibility(View.VISIBLE);
		mTvDestInfoLabel.setVisibility(View.VISIBLE);
		
		// Every device kind other than PHABLET or PHONE falls back to the tablet sizes.
		switch(this.mDeviceKind){
		case PHABLET:
			labelFontSize = LABEL_FONT_SIZE_PHABLET;
			valueFontSize = VALUE_FONT_SIZE_PHABLET;
			break;
		case PHONE:
			labelFontSize = LABEL_FONT_SIZE_PHONE;
			valueFontSize = VALUE_FONT_SIZE_PHONE;
			break;
		default:
			labelFontSize = LABEL_FONT_SIZE_TABLET;
			valueFontSize = VALUE_FONT_SIZE_TABLET;
			break;
		}
		
		mTvDepartInfoLabel.setTextSize(labelFontSize);
		mTvDestInfoLabel.setTextSize(labelFontSize);
		mTvDestInfo.setTextSize(valueFontSize);
		mTvDepartInfo.setTextSize(valueFontSize);
	}

	@Override
	protected void update(ReceivedStatusEvent value) {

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
		// All three strings are parsed below, so a bad value in any of them sends the bar to 0.
		String strTraveledDistPers = FlightData.DistTraveledPercent(true);
		try {
			float dist_traveled = NumberFormat.getInstance(Locale.US).parse(strFromDepartDist).floatValue();
			float dist_to_travel = NumberFormat.getInstance(Locale.US).parse(strToDestDist).floatValue();	
			float dist_trvld_p = NumberFormat.getInstance(Locale.US).parse(strTraveledDistPers).floatValue();	
			
			// The percentage is scaled to the 0..1 range the progress view takes: "42.5" becomes
			// 0.425.
			this.vwFltProgress.updateProgress(dist_trvld_p/100);
		} catch (Exception e) {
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
