/*
 * Shows the master-slave temperature text inside a button view and forwards clicks to the button's
 * handler. The constructor hands its status TextView to the handler, which from then on writes
 * temperatures into it. The view itself only sets colour, visibility and localized text.
 * setEnabled decides whether the temperature stays visible, and unit preference changes call
 * setTemperature again so the handler redraws.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature.masterslave;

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

public class Button_MSTEMPERATURE_View extends NodeBaseView implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private final Button_MSTEMPERATURE mButton;
    private final TextView mTemperature;
    public static final String TEMP_UNIT_KEY = "TEMP_UNIT_KEY";
    private final SharedPreferences prefs;


    public Button_MSTEMPERATURE_View(Context context, int layoutID, BackType backtype, Button_MSTEMPERATURE button) {

        super(context, layoutID);
        mBacktype = backtype;

        mButton = button;
        // The layout must contain this ID; without it mTemperature is null and setTextColor
        // throws.
        mTemperature = (TextView) mView.findViewById(R.id.tv_button_aux_ex_status);
        mTemperature.setTextColor(mButton.getMessageSender().getColorSettings().getFgColor());

        Button_MSTEMPERATURE_Handler handler = (Button_MSTEMPERATURE_Handler) mButton.getButtonHandler();
        // Until this call the handler has no text view, so status received earlier was stored but
        // not drawn; setTemperature draws temperatureUser now.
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

        // Control 6's data map can force the temperature visible. An item whose key and value are
        // both "true", ignoring case, keeps it shown even while disabled. Without such an item, or
        // with no control 6 or no map, the text shows only while enabled. Example: a disabled
        // button with a "true"/"true" item keeps its text visible.
        ControlInfo temp = mButton.getWidgetInfo().getControlInfo(6);
        DataMapInfo temperatureDataMapInfo = null;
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
            if (isEnabled) {
                mTemperature.setVisibility(View.VISIBLE);
            } else {
                mTemperature.setVisibility(GONE);
            }
        }

    }

    /**
     * Called method when shared preferences changes
     *
     * @param sharedPreferences shared preferences
     * @param key               changed key
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only TEMP_UNIT_KEY, "prefUnit" and "prefTempMap" trigger a redraw, as in the handler.
        if (!(TEMP_UNIT_KEY.equals(key)) && !("prefUnit").equals(key) && !"prefTempMap".equals(key)) {
            return;
        }
        // Calling setTemperature again lets the handler redraw its number in the unit that is now
        // selected.
        if (mTemperature != null) {
            Button_MSTEMPERATURE_Handler handler = (Button_MSTEMPERATURE_Handler) mButton.getButtonHandler();
            handler.setTemperature(mTemperature);
        }
    }


    @Override
    public void updateAdditionalViewItems() {
        // The handler returns the text view last given to setTemperature, which this view's
        // constructor set to mTemperature, so the text is localized in place.
        Button_MSTEMPERATURE_Handler handler = (Button_MSTEMPERATURE_Handler) mButton.getButtonHandler();
        TextView title = handler.getTemperature();
        String localizedStringTitle = Localization.localize(title.getText());
        mTemperature.setText(localizedStringTitle);
    }

}
