/*
 * Shows a temperature widget with plus and minus buttons and a Celsius/Fahrenheit radio pair, and
 * turns clicks into set-temperature actions for control 62. The value is held in Celsius in
 * mTemperatureValue and changes only when onControlMessageReceived gets a matching status; a plus
 * or minus click sends a new value but leaves the field as it is. init inflates and wires the
 * views, attachWidgetInfo fills the icon and labels, and setColorSetting stores the colours and
 * view location that onUnitChanged and the style helpers read. The unit choice is read from and
 * stored through UserPrefs, so one key drives formatting, stepping and radio styling.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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

public class TemperatureLayout2QuickAccess extends TemperatureLayoutBase {
    private ImageButton mIcnHeader;
    private TextView title;
    private ResourceManager mResourceManager;
    private TextView tempValue;
    private ImageView btnMinus;
    private ImageView btnPlus;
    private RadioGroup radioUnitChoice;
    private RadioButton radioUnitC;
    private RadioButton radioUnitF;
    /**
     * Null until setColorSetting runs; the style helpers and the unit click paths read it without
     * a check, so colours must be set before a unit can be clicked.
     */
    private ColorSetting mColorSetting;
    protected TextView unitTxt;
    /**
     * Set by setColorSetting; QUICK_ACCESS makes onUnitChanged style the radio buttons white
     * instead of using theme colours.
     */
    private ViewLocation viewLocation;
    /**
     * Last reported temperature in Celsius; 20 is shown until the first status for control 62
     * arrives, and plus and minus step from it.
     */
    double mTemperatureValue = 20;

    public TemperatureLayout2QuickAccess(final Context context) {
        super(context);
        init(null);
    }

    public TemperatureLayout2QuickAccess(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemperatureLayout2QuickAccess(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    public void onClick(final View view) {
        // Each listener registered in init sets an Integer tag on its view, which this cast and
        // switch rely on; the radio group's tag 250 has no case, so clicks on the group itself do
        // nothing.
        final Integer id = (Integer) view.getTag();
        switch (id) {
            case R.id.TAG_UNIT_C:
                // Clicking a radio button in the group checks it, so this test normally passes;
                // both buttons are restyled so the solid and transparent drawables match the saved
                // unit before the value is reformatted.
                if (radioUnitC.isChecked()) {
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
                    saveUnit(TempUnit.C);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                // Runs even when the button was not checked, so after any unit click the last-used
                // key points at the temperature unit.
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;

            case R.id.TAG_UNIT_F:
                if (radioUnitF.isChecked()) {
                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
                    saveUnit(TempUnit.F);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;
            case 43:// plus
                // the step is applied in the displayed unit, the value is sent in Celsius
                TempUnit lastUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
                // Convert to the displayed unit, step there, then convert back; with Fahrenheit
                // shown, one Fahrenheit step becomes a smaller Celsius change, since a Fahrenheit
                // degree is 5/9 of a Celsius degree.
                double v = mTemperatureValue;
                if (lastUnit == TempUnit.F) {
                    v = convertToFahrenheit(v);
                }
                v = increment(v, UserPrefs.getLastUnitSettingsKey());
                if (lastUnit == TempUnit.F) {
                    v = convertToCelsius(v);
                }
                // The clamp runs after converting back, so the limit is compared with the Celsius
                // value that is sent, not the displayed one.
                if (v > MAX_TEMP_LIMIT) {
                    v = MAX_TEMP_LIMIT;
                }

                // Only the action is sent; mTemperatureValue is not touched until the device
                // reports the new value, so several fast clicks all step from the same last
                // reported value.
                sendSetTempAction(62, v);
                break;

            case 44:// minus
                // Mirrors the plus case, stepping down and clamping to MIN_TEMP_LIMIT instead.
                lastUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
                v = mTemperatureValue;
                if (lastUnit == TempUnit.F) {
                    v = convertToFahrenheit(v);
                }
                v = decrement(v, UserPrefs.getLastUnitSettingsKey());
                if (lastUnit == TempUnit.F) {
                    v = convertToCelsius(v);
                }
                if (v < MIN_TEMP_LIMIT) {
                    v = MIN_TEMP_LIMIT;
                }
                sendSetTempAction(62, v);
                break;
        }
    }

    protected void init(final AttributeSet attrs) {
        // The two-argument init does not read defStyle, so -1 only fills the parameter.
        init(attrs, -1);
    }

    private void sendSetTempAction(Integer controlId, double value) {
        // With no sender attached the click is dropped; otherwise the value goes out as the
        // double's string form, for example 21.5 becomes "21.5", marked as a pressed button.
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(
                    mWidgetInfo,
                    controlId,
                    String.valueOf(value),
                    ButtonStatus.PRESSED
            );
        }
    }

    protected void init(final AttributeSet attrs, final int defStyle) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view lets the findViewById calls below find the inflated children.
        inflater.inflate(R.layout.view_temp_layout2_quick, this, true);
        mIcnHeader = (ImageButton) findViewById(R.id.icn_header);
        title = (TextView) findViewById(R.id.txt_tmp_header);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
        tempValue = (TextView) findViewById(R.id.txt_htr_tmp_value);

        btnPlus = (ImageView) findViewById(R.id.btn_tmp_plus);
        btnPlus.setTag(43);// tag_plus
        btnPlus.setOnClickListener(this);

        btnMinus = (ImageView) findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(44);// tag_minus
        btnMinus.setOnClickListener(this);

        radioUnitC = (RadioButton) findViewById(R.id.unit_c);
        radioUnitC.setTag(R.id.TAG_UNIT_C);
        radioUnitC.setOnClickListener(this);
        radioUnitF = (RadioButton) findViewById(R.id.unit_f);
        radioUnitF.setTag(R.id.TAG_UNIT_F);
        radioUnitF.setOnClickListener(this);
        // The initial radio check follows the stored unit, falling back to Celsius for anything
        // other than F.
        TempUnit unit = getUnit(UserPrefs.getLastUnitSettingsKey());
        if (TempUnit.F == unit) {
            radioUnitF.setChecked(true);
        } else {
            radioUnitC.setChecked(true);
        }

        radioUnitChoice = (RadioGroup) findViewById(R.id.unit_choice);
        radioUnitChoice.setTag(250);
        radioUnitChoice.setOnClickListener(this);

        // Shows the default 20 before any status arrives; the onUnitChanged call below reformats
        // it with the last-used key.
        tempValue.setText(formatValue(mTemperatureValue, "TEMP_UNIT_KEY"));
        unitTxt = (TextView) findViewById(R.id.txt_unit);

        // mColorSetting is still null here, so onUnitChanged only refreshes the value text and
        // leaves radio styling to setColorSetting.
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());

    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {
        // Only statuses for widget type 9 with this widget's instance id are handled, so several
        // temperature widgets on screen do not take each other's values; mWidgetInfo must already
        // be attached.
        if (String.valueOf(9).equals(receivedStatusEvent.response.getWidgetTypeId()) && mWidgetInfo
                .getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {

            if (receivedStatusEvent.response.getControlIdInt() == 62) {
                String temp = receivedStatusEvent.response.getValue();
                try {
                    // A value that does not parse is caught and logged, leaving the previous value
                    // and text unchanged.
                    mTemperatureValue = Double.valueOf(Double.parseDouble(temp));
                    tempValue.setText(formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(final WidgetInfo wInfo) {
        mWidgetInfo = wInfo;
        // Relies on init having set mResourceManager, which each constructor does.
        final Bitmap scaledBmp = mResourceManager.getImageBitmap(wInfo.getImg(), ImageKind.ICON);
        mIcnHeader.setImageBitmap(scaledBmp);

        title.setText(Localization.localize(wInfo.getLabel()));
        // Control 250 is the unit choice, the same number used as the radio group's tag; its label
        // names the unit row and its data map supplies the Fahrenheit and Celsius captions.
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(250);
        unitTxt.setText(Localization.localize(controlInfo.getLabel()));

        String farLabel = controlInfo.getDataMapInfo().getItemValue("FARENHEIT");
        radioUnitF.setText(Localization.localize(farLabel));

        String celLabel = controlInfo.getDataMapInfo().getItemValue("CELSIUS");
        radioUnitC.setText(Localization.localize(celLabel));

        // Reapplies radio styling and the value text now that the labels are in place.
        onUnitChanged("TEMP_UNIT_KEY");
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(final ColorSetting cS, final ViewLocation viewLocation) {
        mColorSetting = cS;
        title.setTextColor(Color.WHITE);
        this.viewLocation = viewLocation;
        // Quick access uses white for text, buttons and radio tinting whatever the colour setting
        // holds; otherwise the menu background, foreground and text colours from the setting are
        // used.
        if (viewLocation != null && viewLocation.equals(ViewLocation.QUICK_ACCESS)) {
            tempValue.setTextColor(Color.WHITE);
            unitTxt.setTextColor(Color.WHITE);

            btnMinus.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnPlus.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnMinus.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnPlus.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            // Here the checked state is read from the radio buttons, while onUnitChanged reads the
            // stored unit; both apply the same pair of drawables.
            if (radioUnitC.isChecked()) {
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, Color.WHITE);
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, Color.WHITE);
            }
            if (radioUnitF.isChecked()) {
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, Color.WHITE);
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, Color.WHITE);
            }

        } else {

            findViewById(R.id.view_temp).setBackgroundColor(mColorSetting.getMenuBgColor());
            tempValue.setTextColor(mColorSetting.getFgColor());
            unitTxt.setTextColor(mColorSetting.getTfColor());

            btnMinus.getBackground()
                    .setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            btnPlus.getBackground()
                    .setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            btnMinus.getDrawable()
                    .setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            btnPlus.getDrawable()
                    .setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            if (radioUnitC.isChecked()) {
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
            }
            if (radioUnitF.isChecked()) {
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
            }
        }

    }

    @Override
    protected void onUnitChanged(final String storageKey) {
        // Styling is skipped while mColorSetting is null, as during init; the value text is
        // reformatted with the given key in every case.
        TempUnit unit = getUnit(storageKey);
        if (TempUnit.C == unit) {
            if (mColorSetting != null) {
                if (viewLocation != null && viewLocation.equals(ViewLocation.QUICK_ACCESS)) {
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, Color.WHITE);
                    setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, Color.WHITE);
                } else {
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitF,
                                    R.drawable.tmp_f_transparent,
                                    mColorSetting.getFgColor());
                }
            }
        } else {

            if (mColorSetting != null) {

                if (viewLocation != null && viewLocation.equals(ViewLocation.QUICK_ACCESS)) {
                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, Color.WHITE);
                    setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, Color.WHITE);
                } else {

                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitC,
                                    R.drawable.tmp_c_transparent,
                                    mColorSetting.getFgColor());
                }
            }
        }

        tempValue.setText(formatValue(mTemperatureValue, storageKey));
    }

    /**
     * Checked button: the text takes the setting's text colour even in quick access, while the
     * solid drawable is tinted with fgColor.
     */
    private void setCheckedStyle(final RadioButton rdb, final int drabId, int fgColor) {
        rdb.setTextColor(mColorSetting.getTfColor());
        rdb.setBackgroundResource(drabId);
        // The tint is applied after the resource is set so that it lands on the new background
        // drawable.
        rdb.getBackground().setColorFilter(fgColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Unchecked button: the text and the transparent drawable share fgColor.
     */
    private void setUnCheckStyle(final RadioButton rdb, final int drabId, int fgColor) {
        rdb.setTextColor(fgColor);

        rdb.setBackgroundResource(drabId);
        rdb.getBackground().setColorFilter(fgColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
