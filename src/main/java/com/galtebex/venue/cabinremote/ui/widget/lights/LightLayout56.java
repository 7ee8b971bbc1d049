/*
 * Builds a lighting control panel with Off, Dim and Bright toggles, plus hue, saturation and
 * brightness sliders that each have step buttons, and reports every change as a control message.
 * Touches on the buttons reach onTouchPressed, and slider moves reach the three listener classes.
 * Both update the current-position fields, recolour the bars, thumbs and swatch through
 * processHue, processSat, processBrt and setSwatch, and then call sendAction. Status events for
 * widget type "6" with the same instance id come back through onControlMessageReceived and update
 * the same state. setColorSetting must run before attachWidgetInfo, touches or status handling,
 * because those read the colour setting without a null check. A long press on a step button
 * repeats the step on a Timer until the press is released.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the panel and acts as its own touch, long-click and slider callback target, so all input
 * paths meet in the same methods and fields.
 */
public class LightLayout56 extends RelativeLayout implements ActionAwareWidget, OnTouchEventsListener, CompoundButton.OnCheckedChangeListener {

	private ToggleButton buttonOff;
	private ToggleButton buttonDim;
	private ToggleButton buttonBright;
	
	private TextView tvColour;
	private TextView tvSaturation;
	private TextView tvBrightness;
	
	private ImageView colorSwatch;
	private ImageButton buttonHueInc;
	private ImageButton buttonHueDec;
	private ImageButton buttonSatInc;
	private ImageButton buttonSatDec;
	private ImageButton buttonBrtInc;
	private ImageButton buttonBrtDec;
	private CabinSeekBar lgtHue;
	private CabinSeekBar lgtSaturation;
	private CabinSeekBar lgtBrightness;

	/**
	 * Scratch value shared by the three update*Slider methods, holding the most recently parsed
	 * status value.
	 */
	protected int progressValue;
	protected boolean updatePressedReleasedStatus = false;
	/**
	 * Positions that the step buttons count from. The process* methods keep them in step with the
	 * sliders, so a drag or a status update moves the base for the next +/- press.
	 */
	private int currentHueProgressPosition;
	private int currentBrtProgressPosition;
	private int currentSatProgressPosition;
	private ActionMessageSender mActionMessageSender;
	private WidgetInfo widgetInfo;
	private ColorSetting mColorSetting;
	private int SEMI_TRANSPARENT_BLACK = 0x80000000;
	private int VERY_TRANSPARENT_BLACK = 0x40000000;
	
	/**
	 * Gradient length in pixels, read from a dimension resource so each gradient spans the drawn
	 * bar.
	 */
	private float barwidth;

	/**
	 * Fully saturated, full-value HSV colours at 60-degree hue steps. They serve as the hue-bar
	 * gradient stops and as the anchors that findHueColor interpolates between.
	 */
	private int color0;
	private int color60;
	private int color120;
	private int color180;
	private int color240;
	private int color300;
	private int color360;
	/**
	 * Interpolates each ARGB channel linearly; findHueColor and setSwatch both use it.
	 */
	ArgbEvaluator evalColor;
	/**
	 * Colour of the current hue. findHueColor writes it, and updateSatGradient and
	 * updateBrtGradient read it.
	 */
	int hue_argb = Color.BLACK;
	int huethumb_argb = Color.BLACK;
	int saturationbarend_argb = Color.BLACK;
	/**
	 * Colour computed by setSwatch from hue and saturation, applied to all three thumbs and to the
	 * swatch.
	 */
	int saturationthumb_argb = Color.BLACK;
	int brightnessbarend_argb = Color.BLACK;
    int brightnessthumb_argb = Color.BLACK;


    ColorFilter huefilter;
	Drawable huethumb;
	ColorFilter saturationfilter;
	Drawable saturationthumb;
    Drawable brightnessthumb;
    ColorFilter brightnessfilter;
	
	private OnTouchEventsState mOnTouchEventsState;
	private Timer timer;
	private TimerTask timerTask;
	private boolean isBengLongPressed = false;
    /**
     * Cap on timed hue repeats. The counter starts at 1 and a step runs only while it is below 33,
     * so one long press gives at most 32 timed hue steps.
     */
    private static final int MAX_CONTINUES_STEPS_HUE = 33;
	/**
	 * Counter of timed hue steps in the current long press; a release on a hue button resets it to
	 * 1.
	 */
	private int contiuesStepsHue = 1;
	/**
	 * Each flag stays true until the first status value for its slider has been parsed; the hue
	 * and saturation updaters then skip a leading 0.
	 */
	private boolean initialHueSliderValue = true;
	private boolean initialSatSliderValue = true;
	private boolean initialBrtSliderValue = true;
	@SuppressWarnings("unused")
	private boolean lightsOn = false;
		
