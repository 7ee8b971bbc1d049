/*
 * Shows the water unit (control 1) and water level (control 2) in two text views and asks the
 * cabin proxy to switch the unit on click. The views are attached through setWaterLevel and then
 * setWaterUnit. Each setter copies the old view's text, localized, onto the new view, so a rebuilt
 * view keeps the last values shown. A click sends the opposite unit for control 1 but does not
 * change the label itself; the label changes with the next status update for control 1.
 */
package com.galtebex.venue.cabinremote.ui.button.water;

import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * This handler handles status changes to the water level and water unit, and toggles the
 * unit between liters and gallons on click.
 */
public class Button_WATER_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {
    
	protected Button_WATER_Handler(GenericPanelNode button) {
		super(button);
	    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        if (mNode != null) {
            int responseId = response.getControlIdInt();
           
            // Control ids other than 1 and 2 are ignored, but the update is still reported as
            // handled.
            switch (responseId) {
            case 1:
            	 if(waterUnit != null){
                     waterUnit.setText(Localization.localize(response.getValue()));
            	 }
                 break;
            case 2:
            	if(waterLevel != null){
            		String value = response.getValue();
            		// Negative levels show as "Unknown". Because getInt truncates, "-3" becomes -3
            		// and shows "Unknown", while "-0.5" becomes 0 and is shown as received. Text
            		// that does not parse also becomes 0 and is shown unchanged.
            		if(getInt(value) < 0) {
            			waterLevel.setText(Localization.localize("Unknown"));
            		} else {
            			waterLevel.setText(Localization.localize(value));
            		}
            	}
                break;
            }
      }
        return true;
    }
    
    @Override
    public boolean onClick(View view) {
    	unitChange();
    	
        return true;
    }
    
    /**
     * Parses as a float and then truncates toward zero, so "12.9" gives 12 and "-1.2" gives -1.
     * Text that does not parse gives 0.
     */
    private int getInt(String text) {
        int number = 0;
        try {
            number = Float.valueOf(Float.parseFloat(text)).intValue();
        } catch (NumberFormatException e) {
        }
        return number;
    }
    
    protected boolean unitChange() {
        // Compares the text currently displayed, case-sensitively, with "L" and "G". Any other
        // text sends nothing.
        String unit = (String)waterUnit.getText();
        if ("L".equals(unit)) {
            mCabinProxy.control(mNode.getWidgetInfo(), 1, "G",
                    ButtonStatus.PRESSED.getValue());
        } else if ("G".equals(unit)) {
        	mCabinProxy.control(mNode.getWidgetInfo(), 1, "L",
                    ButtonStatus.PRESSED.getValue());
        }
        return true;
    }
    
    /**
     * Provides this type of node.
     * @return this type of node
     */
    protected GenericPanelNode getNode() {
        return (GenericPanelNode) mNode;
    }

    private TextView waterLevel;

    public TextView getWaterLevel() {
        return waterLevel;
    }

    public void setWaterLevel(TextView waterLevel) {
        // The old view's text is copied to the new view only when an earlier view exists.
        if (this.waterLevel != null) {
            waterLevel.setText(Localization.localize(this.waterLevel.getText()));
        }
        this.waterLevel = waterLevel;
    }
    
    private TextView waterUnit;
    
    public TextView getWaterUnit() {
        return waterUnit;
    }

    public void setWaterUnit(TextView waterUnit) {
        // This reads waterLevel, so setWaterLevel must be called first. While the level shows
        // "Unknown", the new view is stored without taking over the old unit text.
        if(waterLevel.getText().equals("Unknown")){
        	this.waterUnit = waterUnit;
        	return;
        }else{
        	if (this.waterUnit != null) {
                waterUnit.setText(Localization.localize(this.waterUnit.getText()));
            }
            this.waterUnit = waterUnit;
        }
    }
}
