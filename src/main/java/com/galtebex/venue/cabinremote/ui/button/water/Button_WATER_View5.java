/*
 * Wires a water button layout with status text, a badge and a level icon to the button's
 * Button_WATER_Handler5. That handler writes localized status text and data-map images into these
 * views, and its setters copy any earlier view's content across. Clicks go to the handler, whose
 * layout-id rules decide the action. updateAdditionalViewItems pulls the handler's text and
 * drawables back into these views.
 */
package com.galtebex.venue.cabinremote.ui.button.water;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_WATER_View5 extends NodeBaseView implements View.OnClickListener {

	protected final Button_WATER mButton;

	private ImageView mIcon;
	private ImageView mBadge;
	protected TextView mStatusText;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param layoutId
	 */
	public Button_WATER_View5(final Context context, final int layoutId, final BackType BackType, final Button_WATER button) {

		super(context, layoutId);
		this.mBacktype = BackType;
		mButton = button;
		
		WidgetHelper.updateBackground(mButton);
		
		// The button's handler must be a Button_WATER_Handler5; any other handler type throws
		// ClassCastException here.
		final Button_WATER_Handler5 bh = (Button_WATER_Handler5) mButton.getButtonHandler();
		
		mStatusText = (TextView) mView.findViewById(R.id.tv_button_aux_ex_status);
		if (mStatusText != null)
			mStatusText.setTextColor(button.getMessageSender().getColorSettings().getFgColor());
		// setInfoText copies the text of any earlier status view into this one and marks it
		// selected, and setBadge and setIcon below copy the earlier drawable the same way.
		bh.setInfoText(mStatusText);
				
		mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);       
        bh.setBadge(mBadge);
        
        mIcon = (ImageView) mView.findViewById(R.id.iv_grid_item_water_level2);
        // Unlike Button_WATER_View2, no fallback image is shown when the icon is empty.
        bh.setIcon(mIcon);

		setOnClickListener(this);
	}
	
	@Override
	public void onClick(final View v) {
		mButton.getButtonHandler().onClick(v);
	}
	
	
	@Override
	public void setEnabled(final boolean isEnabled) {
		
		super.setEnabled(isEnabled);
		
		showBadge(isEnabled);
		showStatusText(isEnabled);
	}
	
	@Override
	public void updateAdditionalViewItems() {

		// Unless another view has since been handed to the handler, these are the same views, so
		// this re-localizes the current text and reapplies the same drawables.
		mStatusText.setText(Localization.localize(((Button_WATER_Handler5) mButton.getButtonHandler()).getInfoText().getText()));
        mBadge.setImageDrawable(((Button_WATER_Handler5) mButton.getButtonHandler()).getBadge().getDrawable());
        mIcon.setImageDrawable(((Button_WATER_Handler5) mButton.getButtonHandler()).getIcon().getDrawable());

	}

	
	/**
	 * Empty hooks called from setEnabled with the new enabled state.
	 */
	protected void showBadge(final boolean show) { }

	protected void showStatusText(final boolean show) { }
	
	
}