	/**
	 * Every constructor ends in init, which inflates the layout and wires the children.
	 */
	public LightLayout56(Context context) {
		super(context);
		init(null);
	}

	public LightLayout56(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public LightLayout56(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	/**
	 * Inflates into this layout first, since the findViewById lookups below only succeed after
	 * that. The six step buttons get both touch and long-click listeners, while the three mode
	 * toggles get touch only.
	 */
	protected void init(AttributeSet attrs, int defStyle) {
		inflate(getContext(), R.layout.view_lights_layout56, this);

        buttonDim = (ToggleButton) findViewById(R.id.lights_dim);
        buttonBright = (ToggleButton) findViewById(R.id.lights_bright);
        buttonOff = (ToggleButton) findViewById(R.id.lights_off);

        tvColour = (TextView) findViewById(R.id.tvColour);
        tvSaturation = (TextView) findViewById(R.id.tvSaturation);
        tvBrightness = (TextView) findViewById(R.id.tvBrightness);
        
        buttonHueInc = (ImageButton) findViewById(R.id.hue_inc);
        buttonHueDec = (ImageButton) findViewById(R.id.hue_dec);
        buttonSatInc = (ImageButton) findViewById(R.id.sat_inc);
        buttonSatDec = (ImageButton) findViewById(R.id.sat_dec);
        buttonBrtInc = (ImageButton) findViewById(R.id.brt_inc);
        buttonBrtDec = (ImageButton) findViewById(R.id.brt_dec);

        // Multi Touch Implementation
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
		// Registers this widget as the listener on the touch-events template, so its onTouch*
		// callbacks receive the press state.
		mOnTouchEventsState.setTouchListener(this);
		setOnTouchEventsListener(buttonHueInc);
		setOnTouchEventsListener(buttonHueDec);
		setOnTouchEventsListener(buttonSatInc);
		setOnTouchEventsListener(buttonSatDec);
		setOnTouchEventsListener(buttonBrtInc);
		setOnTouchEventsListener(buttonBrtDec);
		
		setOnLongClickListener(buttonHueInc);
		setOnLongClickListener(buttonHueDec);
		setOnLongClickListener(buttonSatInc);
		setOnLongClickListener(buttonSatDec);
		setOnLongClickListener(buttonBrtInc);
		setOnLongClickListener(buttonBrtDec);
		currentHueProgressPosition = 0;
		
		setOnTouchEventsListener(buttonBright);
		setOnTouchEventsListener(buttonDim);
		setOnTouchEventsListener(buttonOff);
		currentBrtProgressPosition = 0;

		
		//setup color wheel
		lgtHue = (CabinSeekBar) findViewById(R.id.seekbar_hue);		
		lgtHue.setCabinSeekBarChangeLister(new huebarListener());
		lgtHue.setThresholdInMillis(400);
		// The tag reuses the control id that hue messages carry; the saturation and brightness
		// bars below do the same with 352 and 353.
		lgtHue.setTag(98);
		
        buttonDim.setVisibility(View.VISIBLE);
        buttonBright.setVisibility(View.VISIBLE);
        buttonOff.setVisibility(View.VISIBLE);

		
		
		
		//setup gradient for the color wheel
		Resources res = CabinRemote.getApp().getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		TypedValue value = new TypedValue(); 
		// Resolves the dimension against the display metrics, so the gradient length is in pixels
		// like the bar itself.
		res.getValue(R.dimen.lightColorSeekbarLength, value, true);
		barwidth = value.getDimension(metrics); 

		// Seven stops from 0 to 360 degrees; with a null positions array the gradient spreads them
		// evenly along barwidth.
		color0   = Color.HSVToColor(new float[]{  0, 1, 1});
		color60  = Color.HSVToColor(new float[]{ 60, 1, 1});
		color120 = Color.HSVToColor(new float[]{120, 1, 1});
		color180 = Color.HSVToColor(new float[]{180, 1, 1});
		color240 = Color.HSVToColor(new float[]{240, 1, 1});
		color300 = Color.HSVToColor(new float[]{300, 1, 1});
		color360 = Color.HSVToColor(new float[]{360, 1, 1});
		
		int [] colors = {color0, color60, color120, color180, color240, color300, color360};
		
		// CLAMP repeats the end colours if the bar is drawn longer than barwidth.
		Shader colorBar = new LinearGradient(0, 0, barwidth, 0, colors, null, Shader.TileMode.CLAMP);		
		// The eight radii are x/y pairs for the four corners; all set to 60, they round both ends
		// of the bar.
		ShapeDrawable proggyDrawable = 
		      new ShapeDrawable(new RoundRectShape(new float[]{60, 60, 60, 60, 60, 60, 60, 60},null,null));
		Paint p = proggyDrawable.getPaint();
		p.setShader(colorBar);
		lgtHue.setProgressDrawable(proggyDrawable);
		
		evalColor = new ArgbEvaluator();
		
		//setup saturation and brightness bars
		lgtSaturation = (CabinSeekBar) findViewById(R.id.seekbar_saturation);		
		lgtSaturation.setCabinSeekBarChangeLister(new saturationbarListener());
		lgtSaturation.setThresholdInMillis(400);
		lgtSaturation.setTag(352);
		
		lgtBrightness = (CabinSeekBar) findViewById(R.id.seekbar_brightness);		
		lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
		lgtBrightness.setThresholdInMillis(400);
		lgtBrightness.setTag(353);
		
		colorSwatch = (ImageView) findViewById(R.id.color_swatch);
	}
	
	/**
	 * Forwards the change only when a sender has been attached, but the changed badge is shown
	 * either way. Hue and brightness values are integer strings and saturation is a fraction
	 * string.
	 */
	private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
		
		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(widgetInfo, controlId, value, buttonStatus);
		}

		showChangedBadge();
	}

	
	
