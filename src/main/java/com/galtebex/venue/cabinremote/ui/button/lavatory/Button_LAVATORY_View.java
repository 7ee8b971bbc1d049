/*
 * View for a lavatory button that finds its status text and icon in the inflated layout, colours
 * the text from the node's colour settings and registers both with the handler, which then writes
 * status updates into them. Taps go to the handler. updateAdditionalViewItems copies the handler's
 * current text and drawable back into this view.
 */
package com.galtebex.venue.cabinremote.ui.button.lavatory;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_LAVATORY_View extends NodeBaseView implements View.OnClickListener {

	protected final Button_LAVATORY mButton;
	protected TextView mStatusText;
	private ImageView mIcon;

	public Button_LAVATORY_View(Context ctx, int layoutId, BackType type, Button_LAVATORY button) {
		super(ctx, layoutId);
		mBacktype = type;
		mButton = button;

		WidgetHelper.updateBackground(button);

		Button_LAVATORY_Handler handler = (Button_LAVATORY_Handler) mButton.getButtonHandler();

		mStatusText = (TextView) mView.findViewById(R.id.tv_button_aux_ex_status);
		if (mStatusText != null) {
			mStatusText.setTextColor(mButton.getMessageSender().getColorSettings().getFgColor());
		}
		// setInfoText copies the text of any previously registered view into this one, so a
		// rebuilt button keeps its last status.
		handler.setInfoText(mStatusText);

		mIcon = (ImageView) mView.findViewById(R.id.iv_grid_item);
		handler.setIcon(mIcon);

		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		mButton.getButtonHandler().onClick(v);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	@Override
	public void updateAdditionalViewItems() {
		// Reads the text and drawable back through the handler's getters, which return the views
		// last registered with it.
		mStatusText.setText(Localization.localize(((Button_LAVATORY_Handler) mButton.getButtonHandler()).getInfoText().getText()));
		mIcon.setImageDrawable(((Button_LAVATORY_Handler) mButton.getButtonHandler()).getIcon().getDrawable());
	}
}
