/*
 * Builds a lights control panel with an OFF button, an intensity seek bar and a roller for picking
 * a preset color. Status events for widget type "6" with this widget's instance id update the
 * views: control 96 sets the intensity, 303 loads the preset list, 305 selects the current preset,
 * and 254 sets the OFF state. User input goes the other way through sendAction, which passes
 * control id and value to the ActionMessageSender and flags the preset source badge. Tapping the
 * color text swaps the normal controls for the roller, and picking an item sends its 1-based index
 * and swaps back. setColorSetting must come before attachWidgetInfo, and attachWidgetInfo before
 * any status event, because both dereference those fields without null checks.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.data.PresetData;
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
import com.galtebex.venue.cabinremote.ui.widget.RollerView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.adapter.RollerTextAdapter;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.Localization;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/***
 * Layout for Lights that use a RollerView for color selection.
 * 
 */
public class LightLayout13 extends LinearLayout implements ActionAwareWidget, RollerView.OnRollerClickedListener, CabinSeekBar.OnCabinSeekBarChangeLister, View.OnClickListener, OnTouchEventsListener {
    private RadioButton mRadioButtonOff;
    private View mIntensityContainer;
    private CabinSeekBar mLightIntensitySeekBar;
    /**
     * Last intensity parsed from a control 96 status; it stays unchanged when parsing fails.
     */
    protected int mProgressValue;
    private ImageButton mDimImageButton;
    private ImageButton mBrightImageButton;
    private TextView mPresetColorTextView;
    private TextView mPrefixTextView;

    private WidgetInfo mWidgetInfo;
    private ColorSetting mColorSetting;
    private ActionMessageSender mActionMessageSender;
    /**
     * Preset list from the control 303 JSON. It is 0-based here, while control 305 uses 1-based
     * indexes, and it is null until the first list arrives or after a JSON value that Gson reads
     * as null.
     */
    private List<PresetData> mColorItemList;
    private RollerView mRollerView;
    /**
     * Touch template that routes the OFF button's touches to the onTouch callbacks below.
     */
    private OnTouchEventsState mOnTouchEventsState;

    /** Constructor. See superclass. */
    public LightLayout13(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /** Constructor. See superclass. */
    public LightLayout13(Context pContext) {
        super(pContext);
        init(null);
    }

    /** Constructor. See superclass. */
    public LightLayout13(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The two-argument init never reads defStyle, so -1 only fills the parameter.
        init(attrs, -1);
    }

    /** Initializes member variables for the Lights widget. */
    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_lights_layout13, this);

        mRadioButtonOff = (RadioButton) findViewById(R.id.lights_OFF);

