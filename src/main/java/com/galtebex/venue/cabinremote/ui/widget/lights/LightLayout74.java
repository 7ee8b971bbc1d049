/*
 * Renders a cabin light control with an on/off switch, dim and bright radio buttons, and a
 * brightness slider flanked by step buttons, and turns user input into control messages sent
 * through the attached ActionMessageSender together with the widget's info. Slider moves, taps,
 * touch presses and long-press repeats on the step buttons all update one shared position,
 * currentBrtProgressPosition, map it through sliderMap and send the result on control 96. Incoming
 * status events for widget type "6" and this widget's instance id move the slider, set the switch
 * and buttons, or enable and disable controls. attachWidgetInfo must run before status events
 * arrive, and setColorSetting before the dim and bright buttons are updated, because both paths
 * read fields those calls set.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.DataMap;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * The widget is its own listener in three roles: view clicks for the radio and step buttons,
 * CabinSwitch clicks for the switch, and touch-event callbacks that fade a pressed view.
 */
public class LightLayout74 extends RelativeLayout implements View.OnClickListener,
        ActionAwareWidget, CabinSwitch.OnSwitchClickListener,OnTouchEventsListener {
    // Views
    private View view;
    private CabinSwitch lightSwitch;
    private int lightSwitchEnabledColor = Color.BLACK;
    private CabinSeekBar seekbarBrt;
    private RadioButton buttonBrt, buttonDim;
    private RadioGroup two_way_switch;
    
    private ImageButton buttonBrtInc,buttonBrtDec;

    // local vars
    private OnTouchEventsState mOnTouchEventsState;
    private ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;
    private ActionMessageSender mActionMessageSender;
    private Handler mHandler = null;
    private Runnable mRequestRunnable = null;
    private String dimLabel;
    private String brtLabel;
    
    //maps between the brightness slider position and the value sent to the control
    private DataMap sliderMap=null;
    
    //track the current slider position to support click increment/decrement button
    private int currentBrtProgressPosition;
    
    /**
     * Slider positions moved by one step-button action; because this is a double, the compound
     * assignments onto the int position truncate the sum back to an int.
     */
    private final double STEP_SIZE = 10;

    public LightLayout74(Context context) {
        super(context);
        init(null);
    }

    public LightLayout74(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public LightLayout74(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Wires every child view to this widget; later methods use these fields without null checks,
     * so init must finish before any event is routed here.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the layout
        view = inflate(getContext(), R.layout.view_lights_layout39, this);
        this.lightSwitch = (CabinSwitch) view.findViewById(R.id.light_switch);
        this.lightSwitch.setCabinSwitchClickListener(this);
        lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Boolean enable = lightSwitch.isChecked();
            }
        });
        

        Log.error("view created", "" + System.currentTimeMillis());
        
        //initial sliderMap
        sliderMap = new DataMap(32);
       
        this.seekbarBrt = (CabinSeekBar) this.findViewById(R.id.seekbar_brt_2way);
        this.seekbarBrt.setThresholdInMillis(400);
        this.seekbarBrt.setTag(115);
        this.ignoreSeekbarResponse = false;
        this.seekbarBrt.setCabinSeekBarChangeLister(new brtbarListener());
        // The slider's range comes from sliderMap, so slider positions and the keys looked up for
        // them share one scale, and the step clamps below can compare against either maximum.
        this.seekbarBrt.setMax(sliderMap.getMaxValue());
        this.buttonDim = (RadioButton) this.findViewById(R.id.lights_dim);
        this.buttonDim.setOnClickListener(this);
        this.buttonBrt = (RadioButton) this.findViewById(R.id.lights_bright);
        this.buttonBrt.setOnClickListener(this);
        this.two_way_switch = (RadioGroup) this.findViewById(R.id.lgt_two_way);
        this.two_way_switch.setOnClickListener(this);
        this.mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        this.mOnTouchEventsState.setTouchListener(this);
        // The step buttons share the click, touch and long-click paths, and each path clamps
        // currentBrtProgressPosition to the range 0 to max before sending.
        buttonBrtInc = (ImageButton) view.findViewById(R.id.brt2way_inc);
        buttonBrtDec = (ImageButton) view.findViewById(R.id.brt2way_dec);
        currentBrtProgressPosition=0;
        
        buttonBrtInc.setOnClickListener(this);
        buttonBrtDec.setOnClickListener(this);
        
        // A long press starts a repeat loop on the main thread. The runnable steps once, sends,
        // and reposts itself every 400 ms while the button stays pressed, then stops on its own
        // once isPressed turns false, so no stop call is needed on release. Returning true
        // consumes the long click.
        buttonBrtInc.setOnLongClickListener(new OnLongClickListener() {
			private Handler mHandler=new Handler(Looper.getMainLooper());
            private Runnable incrementRunnable=new Runnable() {
				
				@Override
				public void run() {
					// Removes any pending copy of itself first, so a repeated long click cannot
					// stack several loops on this handler.
					mHandler.removeCallbacks(this);
					// The loop ends on the first run that finds the button released, so at most
					// one 400 ms tick passes after the finger lifts.
					if (buttonBrtInc.isPressed()) {
						// increment progress value
						if (currentBrtProgressPosition + STEP_SIZE < seekbarBrt.getMax()) {
							currentBrtProgressPosition += STEP_SIZE;
		                } else {
		                    currentBrtProgressPosition = sliderMap.getMaxValue();
		                }
						sendAction(96,
		                        String.valueOf(sliderMap.getKey(currentBrtProgressPosition)), ButtonStatus.NONE);
	                    // repeat while the button stays pressed
	                    android.util.Log.d("HANDLER", "run: INCREMENT");
	                    mHandler.postDelayed(this, 400);
					}
				}
			};
			
			@Override
			public boolean onLongClick(View v) {
				mHandler.postDelayed(incrementRunnable, 0);
				return true;
			}
		});
        
        buttonBrtDec.setOnLongClickListener(new OnLongClickListener() {
			private Handler mHandler=new Handler(Looper.getMainLooper());
            private Runnable decrementRunnable=new Runnable() {
				
				@Override
				public void run() {
					mHandler.removeCallbacks(this);
					if (buttonBrtDec.isPressed()) {
							// decrement progress value
							if (currentBrtProgressPosition - STEP_SIZE > 0) {
	                            currentBrtProgressPosition -= STEP_SIZE;
	                        } else {
	                        	currentBrtProgressPosition = 0;
	                        }
	                        sendAction(96,
	                                String.valueOf(sliderMap.getKey(currentBrtProgressPosition)), ButtonStatus.NONE);
	                        // repeat while the button stays pressed
	                        android.util.Log.d("HANDLER", "run: DECREMENT");
	                        mHandler.postDelayed(this, 400);
					}
				}
			};
			
			@Override
			public boolean onLongClick(View v) {
				mHandler.postDelayed(decrementRunnable, 0);
				return true;
			}
		});

        // Handler on the looper of the thread that built the view; it runs mRequestRunnable one
        // second after a slider drag ends.
        mHandler = new Handler();
        // Undoes the fading from onStartTrackingTouch, but a control returns to full opacity only
        // if it is still enabled, so controls disabled by status messages stay at 0.3.
        mRequestRunnable = new Runnable() {
            @Override
            public void run() {
                ignoreSeekbarResponse = false;
                lightSwitch.setAlpha(lightSwitch.isEnabled()?1f:0.3f);
                buttonBrtInc.setAlpha(buttonBrtInc.isEnabled()?1f:0.3f);
                buttonBrtDec.setAlpha(buttonBrtDec.isEnabled()?1f:0.3f);
                buttonDim.setAlpha(buttonDim.isEnabled()?1f:0.3f);
                buttonBrt.setAlpha(buttonBrt.isEnabled()?1f:0.3f);
            }
        };
    }

    /**
     * Every outgoing message passes through here; until setControlMessageSender is called, actions
     * are dropped without error.
     */
    private void sendAction(int controlId, String data, ButtonStatus mButtonStatus) {
        if (null != mActionMessageSender) mActionMessageSender.onReceive(widgetInfo, controlId, data, mButtonStatus);
    }
    
    /**
     * Keeps the step buttons in step with the slider, so the next step starts from the position
     * the user dragged to or the device last reported.
     */
    private void processBrt(int progress_data){
      	currentBrtProgressPosition = progress_data;
     }

    /**
     * Dim and bright send a pressed "true" on controls 252 and 251; their highlighted look is
     * applied only when a status reply reaches updateDimBtn or updateBrightBtn.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lights_dim:
                sendAction(252, "true", ButtonStatus.PRESSED);
                break;
            case R.id.lights_bright:
                sendAction(251, "true", ButtonStatus.PRESSED);
                break;
                
            // A tap moves the tracked position by one step and sends the mapped key at once; the
            // slider thumb itself is not moved here.
            case R.id.brt2way_dec:
            	// decrement progress value
                if (currentBrtProgressPosition - STEP_SIZE > 0) {
                	currentBrtProgressPosition -= STEP_SIZE;
                } else {
                	currentBrtProgressPosition = 0;
                }
                sendAction(96, String.valueOf(sliderMap.getKey(currentBrtProgressPosition)),
                        ButtonStatus.NONE);
            	
            	break;
            case R.id.brt2way_inc:
            	// increment progress value
                if (currentBrtProgressPosition + STEP_SIZE < seekbarBrt.getMax()) {
                	currentBrtProgressPosition += STEP_SIZE;
                } else {
                    currentBrtProgressPosition = sliderMap.getMaxValue();
                }
                sendAction(96, String.valueOf(sliderMap.getKey(currentBrtProgressPosition)),
                        ButtonStatus.NONE);
            	break;
        }

    }

    /**
     * A check on a disabled switch is reverted without sending anything, while unchecking always
     * sends "false" on control 40.
     */
    @Override
    public void onClick(CabinSwitch v) {
        if (v.isChecked()) {
            Boolean enable = lightSwitch.isEnabled();
            if (enable) {
                sendAction(40, "true", ButtonStatus.NONE);
            } else {
                lightSwitch.setChecked(false);
            }
        } else {
            sendAction(40, "false", ButtonStatus.NONE);
        }

    }
	
	/**
	 * Fades the touched view to 0.2 and, for the step buttons, moves one step. The send after the
	 * switch runs for any view, so a press on another view resends the current position unchanged.
	 */
	@Override
    public void onTouchPressed(View view, ButtonStatus mButtonStatus) {
        view.setAlpha(0.2f);
        switch (view.getId()) {
	    case R.id.brt2way_inc:
	    	// The clamp compares against the seekbar max, which init set from
	    	// sliderMap.getMaxValue(); with a max of 100, position 95 gives 105, not below 100, so
	    	// the position becomes 100, while 85 becomes 95.
	    	if (currentBrtProgressPosition + STEP_SIZE < seekbarBrt.getMax()) {
	        	currentBrtProgressPosition += STEP_SIZE;
	        } else {
	            currentBrtProgressPosition = sliderMap.getMaxValue();
	        }      	
	    	break;
	    case R.id.brt2way_dec:
	    	// With position 5, 5 - 10 is not above 0, so the position becomes 0; position 10 also
	    	// lands on 0, and 25 becomes 15.
	    	if (currentBrtProgressPosition - STEP_SIZE > 0) {
	        	currentBrtProgressPosition -= STEP_SIZE;
	        } else {
	        	currentBrtProgressPosition = 0;
	        }
	    	break;
	    }
	        sendAction(96, String.valueOf(sliderMap.getKey(currentBrtProgressPosition)),
	                ButtonStatus.NONE);
    }
    
    /**
     * Release, cancel and move all restore full opacity, undoing the fade from onTouchPressed.
     */
    @Override
    public void onTouchReleased(View view, ButtonStatus mButtonStatus) {
        view.setAlpha(1f);
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus mButtonStatus) {
        view.setAlpha(1f);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus mButtonStatus) {
        view.setAlpha(1f);
    }
    
    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }

    /**
     * Handles only messages whose widget type id is "6" and whose instance id matches this widget;
     * widgetInfo is read here, so attachWidgetInfo must already have run.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent messageReceivedEvent) {
        if ("6".equals(messageReceivedEvent.response.getWidgetTypeId())) {
            if (this.widgetInfo.getInstanceIdInt() == messageReceivedEvent.response.getInstanceIdInt()) {
                // Controls 353 and 96 both drive the slider, and 238 passes its one value to all
                // four disable handlers, so "true" there fades and disables every control at once.
                switch (messageReceivedEvent.response.getControlIdInt()) {
                    case 411:
                        handleDisableBright(messageReceivedEvent.response.getValue());
                        break;
                    case 412:
                        handleDisableDim(messageReceivedEvent.response.getValue());
                        break;
                    case 415:
                        handleDisableOnOff(messageReceivedEvent.response.getValue());
                        break;
                    case 414:
                        handleDisableSlider(messageReceivedEvent.response.getValue());
                        break;
                    case 353:
                    case 96:
                        updateBrightnessSlider(messageReceivedEvent.response.getValue());
                        break;
                    case 251:
                        updateBrightBtn(messageReceivedEvent.response.getValue());
                        break;
                    case 252:
                        updateDimBtn(messageReceivedEvent.response.getValue());
                        break;
                    case 254:
                        updateCabinLightSwitch(messageReceivedEvent.response.getValue());
                        break;
                    case 238:
                        handleDisableDim(messageReceivedEvent.response.getValue());
                        handleDisableBright(messageReceivedEvent.response.getValue());
                        handleDisableOnOff(messageReceivedEvent.response.getValue());
                        handleDisableSlider(messageReceivedEvent.response.getValue());
                        break;

                }
            }
        }
    }

    /**
     * Takes the dim and bright labels from the control info for 252 and 251, localized, and leaves
     * the layout text when either is absent. In demo mode the slider is set to 50 and tinted, but
     * only if setColorSetting already ran.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        ControlInfo dm = this.widgetInfo.getControlInfo(252);
        ControlInfo br = this.widgetInfo.getControlInfo(251);
        if (dm != null) {
            dimLabel = dm.getLabel();
            //dim_label_TextView
            buttonDim.setText(Localization.localize(dimLabel));
        }
        if (br != null) {
            brtLabel = br.getLabel();
            //bright_label_TextView
            buttonBrt.setText(Localization.localize(brtLabel));
        }
        if (CabinRemote.getApp().getAppStatus().isInDemo()) {
            if (mColorSetting != null) {
                this.seekbarBrt.setProgress(50);
                UITool.setSeekbarProgressColor(seekbarBrt, mColorSetting);
            }
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * True from the start of a slider drag until mRequestRunnable runs one second after release.
     */
    private Boolean ignoreSeekbarResponse;

    /**
     * Each progress change records the position and sends its mapped key on control 96, whatever
     * the fromUser flag says.
     */
    private class brtbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processBrt(progress);
            sendAction(96, String.valueOf(sliderMap.getKey(progress)), ButtonStatus.NONE);
        }

        /**
         * Fades the other controls to 0.3 while the slider is being dragged.
         */
        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
            ignoreSeekbarResponse = true;
            lightSwitch.setAlpha(0.3f);
            buttonBrtInc.setAlpha(0.3f);
            buttonBrtDec.setAlpha(0.3f);
            buttonDim.setAlpha(0.3f);
            buttonBrt.setAlpha(0.3f);
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
            // restore the controls after a short delay
            mHandler.postDelayed(mRequestRunnable, 1000);
        }
    }

    /**
     * Unchecked dim and bright buttons get foreground text and no background, while checked ones
     * keep the highlight set by updateDimBtn and updateBrightBtn. The slider progress and the step
     * icons are tinted with the foreground color, with SRC_IN keeping only the drawable's shape.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        this.mColorSetting = colorSetting;
        this.findViewById(R.id.view_lightslayout39_parent).setBackgroundColor(mColorSetting.getMenuBgColor());
        if (null != this.lightSwitch) {
            lightSwitchEnabledColor = this.mColorSetting.getFgColor();
            this.lightSwitch.setTrackCheckedColor(this.mColorSetting.getFgColor());
            this.lightSwitch.setTrackUnCheckedColor(colorSetting.getMenuBgColor());
        }
        if (!buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);
        }
        if (!buttonBrt.isChecked()) {
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
        this.seekbarBrt.getProgressDrawable().setColorFilter(
        this.mColorSetting.getFgColor(), android.graphics.PorterDuff.Mode.SRC_IN);
        
        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON,this.mColorSetting.getFgColor());
        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON,this.mColorSetting.getFgColor());
    }

    /**
     * Only the exact string "true" checks the switch; null or any other value unchecks it.
     */
    private void updateCabinLightSwitch(String value) {
        lightSwitch.setChecked("true".equals(value));

    }

    /**
     * Converts a reported value back to a slider position through sliderMap, then records it so
     * the step buttons continue from there. Non-numeric data makes Float.parseFloat throw
     * NumberFormatException and null data makes it throw NullPointerException; both are printed
     * and leave the slider where it was.
     */
    private void updateBrightnessSlider(String data) {
        try {
            float progress_data = Float.parseFloat(data);
            int sliderValue = sliderMap.getValue(progress_data);
            seekbarBrt.setProgress(sliderValue);
            processBrt(sliderValue);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The checked look is drawn by hand: "true" sets the lgt_on_checked background tinted with the
     * foreground color and uses the getTbColor color for the text, and anything else clears the
     * background. mColorSetting must already be set.
     */
    private void updateDimBtn(String data) {
        Boolean dimStatus = "true".equals(data);
        if (dimStatus) {
            buttonDim.setChecked(true);
            buttonDim.setTextColor(mColorSetting.getTbColor());
            buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        } else {
            buttonDim.setChecked(false);
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);
        }
    }

    /**
     * Mirrors updateDimBtn, but uses the lgt_off_checked drawable for the checked background.
     */
    private void updateBrightBtn(String data) {
        Boolean brtStatus = "true".equals(data);
        if (brtStatus) {
            buttonBrt.setChecked(true);
            buttonBrt.setTextColor(mColorSetting.getTbColor());
            buttonBrt.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonBrt.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        } else {
            buttonBrt.setChecked(false);
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
    }

    /**
     * The slider and both step buttons are enabled or disabled together: "true" disables and fades
     * them, and any other value restores them.
     */
    private void handleDisableSlider(String data) {
        Boolean SliderStatus = "true".equals(data);
        if (SliderStatus) {
            this.seekbarBrt.setEnabled(false);
            this.buttonBrtInc.setEnabled(false);
            this.buttonBrtDec.setEnabled(false);
            seekbarBrt.setAlpha(0.3f);
            this.buttonBrtInc.setAlpha(0.3f);
            this.buttonBrtDec.setAlpha(0.3f);
        } else {
            this.seekbarBrt.setEnabled(true);
            this.buttonBrtInc.setEnabled(true);
            this.buttonBrtDec.setEnabled(true);
            seekbarBrt.setAlpha(1f);
            this.buttonBrtInc.setAlpha(1f);
            this.buttonBrtDec.setAlpha(1f);
        }
    }

    /**
     * Besides disabling the switch, removing the click listener makes sure taps send nothing; any
     * value other than "true" attaches this widget as the listener again.
     */
    private void handleDisableOnOff(String data) {
        Boolean onOffStatus = "true".equals(data);
        this.lightSwitch.setEnabled(!onOffStatus);
        if (onOffStatus) {
            this.lightSwitch.setCabinSwitchClickListener(null);
            this.lightSwitch.setAlpha(0.3f);
        } else {
            this.lightSwitch.setCabinSwitchClickListener(this);
            this.lightSwitch.setAlpha(1f);
        }
    }

    /**
     * "true" disables the control and fades it to 0.3; any other value re-enables it at full
     * opacity.
     */
    private void handleDisableDim(String data) {
        Boolean dimStatus = "true".equals(data);
        this.buttonDim.setEnabled(!dimStatus);
        this.buttonDim.setAlpha(dimStatus ? 0.3f : 1f);
    }

    /**
     * Same rule as handleDisableDim, applied to the bright button.
     */
    private void handleDisableBright(String data) {
        Boolean brightStatus = "true".equals(data);
        this.buttonBrt.setEnabled(!brightStatus);
        this.buttonBrt.setAlpha(brightStatus ? 0.3f : 1f);
    }
    
}
