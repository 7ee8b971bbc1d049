/*
 * Shows a temperature setpoint with plus and minus buttons and a pair of Celsius/Fahrenheit radio
 * buttons, and sends new setpoints through the inherited actionMessageSender. The constructors
 * inflate and wire the views, attachWidgetInfo supplies the labels and the widget identity, and
 * setColorSetting tints everything. Incoming status events replace mTemperatureValue, and each
 * repaint formats it in the unit read from UserPrefs. Button presses never change
 * mTemperatureValue directly, so the shown value moves only when a matching status message comes
 * back. mColorSetting and viewLocation stay null until setColorSetting runs, and until then unit
 * changes only update the value text.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class TemperatureLayout2 extends TemperatureLayoutBase {



    /**
     * Shows mTemperatureValue formatted for the current unit; it is rewritten on every status
     * update and every unit change.
     */
    private TextView tempValue;
    protected TextView unitTxt;
    private ImageView btnMinus,btnPlus;
    private RadioGroup radioUnitChoice;
    private RadioButton radioUnitC;
    private RadioButton radioUnitF;

    /**
     * Null until setColorSetting is called; onUnitChanged checks it before restyling the radio
     * buttons.
     */
    private ColorSetting mColorSetting;
    /**
     * Only compared with QUICK_ACCESS, which switches every tint to white instead of the colors
     * from mColorSetting.
     */
    private ViewLocation viewLocation;


    //in c
    double mTemperatureValue = 20;


    public TemperatureLayout2(final Context context) {
        super(context);
        init(null);
    }



    public TemperatureLayout2(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemperatureLayout2(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    /**
     * Passes -1 as defStyle so every constructor ends in the same two-argument setup.
     */
    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }




    protected void init(AttributeSet attrs, int defStyle) {


        // The view lookups below only succeed after this inflation has attached the layout's
        // children to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout2_3, this, true);
        tempValue = (TextView) findViewById(R.id.txt_htr_tmp_value);

        //[START] : bind +/- button click
        btnPlus = (ImageView) findViewById(R.id.btn_tmp_plus);
        // These integer tags are the switch keys in onClick, so a tag and its case must be changed
        // together.
        btnPlus.setTag(43);
        btnPlus.setOnClickListener(this);

        btnMinus = (ImageView) findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(44);
        btnMinus.setOnClickListener(this);
        //[END] : bind +/- button click

        //unit radio group
        radioUnitC = (RadioButton) findViewById(R.id.unit_c);
        // The radio buttons are tagged with resource ids, which onClick matches against
        // R.id.TAG_UNIT_C and R.id.TAG_UNIT_F.
        radioUnitC.setTag(R.id.TAG_UNIT_C);
        radioUnitC.setOnClickListener(this);
        radioUnitF = (RadioButton) findViewById(R.id.unit_f);
        radioUnitF.setTag(R.id.TAG_UNIT_F);
        radioUnitF.setOnClickListener(this);


        // Restores the last saved unit so the right radio button starts checked; any value other
        // than F falls back to Celsius.
        UserPrefs.TempUnit tempUnit =  this.getUnit(UserPrefs.getLastUnitSettingsKey());

        if(UserPrefs.TempUnit.F == tempUnit){
            radioUnitF.setChecked(true);
        } else{
            radioUnitC.setChecked(true);
        }



        radioUnitChoice = (RadioGroup) findViewById(R.id.unit_choice);
        radioUnitChoice.setTag(250);
        radioUnitChoice.setOnClickListener(this);

        // initialize temperature value
        tempValue.setText(formatValue(mTemperatureValue, "TEMP_UNIT_KEY"));

        unitTxt = (TextView)findViewById(R.id.txt_unit);

        // mColorSetting is still null here, so this call only reformats the value text and leaves
        // the radio styling to setColorSetting.
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());
    }



    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event){


        // Ignores events for other widget types, for other instances, and for any control id other
        // than 62.
        if(!"9".equals(event.response.getWidgetTypeId())){
            return;
        }
        if(mWidgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()){
            return;
        }

        if(event.response.getControlIdInt() == 62){

            String value = event.response.getValue();
            try{
                // A value that fails to parse is printed and dropped, so the previous
                // mTemperatureValue and its text stay in place.
                mTemperatureValue = Double.valueOf(Double.parseDouble(value));

                // Formats with the current unit key so the new reading appears in the unit the
                // user picked.
                tempValue.setText(formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()));

            }catch(Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo){
        mWidgetInfo = widgetInfo;
        // Control 250 carries the unit label and a data map whose items give the localized radio
        // texts.
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(250);
        unitTxt.setText(Localization.localize(controlInfo.getLabel()));

        String dataValue = controlInfo.getDataMapInfo().getItemValue("FARENHEIT");
        radioUnitF.setText(Localization.localize(dataValue));
        dataValue = controlInfo.getDataMapInfo().getItemValue("CELSIUS");
        radioUnitC.setText(Localization.localize(dataValue));

        // Repaints the value and the radio styling after the texts are replaced.
        onUnitChanged("TEMP_UNIT_KEY");
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public View getWidgetView(){
        return this;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting,ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        this.viewLocation=viewLocation;
        // Quick access draws everything in white, while other locations take the background, text
        // and tint colors from colorSetting.
        if(viewLocation!=null && viewLocation.equals(ViewLocation.QUICK_ACCESS)){
            tempValue.setTextColor(Color.WHITE);
            unitTxt.setTextColor(Color.WHITE);
            btnMinus.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnPlus.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnMinus.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            btnPlus.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            // Only the checked radio button gets the solid drawable, and its partner gets the
            // transparent one.
            if(radioUnitC.isChecked()){
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, Color.WHITE);
                setUnCheckStyle(radioUnitF,R.drawable.tmp_f_transparent, Color.WHITE);
            }

            if(radioUnitF.isChecked()){
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, Color.WHITE);
                setUnCheckStyle(radioUnitC,R.drawable.tmp_c_transparent, Color.WHITE);
            }
        }else{
            // Only this branch paints the container background; quick access keeps the layout's
            // own background.
            findViewById(R.id.view_temp).setBackgroundColor(mColorSetting.getMenuBgColor());
            tempValue.setTextColor(mColorSetting.getFgColor());
            unitTxt.setTextColor(mColorSetting.getTfColor());
            btnMinus.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            btnPlus.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            btnMinus.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            btnPlus.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

            if(radioUnitC.isChecked()){
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
            }

            if(radioUnitF.isChecked()){
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
            }
        }


    }

    @Override
    protected void onUnitChanged(String settingsKey){

        // Both branches do nothing until a color setting exists, but the value text is reformatted
        // in either case.
        UserPrefs.TempUnit newUnit = this.getUnit(settingsKey);

        if(UserPrefs.TempUnit.C == newUnit)
        {
            if(mColorSetting != null){
                if(viewLocation!=null && viewLocation.equals(ViewLocation.QUICK_ACCESS)){
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, Color.WHITE);
                    setUnCheckStyle(radioUnitF,R.drawable.tmp_f_transparent, Color.WHITE);
                }else {
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
                }

            }
        }
        else
        {
            if(mColorSetting != null){

                if(viewLocation!=null && viewLocation.equals(ViewLocation.QUICK_ACCESS)){
                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, Color.WHITE);
                    setUnCheckStyle(radioUnitC,R.drawable.tmp_c_transparent, Color.WHITE);
                }else {
                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
                }
            }
        }

        tempValue.setText(formatValue(mTemperatureValue, settingsKey));
    }

    /**
     * A checked button has white text over a tinted solid background, so the text stays readable
     * on the filled shape.
     */
    private void setCheckedStyle(RadioButton button, int drawableInt, int color){
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(drawableInt);
        button.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * An unchecked button uses the tint color for both its text and its outline drawable, which
     * leaves a hollow look.
     */
    private void setUnCheckStyle(RadioButton button, int drawableInt, int color){
        button.setTextColor(color);
        button.setBackgroundResource(drawableInt);
        button.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onClick(View view){
        // Every view given this listener must carry an Integer tag, or this cast fails.
        int tag = (Integer)view.getTag();

        switch(tag){
            case 43:
            {

                // The step is applied in the unit the user sees, and the result is then turned
                // back into Celsius before it is sent.
                UserPrefs.TempUnit unit = this.getUnit(UserPrefs.getLastUnitSettingsKey());

                double temValue = mTemperatureValue;

                // In Fahrenheit mode the stored Celsius value is converted first, so the step
                // counts in Fahrenheit degrees.
                temValue = increment(((UserPrefs.TempUnit.F == unit) ? convertToFahrenheit(mTemperatureValue) : temValue), UserPrefs.getLastUnitSettingsKey());

                if(UserPrefs.TempUnit.F == unit){
                    temValue = convertToCelsius(temValue);
                }

                // A value that ends up above MAX_TEMP_LIMIT is sent as MAX_TEMP_LIMIT itself.
                if(temValue > MAX_TEMP_LIMIT){
                    temValue = MAX_TEMP_LIMIT;
                }

                  // The request goes out without touching mTemperatureValue; the display changes
                  // when the status reply for control 62 arrives.
                  sendSetTempAction(62, temValue);

                break;
            }

            case R.id.TAG_UNIT_F:
            {

                // Restyling, saving the unit and the repaint happen only if the button is now
                // checked; the settings key is stored in either case.
                if(radioUnitF.isChecked()){
                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
                    this.saveUnit(UserPrefs.TempUnit.F);

                    String newUnit = "TEMP_UNIT_KEY";

                    onUnitChanged(newUnit);
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;
            }

            case R.id.TAG_UNIT_C:
            {
                // Mirrors the Fahrenheit case, saving Celsius as the preferred unit before the
                // repaint.
                if(radioUnitC.isChecked()){
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());

                    this.saveUnit(UserPrefs.TempUnit.C);

                    String newUnit = "TEMP_UNIT_KEY";

                    onUnitChanged(newUnit);
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;
            }


            case 44:
            {
                UserPrefs.TempUnit unit = this.getUnit(UserPrefs.getLastUnitSettingsKey());

                double temValue = mTemperatureValue;

                // Mirrors the plus case: the step is taken in the displayed unit, then the result
                // is turned back into Celsius.
                temValue = decrement(((UserPrefs.TempUnit.F == unit) ? convertToFahrenheit(temValue) : temValue), UserPrefs.getLastUnitSettingsKey());

                if(UserPrefs.TempUnit.F == unit){
                    temValue = convertToCelsius(temValue);
                }

                // A value that ends up below MIN_TEMP_LIMIT is sent as MIN_TEMP_LIMIT itself.
                if(temValue < MIN_TEMP_LIMIT){
                    temValue = MIN_TEMP_LIMIT;
                }


                sendSetTempAction(62, temValue);


                break;
            }

            // Clicks on the radio group itself, tagged 250, end up here and change nothing.
            default:
                break;
        }
    }

    /**
     * Nothing is sent while no sender is attached, and the press is silently lost.
     */
    private void sendSetTempAction(Integer controlId, double valueToSet){
        if(actionMessageSender != null){
            // The Celsius double goes out as Java's decimal text, so 21.5 is sent as "21.5" and 22
            // as "22.0".
            String value = String.valueOf(valueToSet);
            actionMessageSender.onReceive(mWidgetInfo, controlId, value, ButtonStatus.PRESSED);
        }


    }
}
