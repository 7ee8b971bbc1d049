/*
 * Cabin color popover with color presets: setupAdapter passes true, so the list uses a
 * PopoverColorAdapter with color circles, and status messages are handled here instead of in the
 * base.
 */
package com.galtebex.venue.cabinremote.ui.widget.cabincolor;

import android.content.Context;
import android.util.AttributeSet;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;

/**
 * Cabin Color widget with color presets
 */

public class CabinColorLayout4 extends CabinColorLayoutBase {
    public CabinColorLayout4(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public CabinColorLayout4(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    public CabinColorLayout4(final Context context) {
        super(context);
    }

    @Override
    public void setupAdapter() {
        super.setUpView(true);
    }

    /**
     * Replaces the base handler entirely, since the base one updates the plain adapter, which this
     * subclass never creates.
     */
    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent event) {
        final StatusResponse response = event.response;
        final int controlId = response.getControlIdInt();
        // Only events for widget type "19" addressed to this widget's instance are handled.
        if (!"19".equals(response.getWidgetTypeId())
                || getWidgetInfo().getInstanceIdInt() != response.getInstanceIdInt()) {
            return;
        }
        switch (controlId) {
            // Control 305 sets the current color id and redraws the rows, while control 303 only
            // stores its value in the adapter without a redraw.
            case 305:
                colorPresetAdapter.setCurrentColorId(response.getValue());
                colorPresetAdapter.notifyDataSetChanged();
                break;
            case 303:
                colorPresetAdapter.setResponseValue(response.getValue());
                break;
        }
    }
}
