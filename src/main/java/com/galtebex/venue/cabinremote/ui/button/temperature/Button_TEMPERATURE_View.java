/*
 * Shows a temperature button's status text and forwards clicks to the button's handler. The
 * constructor passes its TextView to the handler through setTemperature. A change to one of the
 * unit preference keys calls setTemperature again so the handler can redraw. setEnabled decides
 * whether the text is visible and hides it outright for some layouts. updateAdditionalViewItems
 * replaces the text with a localized copy of what the handler's text view holds.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_TEMPERATURE_View extends NodeBaseView implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private final Button_TEMPERATURE mButton;
    private final TextView mTemperature;
    public static final String TEMP_UNIT_KEY = "TEMP_UNIT_KEY";
    private final SharedPreferences prefs;

    public Button_TEMPERATURE_View(Context context, int layoutID, BackType backtype, Button_TEMPERATURE button) {

        super(context, layoutID);
        mBacktype = backtype;

        mButton = button;
        // tv_button_aux_ex_status must exist in the inflated layout; without it mTemperature is
        // null and setTextColor throws.
        mTemperature = (TextView) mView.findViewById(R.id.tv_button_aux_ex_status);
        mTemperature.setTextColor(mButton.getMessageSender().getColorSettings().getFgColor());

        // The cast requires the button's handler to be a Button_TEMPERATURE_Handler; any other
        // handler type throws ClassCastException here.
        Button_TEMPERATURE_Handler handler = (Button_TEMPERATURE_Handler) mButton.getButtonHandler();
        handler.setTemperature(mTemperature);

        setOnClickListener(this);

        // Registering Shared Preferences Listeners
        prefs = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext());
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        mButton.getButtonHandler().onClick(v);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);

        // Layouts 4, 13, 16 and 17 never show the temperature text, whatever isEnabled is.
        if (this.mButton.getLayoutIdInt() != 4 &&
                this.mButton.getLayoutIdInt() != 13 &&
                this.mButton.getLayoutIdInt() != 16 &&
                this.mButton.getLayoutIdInt() != 17){

            DataMapInfo temperatureDataMapInfo = null;
            // Control 6's data map can keep the text visible while the button is disabled. Any
            // item whose key and value are both "true", ignoring case, shows the text and skips
            // the enabled check below. Example: with isEnabled false and such an item, the text
            // stays visible; without one it is gone.
            ControlInfo temp = mButton.getWidgetInfo().getControlInfo(6);
            if (temp != null) {
                temperatureDataMapInfo = temp.getDataMapInfo();
            }

            boolean invalidValueFound = false;
            if (temperatureDataMapInfo != null) {
                for (DataMapType.ItemList.Item item : temperatureDataMapInfo.getItemList()) {
                    if ("true".equalsIgnoreCase(item.getKey()) && "true".equalsIgnoreCase(item.getValue())) {
                        mTemperature.setVisibility(View.VISIBLE);
                        invalidValueFound = true;
                    }
                }
                if (!invalidValueFound) {
                    if (isEnabled) {
                        mTemperature.setVisibility(View.VISIBLE);
                    } else {
                        mTemperature.setVisibility(GONE);
                    }
                }
            } else {
                // With no control 6 or no data map, visibility simply follows isEnabled.
                if (isEnabled) {
                    mTemperature.setVisibility(View.VISIBLE);
                } else {
                    mTemperature.setVisibility(GONE);
                }
            }

        }else mTemperature.setVisibility(GONE);
    }

    /**
     * Called method when shared preferences changes
     * @param sharedPreferences shared preferences
     * @param key changed key
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only TEMP_UNIT_KEY, "prefUnit" and "prefTempMap" trigger a redraw; all other keys are ignored.
        if (!(TEMP_UNIT_KEY.equals(key)) && !("prefUnit").equals(key) && !"prefTempMap".equals(key)) {
            return;
        }
        // The redraw is delegated to the handler's setTemperature with the same text view, so the
        // handler decides which unit is shown.
        if(mTemperature != null) {
            Button_TEMPERATURE_Handler handler = (Button_TEMPERATURE_Handler) mButton.getButtonHandler();
            handler.setTemperature(mTemperature);
        }
    }



    @Override
    public void updateAdditionalViewItems() {
        Button_TEMPERATURE_Handler handler = (Button_TEMPERATURE_Handler)mButton.getButtonHandler();
        // getTemperature must return a view here, or getText throws; its current text is localized
        // and copied into mTemperature.
        TextView title = handler.getTemperature();
        String localizedStringTitle = Localization.localize(title.getText());
        mTemperature.setText(localizedStringTitle);
    }

}
