/*
 * A temperature widget for the quick access view. It inflates a layout with plus and minus
 * buttons, a Celsius/Fahrenheit choice and a limit message. It keeps the last reported
 * temperature, the limits, the offset and the master flag from incoming control messages, and uses
 * them when a button step is sent back through the inherited action sender. A step that passes a
 * limit sends the limit plus offset instead, and may show the message. The view grows by the
 * message's measured height when the message is shown and shrinks by it when hidden.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs.TempUnit;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class MSTemperatureLayout1QuickAccess extends MSTemperatureLayoutBase {

	/**
	 * Last temperature from control 1, held in Celsius: the button handlers convert it to
	 * Fahrenheit before stepping and convert back before sending. It shows 20 until the first
	 * report.
	 */
	double mTemperatureValue = 20;


	private ImageButton icnHeader;
	private TextView txtTempHeader;
	private TextView tempValue;
	private TextView messageTxt;
	protected TextView unitTxt;
	private ImageView btnPlus;
	private ImageView btnMinus;
	private RadioGroup radioUnitChoice;
	

	private RadioButton radioUnitC;
	private RadioButton radioUnitF;


	private ResourceManager mResourceManager;
    private ColorSetting mColorSetting;

	/**
	 * Filled by controls 6, 7, 4 and 5. They are passed unchanged to isTempLimitExceeded and the
	 * limit-message checks, and min or max plus offset is the value sent when a step goes past a
	 * limit.
	 */
	private double slaveLowerLimit;
	private double slaveUpperLimit;
	private double minTempLimit;
	private double maxTempLimit;
	/**
	 * Set by control 8. Only a widget that is not master can show the limit message.
	 */
	private boolean isMaster;
	/**
	 * Set by control 3 and added to the limit value sent when a step is clamped.
	 */
	private float offset;
    private View		 view;

    /**
     * Both are captured once by adjustLayoutHeight, and 0 means not yet measured. The widget
     * height switches between mLayoutHeightMax with the message shown and mLayoutHeightMax minus
     * mMsgTextHeight with it hidden.
     */
    private int mLayoutHeightMax = 0;
    private int mMsgTextHeight = 0;

	String TAG = getClass().getSimpleName();


    /**
     * All three constructors run the same init body. The third hands over defStyle, and the others
     * reach it with -1.
     */
    public MSTemperatureLayout1QuickAccess(Context context) {
		super(context);
		init(null);
	}

    public MSTemperatureLayout1QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MSTemperatureLayout1QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


	protected void init(AttributeSet attrs) {
	   init(attrs, -1);
	}

	protected void init(AttributeSet attrs, int defStyle) {

        // Inflating with this as the attached parent puts the child views under this widget, so
        // the findViewById calls below search this layout.
        view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_mstemp_layout_quick, this, true);
		mResourceManager = CabinRemote.getApp().getResourceManager();
		icnHeader = (ImageButton) this.findViewById(R.id.icn_header);
		txtTempHeader = (TextView) this.findViewById(R.id.txt_tmp_header);
		tempValue = (TextView) this.findViewById(R.id.txt_htr_tmp_value);
		messageTxt = (TextView) this.findViewById(R.id.txt_message);
        // The limit message starts hidden but measured, so adjustLayoutHeight can record its
        // height and collapse the layout by it.
        messageTxt.setVisibility(View.INVISIBLE);
		btnPlus = (ImageView) this.findViewById(R.id.btn_tmp_plus);
		// Tags 43 and 44 are the case keys in onClick. These buttons get a touch listener, not a
		// click listener.
		btnPlus.setTag(43);
		btnPlus.setOnTouchListener(this);
		btnMinus = (ImageView) this.findViewById(R.id.btn_tmp_minus);
		btnMinus.setTag(44);
		btnMinus.setOnTouchListener(this);
		
		// The radio tags are resource ids, and onClick switches on those same ids.
		radioUnitC = (RadioButton) this.findViewById(R.id.unit_c);
        radioUnitC.setTag(R.id.TAG_UNIT_C);
        radioUnitC.setOnClickListener(this);
        
        radioUnitF = (RadioButton) this.findViewById(R.id.unit_f);
        radioUnitF.setTag(R.id.TAG_UNIT_F);
        radioUnitF.setOnClickListener(this);
        
        // The radio that starts checked comes from the unit saved under the last unit key.
        TempUnit unit = getUnit(UserPrefs.getLastUnitSettingsKey());
		if (TempUnit.F == unit) {
            radioUnitF.setChecked(true);
		} else {
            radioUnitC.setChecked(true);
		}
        radioUnitChoice = (RadioGroup) this.findViewById(R.id.unit_choice);
        // Tag 250 matches no case in onClick, so a click on the group itself falls to default and
        // does nothing.
        radioUnitChoice.setTag(250);
        radioUnitChoice.setOnClickListener(this);

        // This text is overwritten at once by onUnitChanged with the last saved key. Because
        // mColorSetting is still null here, that call only formats the value and leaves the radio
        // styling to setColorSetting.
        tempValue.setText(formatValue(mTemperatureValue, "TEMP_UNIT_KEY"));
        unitTxt = (TextView) this.findViewById(R.id.txt_unit);
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());

        // Must run after messageTxt is found, because it attaches a layout listener to that view.
        adjustLayoutHeight();
	}

    @Override
    public void onClick(View v) {
        // Every view routed here needs an Integer tag. A view with no tag would fail on unboxing
        // null.
        int tag = (Integer) v.getTag();

        switch (tag) {
            case 43:    // plus button
                Log.debug(TAG, "onClick :: Increment button pressed");

                // Plus step: express the stored Celsius value in the chosen unit, step it there,
                // and test the result against the limits in that unit.
                TempUnit unit = getUnit(UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: unit : " + unit);
                double temperatureInSelectedUnit = mTemperatureValue;
                Log.debug(TAG, "onClick :: temperatureInSelectedUnit : " + temperatureInSelectedUnit);
                if (TempUnit.F == unit) { // selected unit is Fahrenheit
                    temperatureInSelectedUnit = convertToFahrenheit(mTemperatureValue);
                    Log.debug(TAG, "onClick :: temperatureInSelectedUnit2 : " + temperatureInSelectedUnit);
                }
                double setTempValue = increment(temperatureInSelectedUnit, UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: setTempValue : " + setTempValue);

                if (isTempLimitExceeded(unit, setTempValue, offset, isMaster,
                        maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    // When past the limit, the maximum plus offset is sent without any unit
                    // conversion, in place of the stepped value.
                    sendSetTempAction(1, (float)(maxTempLimit + (double)offset));
                    // The message appears only for a non-master widget when
                    // showLimitMessageForIncrement agrees. Showing it restores the full measured
                    // height.
                    if (!isMaster && showLimitMessageForIncrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                        messageTxt.setVisibility(View.VISIBLE);
                        setLayoutHeight(mLayoutHeightMax);
                    }
                }
                else {

                    // The stepped value is turned back to Celsius so the sent value is in the same
                    // unit as mTemperatureValue.
                    if (TempUnit.F == unit) {
                        setTempValue = convertToCelsius(setTempValue);
                        Log.debug(TAG, "onClick :: setTempValue2 : " + setTempValue);
                    }
                    sendSetTempAction(1, setTempValue);
                    // A step within limits hides the message and shrinks the layout by the message
                    // height.
                    messageTxt.setVisibility(View.GONE);
                    setLayoutHeight(mLayoutHeightMax - mMsgTextHeight);

                }
                break;

            case 44:    // minus button
                Log.debug(TAG, "onClick :: DECREMENT button pressed");


                // Minus step mirrors the plus case, using decrement, minTempLimit and
                // showLimitMessageForDecrement.
                TempUnit unit1 = getUnit(UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: unit : " + unit1);
                double temperatureInSelectedUnit1 = mTemperatureValue;
                Log.debug(TAG, "onClick :: temperatureInSelectedUnit : " + temperatureInSelectedUnit1);
                if (TempUnit.F == unit1) { // selected unit is Fahrenheit
                    temperatureInSelectedUnit1 = convertToFahrenheit(mTemperatureValue);
                    Log.debug(TAG, "onClick :: temperatureInSelectedUnit2 : " + temperatureInSelectedUnit1);
                }
                double setTempValue1 = decrement(temperatureInSelectedUnit1, UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: setTempValue : " + setTempValue1);

                if (isTempLimitExceeded(unit1, setTempValue1, offset, isMaster,
                        maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    // The minimum plus offset is sent in place of the stepped value, again without
                    // unit conversion.
                    sendSetTempAction(1, (float) (minTempLimit + (double) offset));
                    if (!isMaster && showLimitMessageForDecrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                        messageTxt.setVisibility(View.VISIBLE);
                        setLayoutHeight(mLayoutHeightMax);
                    }
                }
                else {

                    if (TempUnit.F == unit1) {
                        setTempValue1 = convertToCelsius(setTempValue1);
                        Log.debug(TAG, "onClick :: setTempValue2 : " + setTempValue1);
                    }
                    sendSetTempAction(1, setTempValue1);
                    messageTxt.setVisibility(View.GONE);
                    setLayoutHeight(mLayoutHeightMax - mMsgTextHeight);
                }

                break;
            // Restyling and saving happen only when this radio is checked after the click. The
            // last unit key is stored either way.
            case R.id.TAG_UNIT_C:
                Log.debug(TAG, "onClick :: C button pressed");
                if (radioUnitC.isChecked()) {
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
                    // onUnitChanged receives only the key and resolves the unit itself through
                    // getUnit, so it runs after saveUnit.
                    saveUnit(TempUnit.C);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;

            case R.id.TAG_UNIT_F:
                Log.debug(TAG, "onClick :: F button pressed");
                if (radioUnitF.isChecked()) {
                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
                    saveUnit(TempUnit.F);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;


            default:
                break;
        }
    }


    /**
     * Id 1 is the same control id that carries temperature reports in onControlMessageReceived.
     * The value goes out as its decimal string, and nothing is sent when no actionMessageSender is
     * set.
     */
    private void sendSetTempAction(Integer id, double value) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(mWidgetInfo, id, String.valueOf(value), ButtonStatus.PRESSED);
        }
    }




    @Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {

        // Only messages for widget type 78 with the same instance id as this widget are handled.
        // All others are ignored.
        String widgetTypeId = event.response.getWidgetTypeId();
        if ("78".equals(widgetTypeId) && mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
			int controlIdInt = event.response.getControlIdInt();
			Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlIdInt + " widgetTypeId : " + widgetTypeId);
			String value = "";
			// A malformed value for controls 3 to 7 leaves earlier fields as they were.
			switch (controlIdInt) {

				case 3:    // Offset
					offset = (float) parseOrKeep(event.response.getValue(), offset);
					break;

				case 4:    // Min Limit
					minTempLimit = parseOrKeep(event.response.getValue(), minTempLimit);
					break;

				case 5:    // Max Limit
					maxTempLimit = parseOrKeep(event.response.getValue(), maxTempLimit);
					break;

				case 6:     // Slave Lower Temp Limit
					slaveLowerLimit = parseOrKeep(event.response.getValue(), slaveLowerLimit);
					break;

				case 7:     // Slave Upper Temp Limit
					slaveUpperLimit = parseOrKeep(event.response.getValue(), slaveUpperLimit);
					break;

				case 8:     // Is Master
					// The flag is reset first, so an id containing neither name stays slave. For
					// example, value "true" makes an id containing "Fwd" master, and "false" makes
					// an id containing "Aft" master.
					isMaster = false;
					value = event.response.getValue();
					if (Boolean.parseBoolean(value)) {
						if (mWidgetInfo.getId().contains("Fwd")) {
							isMaster = true;
						}
					} else {
						if (mWidgetInfo.getId().contains("Aft")) {
							isMaster = true;
						}
					}
					break;

				case 1:     // Temperature Value
					value = event.response.getValue();
		            Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlIdInt + " value : " + value);
					try {
						// A value that fails to parse is logged, and the previous temperature and
						// text stay as they were.
						Double number = Double.parseDouble(value);
						Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlIdInt + " number : " + number);
						mTemperatureValue = number;
						Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlIdInt + " mTemperatureValue : " + mTemperatureValue);
						Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlIdInt + " formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()) : " + formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()));
						tempValue.setText(formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()));

					} catch (Exception exception) {
						exception.printStackTrace();
					}
					break;

				case 10:     // Message Resource
					// Control 10 hides the message and shrinks the layout whatever its value.
					messageTxt.setVisibility(View.GONE);

					setLayoutHeight(mLayoutHeightMax - mMsgTextHeight);

					break;

                case 901:    // Temperature control hidden
                    value = event.response.getValue();
                    // "true" hides both the message and the inflated content. "false" shows the
                    // content again but leaves the message hidden, and any other value changes
                    // nothing.
                    if (value.equalsIgnoreCase("true")) {
                        messageTxt.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    }
                    else if (value.equalsIgnoreCase("false")) {
                        view.setVisibility(View.VISIBLE);
                    }

                    break;


                case 238:    // Full cabin mode enabled
					value = event.response.getValue();
					// Full cabin mode locks both step buttons on "true" and unlocks them on
					// "false". Other values leave them as they are.
					if (value.equalsIgnoreCase("true")) {

						btnPlus.setEnabled(false);
						btnMinus.setEnabled(false);

					} else if (value.equalsIgnoreCase("false")) {

						btnPlus.setEnabled(true);
						btnMinus.setEnabled(true);

					}
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {

		mWidgetInfo = widgetInfo;
		// Control 11's data map label becomes the limit message text, and it is skipped when that
		// control has no data map.
		ControlInfo unitControl = mWidgetInfo.getControlInfo(11);
        unitTxt.setText(Localization.localize("Units"));

        radioUnitF.setText(Localization.localize("Fahrenheit"));
        radioUnitC.setText(Localization.localize("Celsius"));
        
        if (unitControl.getDataMapInfo() != null) {
        	messageTxt.setText(Localization.localize(unitControl.getDataMapInfo().getItemValue("Label")));
        }
        
		mResourceManager.setImageBitmap(icnHeader, mWidgetInfo.getImg(), ImageKind.ICON);
		txtTempHeader.setText(Localization.localize(mWidgetInfo.getLabel()));
        // Reformats the temperature and, once a colour setting exists, restyles the radios for the
        // saved unit.
        onUnitChanged("TEMP_UNIT_KEY");
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}

	
	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
		
		// Kept for setCheckedStyle and the unit cases in onClick, which read colours from it.
		// Until this runs, onUnitChanged skips styling.
		mColorSetting = colorSetting;
		
		// quick access view is always drawn in white
		txtTempHeader.setTextColor(-1);
		messageTxt.setTextColor(-1);
		tempValue.setTextColor(-1);
		unitTxt.setTextColor(-1);
		
		// As an ARGB int, -1 is 0xFFFFFFFF. SRC_ATOP tints only the drawable's painted pixels, so
		// the button shapes keep their outline.
		btnMinus.getBackground().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
		btnPlus.getBackground().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
		
		btnMinus.getDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
		btnPlus.getDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
		
		// Reapplies the radio styling to match whichever unit is checked, now that mColorSetting
		// is available.
		if (radioUnitC.isChecked()) {
        	setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, -1);
        	setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, -1);
        }
		if (radioUnitF.isChecked()) {
        	setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, -1);
        	setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, -1);
        }
	}
	
	@Override
    protected void onUnitChanged(String unitType) {
		Log.debug(TAG, "onUnitChanged :: key : " + unitType);

        // Styling is skipped while mColorSetting is null, because setCheckedStyle reads its text
        // colour.
        TempUnit changedUnit = getUnit(unitType);
        Log.debug(TAG, "onUnitChanged :: changedUnit : " + changedUnit);
        if (TempUnit.C == changedUnit) {
        	if (mColorSetting != null) {
        		setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, -1);
            	setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, -1);
        	}
        }
        else {
        	if (mColorSetting != null) {
        		setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, -1);
            	setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, -1);
        	}
        }            	
        
        Log.debug(TAG, "onUnitChanged :: mTemperatureValue : " + mTemperatureValue);
        Log.debug(TAG, "onUnitChanged :: formatValue(mTemperatureValue, key) : " + formatValue(mTemperatureValue, unitType));

        // The display is always reformatted from the stored value with the given key, whether or
        // not styling ran.
        tempValue.setText(formatValue(mTemperatureValue, unitType));
    }
	
	
	/**
	 * The checked radio uses the setting's text colour on a solid background tinted with fgColor.
	 * The unchecked one below uses fgColor for both text and a transparent-style background.
	 */
	private void setCheckedStyle(RadioButton btn, int resId, int fgColor) {
		btn.setTextColor(mColorSetting.getTfColor());
		btn.setBackgroundResource(resId);
        btn.getBackground().setColorFilter(fgColor, PorterDuff.Mode.SRC_ATOP);
	}
	
	private void setUnCheckStyle(RadioButton btn, int resId, int fgColor) {
		btn.setTextColor(fgColor);
		btn.setBackgroundResource(resId);
        btn.getBackground().setColorFilter(fgColor, PorterDuff.Mode.SRC_ATOP);
	}

	@Override
	public View getWidgetView() {
		// The widget's view is this layout itself.
		return this;
	}

    /**
     * Registers two layout listeners that are never removed, so the zero checks make each
     * measurement happen only once. mLayoutHeightMax takes this widget's layout-params height.
     * mMsgTextHeight takes the message's measured height, which is available because the message
     * starts INVISIBLE rather than GONE, and then the layout shrinks to hide the message.
     */
    private void adjustLayoutHeight() {

        messageTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // While the message still measures 0, this check passes again on each later layout
                // pass until a real height is read.
                if (mMsgTextHeight == 0) {

                    mMsgTextHeight = messageTxt.getHeight();

                    setLayoutHeight(mLayoutHeightMax - mMsgTextHeight);

                }
            }
        });

        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The first layout-params height seen is kept as the full height, the one that
                // includes the message.
                if (mLayoutHeightMax == 0) {
                    mLayoutHeightMax = getLayoutParams().height;
                }
            }
        });
    }

}
