/*
 * Builds the clickable view for a preset button: it keeps the button, shrinks the label on phones,
 * applies the button's background, and forwards every click to the button's handler.
 */
package com.galtebex.venue.cabinremote.ui.button.preset;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class ButtonPresetView extends NodeBaseView implements View.OnClickListener {

    private final ButtonPreset mButton;

	public ButtonPresetView(Context context, int sequence, BackType backtype, final ButtonPreset button) {
		super(context, sequence);
        mBacktype = backtype;
        mButton = button;

		// Phones get an 11dp label, while other device kinds keep the default text size.
		if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHONE) {
            getText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		}
        WidgetHelper.updateBackground(mButton);

        this.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// The handler's boolean result is discarded.
		mButton.getButtonHandler().onClick(v);
	}

}