	/**
	 * Marks the preset fragment through its static instance; does nothing when there is none.
	 */
	private void showChangedBadge(){

		PresetSourceFragment f = PresetSourceFragment.getInst();
		if( f != null )
			f.setBadge();
	}
	 
	
	@Override
	public void setControlMessageSender(ActionMessageSender sender) {
		mActionMessageSender = sender;
	}
	/**
	 * Called by MyTimerTask after each timed hue step, to count towards the cap.
	 */
	public void addContiuesStepsHue() {
		this.contiuesStepsHue++;
	}
	
	

	public int getContiuesStepsHue() {
		return contiuesStepsHue;
	}

	/**
	 * Static, so the timer task can read the cap through the class name.
	 */
	public static int getMaxContinuesStepsHue() {
		return MAX_CONTINUES_STEPS_HUE;
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	/**
	 * receive statusevent coming from middleware
	 */
	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		// Handles only status for widget type "6" with this widget's instance id, and widgetInfo
		// must already be attached. Ids 251 and 252 set the Bright and Dim look, 254 sets Off, and
		// 98, 352 and 353 go to the slider updaters. Any other id is ignored.
		if ("6".equals(event.response.getWidgetTypeId()) && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
			int controlId = event.response.getControlIdInt();
			switch (controlId) {
				case 251: // Bright
					// The literal comes first in equals, so a null value counts as not "true" and
					// takes the unchecked branch.
					if ("true".equals(event.response.getValue())) {
						buttonBright.setBackgroundResource(R.drawable.lgt_on_checked);
						// SRC_IN recolours the drawable's shape in the foreground colour and keeps
						// its alpha.
						buttonBright.getBackground().setColorFilter(mColorSetting.getFgColor(), Mode.SRC_IN);
						buttonBright.setTextColor(getResources().getColor(R.color.White));
						buttonBright.setChecked(true);
					} else {
						buttonBright.setBackgroundColor(Color.TRANSPARENT);
						buttonBright.setTextColor(mColorSetting.getFgColor());
						buttonBright.setChecked(false);
						// setBackgroundResource replaces the background set on the line above, so
						// the last call decides what shows.
						buttonBright.setBackgroundResource(R.color.transparent);
					}
					break;
				case 252: // Dim
					if ("true".equals(event.response.getValue())) {
						buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
						buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), Mode.SRC_IN);
						buttonDim.setTextColor(getResources().getColor(R.color.White));
						buttonDim.setChecked(true);
					} else {
						buttonDim.setBackgroundColor(Color.TRANSPARENT);
						buttonDim.setTextColor(mColorSetting.getFgColor());
						buttonDim.setChecked(false);
						buttonDim.setBackgroundResource(R.color.transparent);
					}
					break;
				case 254: // Off
					// parseBoolean is true only for "true", ignoring case; null or any other text
					// yields false.
					boolean value = Boolean.parseBoolean(event.response.getValue()); // update button
					// The mapping is inverted against Bright and Dim: false marks the Off toggle
					// checked with plain styling, and true unchecks it with the highlight.
					// onTouchPressed sends its "false" only while the toggle is checked.
					if (!value) { 
						buttonOff.setChecked(true);
						buttonOff.setTextColor(mColorSetting.getFgColor());
						buttonOff.getBackground().setColorFilter(getResources().getColor(R.color.transparent), Mode.SRC_IN);
					} else {
						buttonOff.setChecked(false);
						buttonOff.setBackgroundResource(R.drawable.lgt_on_checked);
						buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), Mode.SRC_IN);
						buttonOff.setTextColor(getResources().getColor(R.color.White));

					}
					break;
				case 98: // hue slider
					updateHueSlider(event.response.getValue());
					break;
				case 352: // update sat slider
					updateSaturationSlider(event.response.getValue());
					break;
				case 353: // update brt slider
					updateBrightnessSlider(event.response.getValue());
					break;
			}
		}
	}

	/**
	 * Sets the slider, then recolours unless this is the first value and it is 0. The flag clears
	 * after any first parse, so a first "0" keeps the initial colours, while a later "0" recolours
	 * to color0.
	 */
	private void updateHueSlider(String value) {
		try {
			// The parse uses '.' as decimal separator. Unparseable text is logged and leaves
			// the slider unchanged.
			progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
			lgtHue.setProgress(progressValue);
			if (initialHueSliderValue && progressValue == 0) {
			} else {
				processHue(progressValue);
			}
			initialHueSliderValue = false;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Saturation arrives as a fraction and is scaled to slider units, so "0.5" becomes 50.
	 * setSwatch is called here because processSat only records the position.
	 */
	private void updateSaturationSlider(String value) {
		try {
			progressValue = (int) (NumberFormat.getNumberInstance(Locale.US).parse(value).floatValue() * 100);
			lgtSaturation.setProgress(progressValue);
			if (initialSatSliderValue && progressValue == 0) {
			} else {
				processSat(progressValue);
				setSwatch();
			}
			initialSatSliderValue = false;
		} catch (ParseException e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Unlike hue and saturation, brightness has no first-value skip, so an initial 0 still greys
	 * out the hue and saturation controls.
	 */
	private void updateBrightnessSlider(String value) {
		try {
			progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
			lgtBrightness.setProgress(progressValue);
			  processBrt(progressValue);
		} catch (ParseException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Returning true marks the long click as handled. The ACTION_DOWN step has already run, so the
	 * task's immediate first run adds another step at the moment the long press is detected.
	 */
	public boolean onLongClickIncDecButtons(View v) {
		// Fires at once and then every 1000 ms, posted to the UI thread, until onTouchReleased
		// cancels it. A new Timer is made for each long press.
		timer = new Timer();
		timerTask = new MyTimerTask(v);
		timer.schedule(timerTask, 0, 1000);
		isBengLongPressed = true;
		return true;
	}
	
	/**
	 * Each tick repeats the press by calling onTouchPressed with the view the task was made for,
	 * so the view stays at 0.2 alpha until release.
	 */
	private class MyTimerTask extends TimerTask {
		View v;
		
		public MyTimerTask(View view) {
			v = view;
		}
		@Override
		public void run() {
			// The step runs on the UI thread, not on the Timer thread.
			v.post(new Runnable() {
				@Override
				public void run() {
					// Hue steps stop once the counter reaches the cap, but the timer keeps ticking
					// until release. Saturation and brightness ticks have no cap here and stop
					// changing only at the bounds checked in onTouchPressed.
					if (v.getId() == R.id.hue_inc || v.getId() == R.id.hue_dec) {
						if (getContiuesStepsHue() < LightLayout56.getMaxContinuesStepsHue()) {
							onTouchPressed(v, ButtonStatus.PRESSED);
							if (v.getId() == R.id.hue_inc || v.getId() == R.id.hue_dec) {
								addContiuesStepsHue();
							}
						}
					} else {
						onTouchPressed(v, ButtonStatus.PRESSED);
					}
				}
			});
		}
	}


	@Override
	public void attachWidgetInfo(WidgetInfo info) {
		widgetInfo = info;
		updatePressedReleasedStatus = true;
        ControlInfo dim = widgetInfo.getControlInfo(41);
        ControlInfo buttonBriInfo = widgetInfo.getControlInfo(251);
        ControlInfo buttonRbtInfo = widgetInfo.getControlInfo(252);
        if (buttonBriInfo != null) // Bright
        {
        	buttonBright.setText("Bright");
        }
        if (buttonRbtInfo != null) // Dim
        {
        	buttonDim.setText("Dim");
        }
        
        if (dim != null) //Off
        {
            buttonOff.setText(Localization.localize(dim.getLabel()));
        }
        	
        // Only unchecked toggles are reset to plain styling; checked ones keep their highlight.
        if ( ! buttonDim.isChecked()) {
			buttonDim.setTextColor(mColorSetting.getFgColor());
			buttonDim.setBackgroundResource(R.color.transparent);
		}
        if ( ! buttonOff.isChecked()) {
			buttonOff.setTextColor(mColorSetting.getFgColor());
			buttonOff.setBackgroundResource(R.color.transparent);
		}
        if ( ! buttonBright.isChecked()) {
			buttonBright.setTextColor(mColorSetting.getFgColor());
			buttonBright.setBackgroundResource(R.color.transparent);
		}		
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return widgetInfo;
	}

	
	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
		mColorSetting = colorSetting;

		findViewById(R.id.view_lights_layout56).setBackgroundColor(mColorSetting.getMenuBgColor());
		//labels
		tvColour.setTextColor(mColorSetting.getFgColor());
		tvColour.setBackgroundResource(0);

		tvSaturation.setTextColor(mColorSetting.getFgColor());
		tvSaturation.setBackgroundResource(0);

		tvBrightness.setTextColor(mColorSetting.getFgColor());
		tvBrightness.setBackgroundResource(0);
		
		buttonHueInc.setBackgroundResource(0);
		CabinRemote.getApp().getResourceManager().setImageBitmap(buttonHueInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

		buttonHueDec.setBackgroundResource(0);
		CabinRemote.getApp().getResourceManager().setImageBitmap(buttonHueDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

		buttonSatInc.setBackgroundResource(0);
		CabinRemote.getApp().getResourceManager().setImageBitmap(buttonSatInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

		buttonSatDec.setBackgroundResource(0);
		CabinRemote.getApp().getResourceManager().setImageBitmap(buttonSatDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

		buttonBrtInc.setBackgroundResource(0);
		CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

		buttonBrtDec.setBackgroundResource(0);
		CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());
		
		
		buttonDim.setTextColor(mColorSetting.getFgColor());
		// A transparent colour with SRC_IN makes the toggle's background drawable invisible while
		// its text stays visible, until a state change sets a new background.
		buttonDim.getBackground().setColorFilter(getResources().getColor(R.color.transparent), Mode.SRC_IN);

		buttonBright.setTextColor(mColorSetting.getFgColor());
		buttonBright.getBackground().setColorFilter(getResources().getColor(R.color.transparent), Mode.SRC_IN);

		
		buttonOff.setTextColor(mColorSetting.getFgColor());
		buttonOff.getBackground().setColorFilter(getResources().getColor(R.color.transparent), Mode.SRC_IN);

	}

	/**
	 * For buttons, similar methods can be added for click release timeout etc
	 */
	@Override
	public void onTouchPressed(View view, ButtonStatus buttonStatus) {
		view.setAlpha(0.2f);
		switch (view.getId()) {
		case R.id.lights_bright:  //Bright
			if ( ! buttonBright.isChecked()){
				buttonBright.setTextColor(mColorSetting.getTbColor());
				buttonBright.setBackgroundResource(R.drawable.lgt_on_checked);
				buttonBright.getBackground().setColorFilter(mColorSetting.getFgColor(), Mode.SRC_IN);				
				sendAction(251, "true", ButtonStatus.PRESSED);
			}
			break;
		case R.id.lights_dim: //dim
			if ( ! buttonDim.isChecked()){
				buttonDim.setTextColor(mColorSetting.getTbColor());
				buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
				buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), Mode.SRC_IN);
				sendAction(252, "true", ButtonStatus.PRESSED);
			}
			break;
		case R.id.lights_off: //off
			// Sends "false" only while Off is checked, which matches the status mapping where a
			// received false marks it checked.
			if (buttonOff.isChecked()) {
				buttonOff.setTextColor(mColorSetting.getTbColor());
				buttonOff.setBackgroundResource(R.drawable.lgt_on_checked);
				buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), Mode.SRC_IN);
				sendAction(254, "false", ButtonStatus.PRESSED);
			}
			break;
	    case R.id.hue_inc: //Hue +
	    	// Moves the hue by one unit, so 120 becomes 121. At the slider maximum nothing changes
	    	// and nothing is sent.
	    	if ( currentHueProgressPosition <  lgtHue.getMax())  {
	    		if( ( currentHueProgressPosition % 1 ) != 0) {
	    			currentHueProgressPosition = ( (currentHueProgressPosition/1 + 1) * (1));
	    		} else {
	    			currentHueProgressPosition = (currentHueProgressPosition + 1);	    		
	    		}
	    		lgtHue.setProgress(currentHueProgressPosition);
	    		processHue(currentHueProgressPosition);
	    		// Hue goes out as a plain integer string, such as "121".
	    		sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
	    	}
	    	break;
	    case R.id.hue_dec: //Hue -
			if( currentHueProgressPosition > 0) {
				//calculate next value of hue based on the multiple of 1
				if( (currentHueProgressPosition % 1) != 0) {
					currentHueProgressPosition = (( currentHueProgressPosition/1 - 1) * (1));
				} else {
					currentHueProgressPosition = (currentHueProgressPosition - 1);
				}
				lgtHue.setProgress( currentHueProgressPosition );
				processHue(currentHueProgressPosition);
				sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
			}
			break;
	    case R.id.sat_inc: //Sat +
			if ( currentSatProgressPosition <  lgtSaturation.getMax())  {
				// Rounds up to the next multiple of 5, so 37 becomes 40 and 40 becomes 45.
				if( ( currentSatProgressPosition % 5 ) != 0)  {
					currentSatProgressPosition = (( currentSatProgressPosition/5 + 1) * (5));
	    		} else {
	    			currentSatProgressPosition = (currentSatProgressPosition + 5);	    		
	    		}
				lgtSaturation.setProgress(currentSatProgressPosition);
	    		processSat( currentSatProgressPosition );					
				// Sent as a fraction, so 45 goes out as "0.45".
				float value = (float) currentSatProgressPosition /100;
				sendAction(352,String.valueOf(value), ButtonStatus.NONE);
			}
			break;
    	case R.id.sat_dec: //Sat -
			// A press at 0 does nothing, so the value never goes below 0; 3 rounds down to 0.
			if ( currentSatProgressPosition > 0) {
				//calculate next step value of Saturation based on multiple of 5
				if((currentSatProgressPosition % 5) != 0) {
					// Rounds down to the current floor, e.g. 37 becomes 35. From 40 it becomes 35.
					currentSatProgressPosition =  ((currentSatProgressPosition / 5) * (5));
				} else {
					currentSatProgressPosition = (currentSatProgressPosition - 5);
				}
				lgtSaturation.setProgress( currentSatProgressPosition );
				//set new value of Sat on SATbar
				processSat(currentSatProgressPosition);
				
				//send value to middleware
				float value = (float) currentSatProgressPosition/100;
					sendAction(352, String.valueOf(value), ButtonStatus.NONE);
			}
			break;			
    	case R.id.brt_inc: //Brt +
			if ( currentBrtProgressPosition <  lgtBrightness.getMax())  {
				// Same rounding as saturation, so 52 becomes 55, but it is sent as the integer
				// string "55".
				if( ( currentBrtProgressPosition % 5 ) != 0)  {
					currentBrtProgressPosition = (( currentBrtProgressPosition/5 + 1) * (5));
	    		} else {
	    			currentBrtProgressPosition = (currentBrtProgressPosition + 5);	    		
	    		}
				lgtBrightness.setProgress(currentBrtProgressPosition);
	    		processBrt( currentBrtProgressPosition );					
				sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
			}
			break;
    	case R.id.brt_dec: //Brt -
			// A press at 0 does nothing; 3 rounds down to 0, which also greys out the hue and
			// saturation controls through processBrt.
			if ( currentBrtProgressPosition > 0) {
				//calculate next step value of brightness based on multiple of 5
				if((currentBrtProgressPosition % 5) != 0) {
					// Same as saturation, e.g. 37 becomes 35.
					currentBrtProgressPosition =  ((currentBrtProgressPosition / 5) * (5));
				} else {
					currentBrtProgressPosition = (currentBrtProgressPosition - 5);
				}
				lgtBrightness.setProgress( currentBrtProgressPosition );
				//set new value of Brt on brightness bar
				processBrt(currentBrtProgressPosition);
				
				//send value to middleware
					sendAction(353,String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
			}
			break;		
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	
	/**
	 * Only records the position; callers that also need recolouring call setSwatch themselves.
	 */
	private void processSat(int progress) {
		currentSatProgressPosition = progress;
	}

	/**
	 * Brightness 0 disables the hue and saturation sliders and their step buttons and fades them
	 * to half alpha; any other value restores them. The brightness controls stay enabled, so the
	 * user can raise brightness again.
	 */
	private void processBrt(int progress) {
		currentBrtProgressPosition = progress;
		
		if (currentBrtProgressPosition == 0) {
			lgtHue.setEnabled(false);
			lgtHue.setAlpha((float) 0.5);
			buttonHueInc.setEnabled(false);
			buttonHueInc.setAlpha((float) 0.5);
			buttonHueDec.setEnabled(false);
			buttonHueDec.setAlpha((float) 0.5);
			
			lgtSaturation.setEnabled(false);
			lgtSaturation.setAlpha((float) 0.5);
			buttonSatInc.setEnabled(false);
			buttonSatInc.setAlpha((float) 0.5);
			buttonSatDec.setEnabled(false);
			buttonSatDec.setAlpha((float) 0.5);
		} else {
			lgtHue.setEnabled(true);
			lgtHue.setAlpha((float) 1);
			buttonHueInc.setEnabled(true);
			buttonHueInc.setAlpha((float) 1);
			buttonHueDec.setEnabled(true);
			buttonHueDec.setAlpha((float) 1);
			
			lgtSaturation.setEnabled(true);
			lgtSaturation.setAlpha((float) 1);
			buttonSatInc.setEnabled(true);
			buttonSatInc.setAlpha((float) 1);
			buttonSatDec.setEnabled(true);
			buttonSatDec.setAlpha((float) 1);
		}
	}
	
	/**
	 * The thumb colour runs from white to the saturation bar's end colour by progress/100, so 0
	 * gives white, 50 the midpoint and 100 the hue colour. It needs updateSatGradient to have run
	 * for the current hue.
	 */
	private void setSwatch() {
		int progress = lgtSaturation.getProgress();		
		
		saturationthumb_argb = (Integer) evalColor.evaluate((float) progress/100, Color.WHITE, saturationbarend_argb);
		
		huethumb = lgtHue.getSeekBarThumb();
		// MULTIPLY tints the white parts of a thumb to the colour while keeping its shading; the
		// same colour goes to all three thumbs.
		PorterDuffColorFilter pDCF2 = new PorterDuffColorFilter(saturationthumb_argb,PorterDuff.Mode.MULTIPLY);		
		saturationfilter = pDCF2;
		huethumb.setColorFilter(pDCF2);	
		
		saturationthumb = lgtSaturation.getSeekBarThumb();
		PorterDuffColorFilter pDCF = new PorterDuffColorFilter(saturationthumb_argb,PorterDuff.Mode.MULTIPLY);		
		saturationfilter = pDCF;
		saturationthumb.setColorFilter(pDCF);
		
        brightnessthumb = lgtBrightness.getSeekBarThumb();
        PorterDuffColorFilter pDCF3 = new PorterDuffColorFilter(saturationthumb_argb,PorterDuff.Mode.MULTIPLY);
        brightnessfilter = pDCF3;
        brightnessthumb.setColorFilter(pDCF3);

		colorSwatch.setColorFilter(saturationthumb_argb);
	}

	/**
	 * The order matters: findHueColor sets hue_argb, both gradients read it, and setSwatch reads
	 * the end colour that updateSatGradient stores. Reordering would show the previous hue.
	 */
	private void processHue(int progress) {
		currentHueProgressPosition = progress;
		findHueColor(progress);
		updateSatGradient();
		updateBrtGradient();
		setSwatch();
	}
	
	/**
	 * Builds a new black-to-hue drawable on each call and records its end colour.
	 */
	private void updateBrtGradient() {
		int [] sg = {Color.BLACK, hue_argb};
		brightnessbarend_argb = hue_argb;
		Shader brtGradient = new LinearGradient(0, 0, barwidth, 0, sg, null, Shader.TileMode.CLAMP);		
		ShapeDrawable brtDrawable = 
				new ShapeDrawable(new RoundRectShape(new float[]{60, 60, 60, 60, 60, 60, 60, 60},null,null));
		brtDrawable.getPaint().setShader(brtGradient);
		lgtBrightness.setProgressDrawable(brtDrawable);
	}
	
	
	/**
	 * Picks the 60-unit segment with progress/60 and interpolates within it. For example, 90 falls
	 * in case 1 with fraction 0.5, halfway between color60 and color120 in each channel. Values
	 * from 360 to 419 give color360, and 420 or more give black.
	 */
	private void findHueColor(int progress) {
		try {
			switch (progress / 60) {
			case 0:
				hue_argb = (Integer) evalColor.evaluate((float) progress /60, color0, color60);
				break;
			case 1:
				hue_argb = (Integer) evalColor.evaluate((float) (progress - 60) / 60, color60, color120);
				break;
			case 2:
				hue_argb = (Integer) evalColor.evaluate((float) (progress - 120) / 60, color120, color180);
				break;
			case 3:
				hue_argb = (Integer) evalColor.evaluate((float) (progress - 180) / 60, color180, color240);
				break;
			case 4:
				hue_argb = (Integer) evalColor.evaluate((float) (progress - 240) / 60, color240, color300);
				break;
			case 5:
				hue_argb = (Integer) evalColor.evaluate((float) (progress - 300) / 60, color300, color360);
				break;
			case 6:
				hue_argb = color360;
				break;
			default:
				hue_argb = Color.BLACK;
			    break;
			}	
		} catch (Exception ex) {
			ex.getMessage();
		}
	}
	
	/**
	 * White-to-hue bar; saturationbarend_argb is stored here for setSwatch.
	 */
	private void updateSatGradient() {
		int [] sg = {Color.WHITE,hue_argb};
		saturationbarend_argb = hue_argb;
		Shader satGradient = new LinearGradient(0, 0, barwidth, 0, sg, null, Shader.TileMode.CLAMP);		
		ShapeDrawable satDrawable = 
				new ShapeDrawable(new RoundRectShape(new float[]{60, 60, 60, 60, 60, 60, 60, 60},null,null));
		satDrawable.getPaint().setShader(satGradient);
		lgtSaturation.setProgressDrawable(satDrawable);		
	}
	
	/**
	 * fromUser is not checked, so every change CabinSeekBar reports is recoloured and sent.
	 */
	private class huebarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
		@Override
		public void onStartTrackingTouch(CabinSeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(CabinSeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(CabinSeekBar seekBar, int progress,
				boolean fromUser) {
			processHue(progress);
			sendAction(98, String.valueOf(progress), ButtonStatus.NONE);
		}
	}

	/**
	 * Records, recolours and sends saturation as a fraction, so progress 30 goes out as "0.3".
	 */
	private class saturationbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
		@Override
		public void onStartTrackingTouch(CabinSeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(CabinSeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(CabinSeekBar seekBar, int progress,
				boolean fromUser) {
			processSat(progress);
			setSwatch();
			float value = (float)progress/100;
			//send value to middleware
				sendAction(352,String.valueOf(value), ButtonStatus.NONE);
		}
		
	}
	/**
	 * Sends brightness as an integer string and applies the zero-brightness greying through
	 * processBrt.
	 */
	private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }
        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }
        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress,
                        boolean fromUser) {
                processBrt(progress);
                sendAction(353, String.valueOf(progress), ButtonStatus.NONE);
        }
        
	}
	/**
	 * Maps first-pointer down, cancel and up to the onTouch* callbacks; other actions, including
	 * move, are not forwarded. Returning false lets the view's own handling run, which includes
	 * clicks, toggling and long-click detection.
	 */
	public void setOnTouchEventsListener(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				final int action = MotionEventCompat.getActionMasked(event);

				switch (action) {

				case MotionEvent.ACTION_DOWN: {
					onTouchPressed(view, ButtonStatus.PRESSED);
					break;
				}

				case MotionEvent.ACTION_CANCEL: {
					onTouchCancel(view, ButtonStatus.NONE);
					break;
				}

				case MotionEvent.ACTION_UP: {
					onTouchReleased(view, ButtonStatus.RELEASED);
					break;
				}
				}
				return false;
			}
		});
	}
	
	/**
	 * Long-press repeat applies only to the six step buttons; other views are left unchanged.
	 */
	public void setOnLongClickListener(View view) {
		switch (view.getId()) {
		case R.id.hue_dec:
		case R.id.hue_inc:
		case R.id.sat_inc:
		case R.id.sat_dec:
		case R.id.brt_inc:
		case R.id.brt_dec:
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					onLongClickIncDecButtons(view);
					return true;
				}
			});
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onTouchReleased(View view, ButtonStatus buttonStatus) {
		if (timer != null) {
			timer.cancel();
			if (view.getId() == R.id.hue_inc || view.getId() == R.id.hue_dec) {
				contiuesStepsHue = 1;
			}
		} 
		view.setAlpha(1.0f);
	}

    private void updatePopOverUI(View view, ButtonStatus buttonStatus) {
		int id = view.getId();
		
		switch (id) {
		case R.id.lights_bright: // Bright
			if (buttonStatus == ButtonStatus.PRESSED) {
				buttonBright.setTextColor(mColorSetting.getTbColor());
				buttonBright.setBackgroundResource(R.drawable.lgt_on_checked);
				buttonBright.getBackground().setColorFilter(mColorSetting.getFgColor(), Mode.SRC_IN);
			} else {
				buttonBright.setTextColor(mColorSetting.getFgColor());
				buttonBright.setBackgroundColor(Color.TRANSPARENT);
				buttonBright.setBackgroundResource(0);
			}
			break;
		case R.id.lights_dim:  //Dim
			if (buttonStatus == ButtonStatus.PRESSED) {
				buttonDim.setTextColor(mColorSetting.getTbColor());
				buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
				buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), Mode.SRC_IN);
			} else {
				buttonDim.setTextColor(mColorSetting.getFgColor());
				buttonDim.setBackgroundColor(Color.TRANSPARENT);
				buttonDim.setBackgroundResource(0);
			}
			break;
		case R.id.lights_off:  //Off
			if (buttonStatus == ButtonStatus.PRESSED) {
				buttonOff.setTextColor(mColorSetting.getFgColor());
				buttonOff.setBackgroundColor(Color.TRANSPARENT);
				buttonOff.setBackgroundResource(0);
			} else {
				buttonOff.setTextColor(mColorSetting.getTbColor());
				buttonOff.setBackgroundResource(R.drawable.lgt_on_checked);
				buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), Mode.SRC_IN);
			}
			break;
		}
	}
	
	@Override
	public void onTouchCancel(View view, ButtonStatus buttonStatus) {
		// Ends the press like a release: stops the repeat timer and restores alpha.
		onTouchReleased(view, buttonStatus);
	}

	@Override
	public void onTouchMove(View view, ButtonStatus buttonStatus) {
		view.setAlpha(1.0f);
	}
}
