/*
 * A three-position light switch widget (off, dim, bright) built from an inflated group of radio
 * buttons. A tap checks one button, clears the other two and sends control 97 with "Off", "Dim" or
 * "Bright" through the attached sender, then marks the preset fragment's badge. Incoming status
 * events for widget type "6" with a matching instance id check the button whose configured label
 * equals the reported value. attachWidgetInfo must run before status events arrive, and
 * setColorSetting before any tap or status update, because the update helpers read widgetInfo and
 * mColorSetting directly.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class LightLayout38 extends RelativeLayout implements View.OnClickListener, ActionAwareWidget {
	
	/*
	 * For Lights38 radio group
	 */
	private Bundle bundl;
	private RadioButton buttonOff;
	private RadioButton buttonDim;
	private RadioButton buttonBrt;
	private RadioGroup three_way_switch;
	
	/**
	 * Set only by attachWidgetInfo; onControlMessageReceived dereferences it.
	 */
	private WidgetInfo widgetInfo;

	/**
	 * Labels of controls 254, 252 and 251; a label stays null when its control is absent, and then
	 * no status value can match it, because equals(null) is false.
	 */
	private String offLabel;
	private String dimLabel;
	private String brtLabel;
	private ActionMessageSender mActionMessageSender;
	/**
	 * Read by every update helper, so it must be set through setColorSetting before the first
	 * update.
	 */
	private ColorSetting mColorSetting;
	
	public LightLayout38(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public LightLayout38(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public LightLayout38(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs){
		// The -1 stands in for defStyle; the two-argument init uses neither attrs nor defStyle.
		init(attrs, -1);
	}
	
	/**
	 * initiates the lights widgets layout38 views like off,brt,dimm, using inflate for creating the light widgets.
	 * Also initiate other necessary variables for these views.
	 * @param attrs
	 * @param defStyle
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// Inflating with this view as the root attaches the layout's children, so the findViewById
		// calls below can find them.
		inflate(getContext(), R.layout.view_lights_layout38, this);
		
		Log.error("view created", System.currentTimeMillis() + "");
		
		buttonOff = (RadioButton) findViewById(R.id.lights_off);
		buttonOff.setOnClickListener(this);
		
		buttonDim = (RadioButton) findViewById(R.id.lights_dim);
		buttonDim.setOnClickListener(this);
		
		buttonBrt = (RadioButton) findViewById(R.id.lights_bright);
		buttonBrt.setOnClickListener(this);
		
		three_way_switch = (RadioGroup) findViewById(R.id.lgt_three_way);
		// Taps on the group itself reach onClick but fall through to the default branch.
		three_way_switch.setOnClickListener(this);
	}
	         
	/**
	 * sends action to the client - Lights 38, to update the status of the lights.
	 * @param controlId
	 * @param p_value
	 */
	private void sendAction(Integer controlId, String p_value, ButtonStatus status){
		// Without a sender the action is dropped, but the badge is still set.
		if(mActionMessageSender!=null){
			mActionMessageSender.onReceive(widgetInfo, controlId, p_value, status);
		}
		showChangedBadge();
	}
	
	private void showChangedBadge(){
    	// A null from getInst means no badge is set.
    	PresetSourceFragment inst = PresetSourceFragment.getInst();
    	if(inst!=null)
    		inst.setBadge();
    }
	
	/**
	 * if any one of the lights 38 button is clicked, then sendAction() method is called.
	 */
	@Override
	public void onClick(View v) {
		// Each branch sets the local state first, so the view changes without waiting for a status
		// reply. Example: a tap on Dim clears Off, checks Dim, clears Bright, then sends (97,
		// "Dim", PRESSED). The sent value is a fixed string, while incoming status is compared
		// against the configured labels.
		switch(v.getId()){
		case R.id.lights_off:
			updateOffBtn("true");
			updateDimBtn("false");
			updateBrightBtn("false");
			sendAction( 97 , "Off" , ButtonStatus.PRESSED );
			break;
		case R.id.lights_dim:
			updateOffBtn("false");
			updateDimBtn("true");
			updateBrightBtn("false");
			sendAction( 97 , "Dim" , ButtonStatus.PRESSED );
			break;
		case R.id.lights_bright:
			updateOffBtn("false");
			updateDimBtn("false");
			updateBrightBtn("true");
			sendAction( 97 , "Bright" , ButtonStatus.PRESSED );
			break;
		default:
			break;
		}
	}

	@Override
	public void setControlMessageSender(ActionMessageSender sender) {
		mActionMessageSender = sender; 
	}
	
	/**
	 * response for any status updates.
	 * if the statuses matches with the status of the view instance, then accordingly the views are updated.
	 */
	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		// The widget type id is compared as a string, so only the exact text "6" passes.
		if( "6".equals(event.response.getWidgetTypeId() ) ){
			 
			 if( widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt() ){
				 switch(event.response.getControlIdInt() ){
				 // Control 97 is the only one handled; events for any other control id are
				 // ignored.
				 case 97:
					 // LIGHT38 WIDGET
					 if( event.response.getValue().equals(offLabel) ){
						 updateOffBtn("true");
						 updateDimBtn("false");
						 updateBrightBtn("false");
					 }else if( event.response.getValue().equals(dimLabel) ){
						 updateOffBtn("false");
						 updateDimBtn("true");
						 updateBrightBtn("false");
					 }else if( event.response.getValue().equals(brtLabel) ){
						 updateOffBtn("false");
						 updateDimBtn("false");
						 updateBrightBtn("true");
					 }else{
						// if none of off,dim,brt matches--- like if value is "half" or "unknown"
						 updateOffBtn("false");
						 updateDimBtn("false");
						 updateBrightBtn("false");
					 }
					 break;
				 }
			 }
		 }
		
	}

	@Override
	public void attachWidgetInfo(WidgetInfo info) {
		 widgetInfo = info;
		 // Controls 254, 252 and 251 supply the display labels for off, dim and bright.
		 ControlInfo off = widgetInfo.getControlInfo(254);  
		 ControlInfo dim = widgetInfo.getControlInfo(252);  
		 ControlInfo brt = widgetInfo.getControlInfo(251);
		 
		 offLabel = off != null ? off.getLabel() : null;
		 dimLabel = dim != null ? dim.getLabel() : null;
		 brtLabel = brt != null ? brt.getLabel() : null;
		 
		 // A missing control leaves that button with the text from the inflated layout.
		 if(off != null){
			 buttonOff.setText( Localization.localize(offLabel) );
		 }
		 if(dim != null ){
			 buttonDim.setText( Localization.localize(dimLabel) );
		 }
		 if(brt!=null){
			 buttonBrt.setText( Localization.localize(brtLabel) );
		 }
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return widgetInfo;
	}
	
	@Override
	public void setColorSetting(ColorSetting settings, ViewLocation location){
		mColorSetting = settings;
		// The parent view takes the menu background colour.
		this.findViewById(R.id.view_lightslayout38_parent).setBackgroundColor(mColorSetting.getMenuBgColor());
        // Checked buttons keep their highlighted styling; only unchecked ones get the plain
        // foreground colour and no background.
        if(!buttonOff.isChecked()) {
        	buttonOff.setTextColor(mColorSetting.getFgColor());
        	buttonOff.setBackgroundResource(0);
        }
		if(!buttonDim.isChecked()) {
			buttonDim.setTextColor(mColorSetting.getFgColor());
			buttonDim.setBackgroundResource(0);
        }
		if(!buttonBrt.isChecked()) {
			buttonBrt.setTextColor(mColorSetting.getFgColor());
			buttonBrt.setBackgroundResource(0);
        }
	}
	
	/**
	 * updates the views of the Off button as per the status passed.
	 * @param status
	 */
	private void updateOffBtn(String status){
		// Any status other than "true", including null, clears the button.
		if( "true".equals(status) ){
			buttonOff.setChecked(true);
			buttonOff.setTextColor(mColorSetting.getTbColor());
        	buttonOff.setBackgroundResource(R.drawable.lgt_on_checked);
        	// SRC_IN keeps the drawable's shape but paints it entirely in the foreground colour,
        	// while the text uses the tb colour for contrast.
        	buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
						
		}else{
			buttonOff.setChecked(false);
			buttonOff.setTextColor(mColorSetting.getFgColor());
			// Resource id 0 removes the background drawable.
			buttonOff.setBackgroundResource(0);
		}
	}
	
	/**
	 * updates the views of the Dim button as per the status passed.
	 * @param status
	 */
	private void updateDimBtn(String status){
		if( "true".equals(status) ){
			buttonDim.setChecked(true);
			buttonDim.setTextColor(mColorSetting.getTbColor());
        	buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
        	buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

		}else{
			buttonDim.setChecked(false);
			buttonDim.setTextColor(mColorSetting.getFgColor());
			buttonDim.setBackgroundResource(0);
		}
	}
	
	/**
	 * updates the views of the Brightness button as per the status passed.
	 * @param status
	 */
	private void updateBrightBtn(String status){
		if( "true".equals(status) ){
			buttonBrt.setChecked(true);
			buttonBrt.setTextColor(mColorSetting.getTbColor());
        	buttonBrt.setBackgroundResource(R.drawable.lgt_off_checked);
        	buttonBrt.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
			
		}else{
			buttonBrt.setChecked(false);
			buttonBrt.setTextColor(mColorSetting.getFgColor());
			buttonBrt.setBackgroundResource(0);
		}
	}
	
	@Override
	public View getWidgetView() {
		// The widget is itself the view to be placed in the host layout.
		return this;
	}
}
