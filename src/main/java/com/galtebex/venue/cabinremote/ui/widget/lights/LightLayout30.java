/*
 * Shows a cabin light control with On/Off radio buttons, an intensity seek bar and a color roller,
 * and keeps them in step with the remote side. User input leaves through sendAction as control
 * 253/254 (on/off), 96 (intensity) or 305 (color), which also marks the preset source badge.
 * Status events come back through onControlMessageReceived and restyle the same views.
 * setColorSetting must run before attachWidgetInfo and before any status event, since both read
 * mColorSetting without a null check. A 305 color status needs the adapter and items built by
 * attachWidgetInfo, and the preset list from an earlier 303 event.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.data.PresetData;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.RollerView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.adapter.RollerTextAdapter;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.Localization;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LightLayout30 extends RelativeLayout implements CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, OnTouchEventsListener, View.OnClickListener, RollerView.OnRollerClickedListener {

    /**
     * Template that routes touches on the On and Off buttons to onTouchPressed; init registers
     * both buttons with it.
     */
    private OnTouchEventsState mOnTouchEventsState;
    private WidgetInfo widgetInfo;
    private ActionMessageSender mActionMessageSender;
    protected int progressValue;
    private RadioButton buttonOn;
    private RadioButton buttonOff;
    private ColorSetting mColorSetting;
    protected TextView mColorNameView;
    protected TextView mColorTextWithHyphen;
    /**
     * Preset list decoded from control 303; it is read only when a 305 color key is not among the
     * data map items.
     */
    private List<PresetData> mColorItemList;
    /**
     * Data map items of the widget's first control; roller positions 0 to items.size()-1
     * correspond to these entries in order.
     */
    private List<DataMapType.ItemList.Item> items;
    /**
     * Set while handling a 305 event and reset to false at its end, so each event starts
     * unmatched.
     */
    private Boolean itemFound = false;
    /**
     * Roller position chosen by the last 305 event; it keeps its old value when neither lookup
     * matches.
     */
    private int index = 0;
    private RollerView roller;
    private View onOffContainer;
    private View intensityContainer;
    /**
     * Labels backing the roller adapter: the data map item values, plus at most one preset name
     * appended after them by a 305 event.
     */
    ArrayList<String> itemsValue = new ArrayList<String>();
    RollerTextAdapter adapter;
    Integer newItemsValueSize;
    Integer itemsValueSize;
    private ImageButton icnDim;
    private ImageButton icnBright;
    private CabinSeekBar lgtIntensity;

    public LightLayout30(Context context) {
        super(context);
        init(null);
    }

    public LightLayout30(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout30(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    protected void init(AttributeSet attrs, int defStyle) {

        inflate(getContext(), R.layout.view_lights_layout18, this);
        icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
        icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);
        buttonOn = (RadioButton) findViewById(R.id.lights_ON1);
        buttonOff = (RadioButton) findViewById(R.id.lights_OFF1);
        lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity1);
        lgtIntensity.setThresholdInMillis(400);
        // Tag 96 is the same control id that onProgressChanged sends and that status case 96
        // updates.
        lgtIntensity.setTag(Integer.valueOf(96));
        lgtIntensity.setCabinSeekBarChangeLister(this);
        roller = (RollerView) findViewById(R.id.roller);
        onOffContainer = findViewById(R.id.light_Layout_on_off_container);
        intensityContainer = findViewById(R.id.light_Layout_intensity_container);
        mColorNameView = (TextView) findViewById(R.id.color);
        mColorTextWithHyphen = (TextView) findViewById(R.id.colorText);
        roller.addClickingListener(this);
        mColorTextWithHyphen.setOnClickListener(this);
        mColorNameView.setOnClickListener(this);
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOn);

    }

    /**
     * Swaps the panel between the color roller and the normal controls; the roller background
     * comes from mColorSetting, so this must not run before setColorSetting.
     */
    protected void showRoller(boolean show) {

        if (show) {
            roller.setBackgroundColor(mColorSetting.getMenuBgColor());
            roller.setVisibility(View.VISIBLE);
            onOffContainer.setVisibility(View.GONE);
            intensityContainer.setVisibility(View.GONE);
            mColorNameView.setVisibility(View.GONE);
            mColorTextWithHyphen.setVisibility(View.GONE);
        } else {
            roller.setVisibility(View.GONE);
            onOffContainer.setVisibility(View.VISIBLE);
            intensityContainer.setVisibility(View.VISIBLE);
            mColorNameView.setVisibility(View.VISIBLE);
            mColorTextWithHyphen.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Forwards the action with this widget's info; the badge is set even when no sender has been
     * attached yet.
     */
    private void sendAction(Integer controlID, String value, ButtonStatus status) {

        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlID, value, status);
        }

        showChangedBadge();

    }

    /**
     * The badge is set only when a PresetSourceFragment instance currently exists.
     */
    private void showChangedBadge() {
        PresetSourceFragment instance = PresetSourceFragment.getInst();
        if (instance != null) {
            instance.setBadge();
        }
    }

    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {

        sendAction(96, String.valueOf(progress), ButtonStatus.NONE);


    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        this.mActionMessageSender = sender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Only events for widget type "6" with this widget's instance id are handled; all others
        // return early, and widgetInfo must already be attached.
        if (!"6".equals(event.response.getWidgetTypeId()) ||
                widgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
            return;
        }

        int controlId = event.response.getControlIdInt();

        switch (controlId) {
            // Each 303 event replaces the whole preset list with the decoded JSON array.
            case 303:

                Gson gson = JsonTool.newGson();
                Type listOfPresetData = new TypeToken<List<PresetData>>() {
                }.getType();
                mColorItemList = gson.fromJson(event.response.getValue(), listOfPresetData);
                break;
            case 96:
                updateLightIntensity(event.response.getValue());
                break;
            case 253:
                onCabinLight(event.response.getValue());
                break;
            case 254:
                offCabinLight(event.response.getValue());
                break;

            case 305:

                // Drop a preset color previously appended beyond the data map items
                if(adapter.getItemsCount() > items.size()){
                    itemsValue.remove(adapter.getItemsCount()-1);
                    adapter.notifyDataChangedEvent();
                    roller.setViewAdapter(adapter);
                }

                for (DataMapType.ItemList.Item item : items) {
                    // Keys are compared exactly, and the match's position in items doubles as its
                    // roller position because itemsValue was filled from items in the same order.
                    if (item.getKey().equals(event.response.getValue())) {
                        itemFound = true;
                        mColorNameView.setText(" - " + Localization.localize(item.getValue()) + "    >");
                        UITool.setAlphaSelector(mColorNameView);
                        index = items.indexOf(item);
                        break;
                    }
                }
                // Not a data map item: look it up among the presets and append it to the roller
                if (!itemFound) {
                    // Preset idx strings are one below the status value, so value "7" matches idx
                    // "6"; a non-numeric value throws NumberFormatException here.
                    Integer idx = Integer.parseInt(event.response.getValue()) - 1;
                    for (int i = 0; i < mColorItemList.size(); i++) {
                        String presetDataItem = mColorItemList.get(i).name;
                        if (mColorItemList.get(i).idx.equals(idx.toString())) {
                            mColorNameView.setText(" - " + Localization.localize(presetDataItem) + "    >");
                            UITool.setAlphaSelector(mColorNameView);
                            // The roller stores the raw preset name, while the text view shows the
                            // localized one; index then points at this new last entry.
                            itemsValue.add(presetDataItem);
                            adapter.notifyDataChangedEvent();
                            index = adapter.getItemsCount()-1;
                            break;
                        }
                    }
                }

                itemFound = false;
                // Moves the roller to the chosen position; the false argument is passed through to
                // RollerView unchanged.
                roller.setCurrentItem(index,false);

                break;

            default:
                break;
        }
    }

    /**
     * A "true" value checks and tints On and re-enables the intensity bar and color views; any
     * other value only unchecks On and clears its background, leaving the color views as they are.
     */
    private void onCabinLight(String value) {
        if ("true".equals(value)) {
            lgtIntensity.setEnabled(true);
            buttonOn.setChecked(true);
            buttonOn.setTextColor(mColorSetting.getTbColor());
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

            mColorTextWithHyphen.setEnabled(true);
            roller.setEnabled(true);
            mColorNameView.setEnabled(true);
            mColorNameView.setAlpha(1f);
            mColorTextWithHyphen.setAlpha(1f);

        } else {
            buttonOn.setChecked(false);
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(0);


        }
    }

    /**
     * A "true" value checks Off, disables and dims the color views to 0.4 alpha and closes the
     * roller; any other value unchecks Off and restores the intensity bar and color views.
     */
    private void offCabinLight(String value) {
        if ("true".equals(value)) {
            buttonOff.setChecked(true);

            buttonOff.setTextColor(mColorSetting.getTbColor());
            buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

            mColorTextWithHyphen.setEnabled(false);
            roller.setEnabled(false);
            mColorNameView.setEnabled(false);
            mColorNameView.setAlpha(0.4f);
            mColorTextWithHyphen.setAlpha(0.4f);
            showRoller(false);
        } else {
            lgtIntensity.setEnabled(true);
            buttonOff.setChecked(false);

            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(0);

            mColorTextWithHyphen.setEnabled(true);
            roller.setEnabled(true);
            mColorNameView.setEnabled(true);
            mColorNameView.setAlpha(1f);
            mColorTextWithHyphen.setAlpha(1f);
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        this.widgetInfo = widgetInfo;

        // Both icons are tinted with the foreground color, which is why mColorSetting must be set
        // first.
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());
        // Controls 40 and 41 supply the On and Off labels; when either is missing, that button
        // keeps its layout text.
        ControlInfo onInfo = this.widgetInfo.getControlInfo(40);
        ControlInfo offInfo = this.widgetInfo.getControlInfo(41);
        if (onInfo != null) {
            buttonOn.setText(Localization.localize(StringTool.convertIntoCamelCase(onInfo.getLabel())));
        }
        if (offInfo != null) {
            buttonOff.setText(Localization.localize(StringTool.convertIntoCamelCase(offInfo.getLabel())));
        }

        List<Remoteconfiguration2.WidgetList.Widget.Control> widgetControl = widgetInfo.obtainWidget().getControl();
        // Uses the id of the widget's first control, or 0 when the list is null or empty;
        // controlInfo is used below without a null check.
        int kontrolid = widgetControl != null && widgetControl.size() > 0 ? Integer.parseInt(widgetControl.get(0).getId()) : 0;
        ControlInfo controlInfo = widgetInfo.getControlInfo(kontrolid);
        items = controlInfo.getDataMapInfo().getItemList();
        // The check on itemsValue being empty means a repeated attach neither duplicates labels
        // nor replaces the adapter, although items is still reassigned.
        if (items != null && itemsValue.size() == 0) {
            for (DataMapType.ItemList.Item item : items) {
                itemsValue.add(item.getValue());
            }
            adapter = new RollerTextAdapter(getContext(), itemsValue);
            adapter.setTextColor(mColorSetting.getFgColor());
            roller.setViewAdapter(adapter);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation vl) {

        this.mColorSetting = colorSetting;
        int fgcollor = colorSetting.getFgColor();
        View view = findViewById(R.id.view_lightslayout18);
        view.setBackgroundColor(mColorSetting.getMenuBgColor());

        // Unchecked buttons take the menu background color as text color; checked buttons keep the
        // styling set by onCabinLight or offCabinLight.
        if (!buttonOn.isChecked()) {
            buttonOn.setTextColor(mColorSetting.getMenuBgColor());
            buttonOn.setBackgroundResource(0);
        }

        if (!buttonOff.isChecked()) {
            buttonOff.setTextColor(mColorSetting.getMenuBgColor());
            buttonOff.setBackgroundResource(0);
        }
        mColorNameView.setTextColor(fgcollor);
        mColorTextWithHyphen.setTextColor(fgcollor);
        // The progress track is tinted with the background color with alpha; updateLightIntensity
        // re-tints it through UITool when the progress is non-zero.
        lgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);


    }

    private void updateLightIntensity(String value) {
        // Re-registers this view as the seek bar listener before the progress is set.
        lgtIntensity.setCabinSeekBarChangeLister(this);
        // Parsing uses '.' as decimal separator and keeps only the integer part:
        // "1,234" gives 1234 and "45.7" gives 45. If parsing fails, the progress is left
        // unchanged.
        NumberFormat f = NumberFormat.getNumberInstance(Locale.US);

        try {
            progressValue = f.parse(value).intValue();
            lgtIntensity.setProgress(progressValue);

            // A zero value keeps the tint set by setColorSetting.
            if (progressValue != 0) {
                UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus ButtonStatus) {
        // Pressing a button that is already checked sends nothing. On sends "true" as control 253
        // and Off sends "false" as control 254, and the button's checked state changes only when a
        // status event arrives.
        switch (v.getId()) {
            case R.id.lights_ON1:
                if (!buttonOn.isChecked()) {
                    sendAction(253, String.valueOf(true), ButtonStatus);
                }
                break;
            case R.id.lights_OFF1:
                if (!buttonOff.isChecked()) {
                    sendAction(254, String.valueOf(false), ButtonStatus);
                }
                break;

        }
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus ButtonStatus) {

    }

    @Override
    public void onTouchCancel(View v, ButtonStatus ButtonStatus) {

    }

    @Override
    public void onTouchMove(View v, ButtonStatus ButtonStatus) {

    }

    @Override
    public void onClick(View view) {
        // Tapping either color label opens the roller in place of the other controls.
        switch (view.getId()) {
            case R.id.colorText:
            case R.id.color:
                showRoller(true);
                break;
        }


    }

    @Override
    public void onItemClicked(RollerView roller, int index) {

        // Positions past the data map items, such as an appended preset, send nothing and leave
        // the roller open.
        if (index < items.size()) {

            DataMapType.ItemList.Item item = items.get(index);


            sendAction(305, item.getKey(), ButtonStatus.NONE);
            showRoller(false);

        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    public void addItemToList(DataMapType.ItemList.Item item) {

    }

    public void removeItemFromList(DataMapType.ItemList.Item item) {

    }
}
