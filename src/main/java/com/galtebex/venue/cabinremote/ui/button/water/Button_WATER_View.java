/*
 * Inflates a water-level button with level and unit text fields and colours them with the
 * foreground colour. It then hands both fields to the button's Button_WATER_Handler and forwards
 * clicks to it. Enabling shows both fields and disabling removes them. updateAdditionalViewItems
 * copies the text of the views the handler returns back into this view's fields, localized.
 */
package com.galtebex.venue.cabinremote.ui.button.water;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * This class (via its associated inflated view layout) provides the user with
 * the view of available water
 */
public class Button_WATER_View extends NodeBaseView implements View.OnClickListener {

	private final Button_WATER mButton;
	private TextView mWaterLevel;
	private TextView mWaterUnit;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param layoutId
	 */
	public Button_WATER_View(final Context context, final int layoutId, final BackType BackType,
			final Button_WATER button) {

		super(context, layoutId);
		this.mBacktype = BackType;
		mButton = button;
		// The button's handler must be a Button_WATER_Handler; any other handler type throws
		// ClassCastException here.
		final Button_WATER_Handler bh = (Button_WATER_Handler) mButton.getButtonHandler();
		mWaterLevel = (TextView) mView.findViewById(R.id.tv_button_water);
		mWaterUnit = (TextView) mView.findViewById(R.id.tv_button_water_unit);
		
		// Either view may be missing from the layout, so only the ones found are coloured.
		// updateAdditionalViewItems dereferences both without checks.
		if (mWaterLevel != null)
			mWaterLevel.setTextColor(button.getMessageSender().getColorSettings().getFgColor());
		if (mWaterUnit != null)
			mWaterUnit.setTextColor(button.getMessageSender().getColorSettings().getFgColor());
		
		// Both views are passed as found in the layout, so either may be null.
		bh.setWaterLevel(mWaterLevel);
		bh.setWaterUnit(mWaterUnit);
		
		// The whole view is the click target, and the handler decides what a click does.
		setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(final View v) {
		mButton.getButtonHandler().onClick(v);
	}
	
	@Override
	public void setEnabled(final boolean isEnabled) {
		
		super.setEnabled(isEnabled);
		
		// GONE rather than INVISIBLE, so disabled fields take no space in the layout.
		if (isEnabled) {
			if (mWaterLevel != null)
				mWaterLevel.setVisibility(View.VISIBLE);
			if (mWaterUnit != null)
				mWaterUnit.setVisibility(View.VISIBLE);
		}
		else {
			if (mWaterLevel != null)
				mWaterLevel.setVisibility(View.GONE);
			if (mWaterUnit != null)
				mWaterUnit.setVisibility(View.GONE);
		}
	}

	
	@Override
	public void updateAdditionalViewItems() {
		// Both texts pass through Localization again before being shown.
		mWaterLevel.setText(Localization.localize(((Button_WATER_Handler) mButton.getButtonHandler()).getWaterLevel().getText()));
		mWaterUnit.setText(Localization.localize(((Button_WATER_Handler) mButton.getButtonHandler()).getWaterUnit().getText()));
	}
}