        mDimImageButton = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);

        mLightIntensitySeekBar = (CabinSeekBar) findViewById(R.id.seekbar_intensity);

        mBrightImageButton = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);

        mPresetColorTextView = (TextView) findViewById(R.id.color);
        mRollerView = (RollerView) findViewById(R.id.roller);
        mPrefixTextView = (TextView) findViewById(R.id.colorText);
        mIntensityContainer = findViewById(R.id.light_Layout_intensity_container);

        mLightIntensitySeekBar.setThresholdInMillis(400L);
        // Tag 96 is the same control id used for intensity in onProgressChanged and
        // onControlMessageReceived.
        mLightIntensitySeekBar.setTag(Integer.valueOf(96));
        mLightIntensitySeekBar.setCabinSeekBarChangeLister(this);
        mLightIntensitySeekBar.setEnabled(true);

        mRollerView.addClickingListener(this);

        mPresetColorTextView.setOnClickListener(this);
        mPrefixTextView.setOnClickListener(this);

        // Registers this widget as the touch listener and the OFF radio button as the watched
        // view, so presses on it reach onTouchPressed, onTouchReleased and onTouchCancel.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(mRadioButtonOff);

    }

    @Override
    public void setColorSetting(ColorSetting pColorSetting, ViewLocation viewLocation) {
        this.mColorSetting = pColorSetting;
        if (this.mColorSetting != null) {
            RelativeLayout lView = (RelativeLayout) findViewById(R.id.view_lightslayout13);
            lView.setBackgroundColor(mColorSetting.getMenuBgColor());
            mRadioButtonOff.setTextColor(mColorSetting.getFgColor());
            // A transparent filter hides the OFF background, which matches the unchecked look set
            // in changeButtonCheckedStatus(false).
            mRadioButtonOff.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);

            mPresetColorTextView.setTextColor(mColorSetting.getFgColor());
            mPrefixTextView.setTextColor(mColorSetting.getFgColor());

            // Tints the whole progress drawable with the alpha background color;
            // updateLightIntensity later tints only the filled layer.
            mLightIntensitySeekBar.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);

        }
    }

    /**
     * With no sender attached, nothing is sent, but the changed badge is still shown.
     */
    private void sendAction(Integer pCid, String pValue, ButtonStatus pButtonStatus) {

        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, pCid, pValue, pButtonStatus);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {// We need to show changed badge here!!!

        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null) {
            fragment.setBadge();
        }
    }

    /**
     * True hides every other control so only the roller shows, and it reads mColorSetting without
     * a null check. False restores the normal panel.
     */
    private void showRoller(boolean pFlag) {
        if (pFlag) {
            mRollerView.setBackgroundColor(mColorSetting.getMenuBgColor());

            mRollerView.setVisibility(VISIBLE);
            mRadioButtonOff.setVisibility(GONE);
            mIntensityContainer.setVisibility(GONE);
            mPresetColorTextView.setVisibility(GONE);
            mPrefixTextView.setVisibility(GONE);

        } else {
            mRollerView.setVisibility(GONE);
            mRadioButtonOff.setVisibility(VISIBLE);
            mIntensityContainer.setVisibility(VISIBLE);
            mPresetColorTextView.setVisibility(VISIBLE);
            mPrefixTextView.setVisibility(VISIBLE);

        }
    }

    private void updateLightIntensity(String pValue) {
        // Looks up the seek bar again and re-registers this widget as its listener on each
        // intensity update.
        mLightIntensitySeekBar = (CabinSeekBar) findViewById(R.id.seekbar_intensity);
        mLightIntensitySeekBar.setCabinSeekBarChangeLister(this);
        try {
            // The number parser accepts a '.' decimal and intValue truncates it: "75.6"
            // gives 75. If parsing fails, the progress and mProgressValue stay as they were.
            mProgressValue = NumberFormat.getNumberInstance(Locale.US).parse(pValue).intValue();
            mLightIntensitySeekBar.setProgress(mProgressValue);
            // The cast requires the progress drawable to be a LayerDrawable whose progressshape
            // layer is a ClipDrawable. The filled part is tinted in the foreground color.
            LayerDrawable lLayerDrawable = (LayerDrawable) mLightIntensitySeekBar.getProgressDrawable();
            ClipDrawable lProgressClip = (ClipDrawable) lLayerDrawable.findDrawableByLayerId(R.id.progressshape);

            lProgressClip.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender pActionMessageSender) {
        this.mActionMessageSender = pActionMessageSender;

    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Need to implement since roller should show the color that we are listening for.
        if ("6".equals(event.response.getWidgetTypeId()) && mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            switch (event.response.getControlIdInt()) {
            case 96:// Light intensity
                String lIntensityVal = event.response.getValue();
                updateLightIntensity(lIntensityVal);
                break;

            // For example, the value "3" shows the name at mColorItemList.get(2) and moves the
            // roller to item 2. Indexes outside 1..size, or a status that arrives before the list,
            // are ignored. A non-numeric value throws NumberFormatException.
            case 305:// Current preset color index (1-based)
                int lPresetIndex = Integer.parseInt(event.response.getValue());
                if (mColorItemList != null && lPresetIndex >= 1 && lPresetIndex <= mColorItemList.size()) {
                    mPresetColorTextView.setText(" " + mColorItemList.get(lPresetIndex - 1).name);
                    mRollerView.setCurrentItem(lPresetIndex - 1, false);
                }

                break;

            case 303:// Preset color list as JSON
                String lPresetColorJson = event.response.getValue();
                getPresetCustomColorList(lPresetColorJson);
                break;

            case 254:// OFF Button Status:
                // parseBoolean gives true only for "true" in any letter case, so any other value
                // unchecks OFF.
                boolean lOffStatus = Boolean.parseBoolean(event.response.getValue());
                if (lOffStatus) {
                    changeButtonCheckedStatus(true);
                } else {
                    changeButtonCheckedStatus(false);
                }
                break;

            default:
                break;
            }

        }

    }

    @Override
    public void attachWidgetInfo(WidgetInfo pWidgetInfo) {
        this.mWidgetInfo = pWidgetInfo;
        CabinRemote.getApp();
        // Both icons are tinted with the foreground color, so setColorSetting must have run first.
        // The getApp results on the lines before are discarded.
        CabinRemote.getResourceManager().setImageBitmap(mDimImageButton, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(mBrightImageButton, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());

        // Control 41 supplies the localized label for the OFF button; without it, the label keeps
        // its layout text.
        ControlInfo lButtonOffControlInfo = mWidgetInfo.getControlInfo(41);
        if (lButtonOffControlInfo != null) {
            mRadioButtonOff.setText(Localization.localize(lButtonOffControlInfo.getLabel()));
        }

    }

    @Override
    public WidgetInfo getWidgetInfo() {

        return mWidgetInfo;
    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean pFromUser) {
        // Each progress change is sent as control 96, whether or not it came from the user.
        sendAction(96, String.valueOf(progress), ButtonStatus.NONE);

    }

    @Override
    public void onItemClicked(RollerView wheel, int itemIndex) {
        // Roller items are 0-based and the protocol is 1-based, so item 0 sends "1", matching how
        // case 305 reads it back.
        sendAction(305, String.valueOf(itemIndex + 1), ButtonStatus.NONE);
        showRoller(false);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.colorText:
        case R.id.color:
            // Either color label opens the roller. The missing break only falls into default,
            // which does nothing.
            showRoller(true);

        default:
            break;
        }
    }

    /**
     * Only RELEASED toggles the OFF checked state; PRESSED and other statuses leave it as it is.
     */
    private void updateButtonUI(ButtonStatus pStatus) {
        if (pStatus == ButtonStatus.RELEASED && mRadioButtonOff.isChecked()) {
            changeButtonCheckedStatus(false);

        } else if (pStatus == ButtonStatus.RELEASED && !mRadioButtonOff.isChecked()) {
            changeButtonCheckedStatus(true);
        }
    }

    /**
     * Checked means the background is filled with the foreground color and the text uses the Tb
     * color. Unchecked means the text uses the foreground color and the background is transparent.
     */
    private void changeButtonCheckedStatus(boolean pIsCheck) {
        if (pIsCheck) {
            mRadioButtonOff.setChecked(true);
            mRadioButtonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            mRadioButtonOff.setTextColor(mColorSetting.getTbColor());
        } else {
            mRadioButtonOff.setChecked(false);
            mRadioButtonOff.setTextColor(mColorSetting.getFgColor());
            mRadioButtonOff.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);

        }

    }

    @Override
    public void onTouchPressed(View pView, ButtonStatus pStatus) {

        if (pView.getId() == R.id.lights_OFF) {

            // Each touch on OFF sends control 254 with the value "false", together with the touch
            // status.
            sendAction(254, String.valueOf(false), pStatus);

        }
        updateButtonUI(pStatus);
    }

    @Override
    public void onTouchReleased(View pView, ButtonStatus pStatus) {
        updateButtonUI(pStatus);
    }

    @Override
    public void onTouchMove(View pView, ButtonStatus pStatus) {

    }

    @Override
    public void onTouchCancel(View pView, ButtonStatus pStatus) {
        updateButtonUI(pStatus);

    }

    /**
     * Parses a JSON array of PresetData and feeds the names, in the same order, to the roller, so
     * roller index i is list index i. If Gson returns null, for example for an empty string, the
     * old roller adapter stays while case 305 is ignored.
     */
    private void getPresetCustomColorList(String pPresetCustomColors) {

        Gson gson = JsonTool.newGson();
        Type listType = new TypeToken<List<PresetData>>() {
        }.getType();

        mColorItemList = gson.fromJson(pPresetCustomColors, listType);
        if (mColorItemList != null) {
            ArrayList<String> lListLable = new ArrayList<String>();
            for (PresetData e : mColorItemList) {
                lListLable.add(e.name);
            }

            RollerTextAdapter rollerViewAdapter = new RollerTextAdapter(getContext(), lListLable);
            rollerViewAdapter.setTextColor(mColorSetting.getFgColor());
            mRollerView.setViewAdapter(rollerViewAdapter);
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
