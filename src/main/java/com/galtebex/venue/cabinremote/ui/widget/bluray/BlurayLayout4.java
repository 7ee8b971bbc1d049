/*
 * Builds a Blu-ray remote panel of a pad, transport buttons, a menu label, a title line and two
 * three-way radio rows for DRC and disc region, and turns input into control messages. Each input
 * view's tag is a control id, or a resource id that onClick maps to control 330 or 331, and every
 * press goes through controlMessageSender.onReceive once a sender is set. setColorSetting must run
 * before attachWidgetInfo, which styles the views and requests status with control 332. Status
 * events toggle the radio groups, update the title, or parse JSON into mDrcValue and mRegionValue,
 * which drive the radio rows.
 */
package com.galtebex.venue.cabinremote.ui.widget.bluray;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.ControlImageView;
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BlurayLayout4
 * @Description: 蓝光播放控制的布局
 */
public class BlurayLayout4 extends LinearLayout implements
        ActionAwareWidget, View.OnClickListener,
        PressAndReleaseListener, ControlImageView.ContinuesPressListener, View.OnTouchListener {

    /**
     * Base names of the transport-button images; setMenuBitMap loads each one as a BUTTON image
     * and tints it with the foreground color.
     */
    private static final String IMG_NAME_PLAY_SKIP_BACK = "ent_play_prev",
            IMG_NAME_PLAY_REWD = "ent_play_rewd",
            IMG_NAME_PLAY_PAUSE = "ent_play_playpause",
            IMG_NAME_PLAY_FFWD = "ent_play_ffwd",
            IMG_NAME_SKIP_FWD = "ent_play_next",
            IMG_NAME_PLAY_STOP = "ent_play_stop";
    /**
     * Suffixes appended to the widget type's image name to pick each pad image; e.g. if getImg()
     * returns "pad", the down arrow loads "pad_nBottom" and the idle background loads "pad_nIdle".
     */
    private static final String IMG_SUFFIX_ENTER = "_nCenter",
            IMG_SUFFIX_DOWN = "_nBottom", IMG_SUFFIX_UP = "_nTop",
            IMG_SUFFIX_RIGHT = "_nRight", IMG_SUFFIX_LEFT = "_nLeft",
            IMG_SUFFIX_IDEL = "_nIdle";
    public static final int VIEW_PLAY_PAUSE = 0;
    public static final int VIEW_MENU = 1;
    /**
     * Set only by setColorSetting and read by setMenuBitMap and the radio styling, so
     * setColorSetting has to be called before attachWidgetInfo.
     */
    private ColorSetting mColorSetting;
    /**
     * Set in attachWidgetInfo; its instance key filters incoming status events and its control
     * infos supply the labels for controls 24, 233, 330 and 331.
     */
    private WidgetInfo widgetInfo;
    private Dpad controlDpad;
    /**
     * ControlImageView rather than a plain ImageView so these two can also report continuous
     * presses through onContinuesPress.
     */
    private ControlImageView btnRewd, btnFfwd;
    private ImageView mEnterImageView, btnSkipBack;
    private ImageView mDownImageView, mUpImageView, mRightImageView,
            mLeftImageView, btnPlayPause, btnSkipFwd, btnStop;
    private ImageView mIdelImageView;
    private ResourceManager mResourceManager;
    /**
     * Filled in setMenuBitMap from controls 24 and 233; each stays null when the widget config has
     * no such control, and its label is then skipped.
     */
    private ControlInfo enterControlInfo, menuControlInfo;
    private TextView nowPlayingText, mDrcText, mRegionText,
            menuText;
    /**
     * Receives every outgoing control message; null until setControlMessageSender is called, and
     * each send is skipped while it is null.
     */
    private ActionMessageSender controlMessageSender;
    private RadioGroup mRadioDrcChoice, mRadioRegionChoice;
    private RadioButton mRadioDrcAuto, mRadioDrcOn, mRadioDrcOff,
            mRadioRegionA, mRadioRegionB, mRadioRegionC;
    /**
     * Last DRC and region values parsed from status, the part of a results string after its first
     * '.'; they are compared against AUTO/ON/OFF and REGION_A/B/C.
     */
    private String mDrcValue, mRegionValue;
    /**
     * A control 231 value equal to this dims and disables both radio groups; any other value
     * enables them.
     */
    private final static String AVAILABLE = "available";
    private final static String REGION_A = "A";
    private final static String REGION_B = "B";
    private final static String REGION_C = "C";
    private final static String AUTO = "auto";
    private final static String ON = "on";
    private final static String OFF = "off";
    /**
     * Keys of the status JSON: an object whose "response" array holds objects with a "param" array
     * naming the setting and a "results" string; a results string equal to "!200" is ignored.
     */
    private final static String JSON_RESPONSE_KEY = "response";
    private final static String JSON_PARAM_KEY = "param";
    private final static String JSON_PARAM_VALUE_DRC = "drc";
    private final static String JSON_PARAM_VALUE_REGION = "bdregion";
    private final static String JSON_RESULTS_KEY = "results";
    private final static String JSON_RESULTS_VALUE_NOT_200 = "!200";

    /**
     * Each constructor inflates the layout and wires all views through init, so every field set in
     * init is non-null once construction returns.
     */
    public BlurayLayout4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public BlurayLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BlurayLayout4(Context context) {
        super(context);
        init(null);
    }


    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as root and attachToRoot true puts the layout's views inside this
        // LinearLayout, so the findViewById calls below search this widget's own children.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_bluray_layout4, this, true);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
        // Pad presses and releases come back through onPressAndRelease, which forwards the pad
        // view whose tag is set further down.
        controlDpad = (Dpad) this.findViewById(R.id.bluray_pad_control);
        controlDpad.forceColorFill();
        controlDpad.setPressAndReleaseListener(this);
        controlDpad.requestFocus();
        btnSkipBack = (ImageView) this.findViewById(R.id.bluray_btn_skip_back);
        btnRewd = (ControlImageView) this.findViewById(R.id.bluray_btn_rewd);
        btnPlayPause = (ImageView) this.findViewById(R.id.bluray_btn_play_pause);
        btnFfwd = (ControlImageView) this.findViewById(R.id.bluray_btn_ffwd);
        btnSkipFwd = (ImageView) this.findViewById(R.id.bluray_btn_skip_fwd);
        btnStop = (ImageView) this.findViewById(R.id.bluray_btn_stop);
        nowPlayingText = (TextView) this.findViewById(R.id.now_playing_title_name);
        mDrcText = (TextView) this.findViewById(R.id.bluray_txt_drc);
        mRegionText = (TextView) this.findViewById(R.id.bluray_txt_region);

        // Radio buttons are tagged with resource ids, not control ids, so onClick can tell which
        // choice was clicked and send that button's text as the value for control 330 or 331.
        mRadioDrcAuto = (RadioButton) this.findViewById(R.id.drc_auto);
        mRadioDrcAuto.setTag(R.id.TAG_BLURAY_DRC_AUTO);
        mRadioDrcAuto.setOnClickListener(this);
        mRadioDrcOn = (RadioButton) this.findViewById(R.id.drc_on);
        mRadioDrcOn.setTag(R.id.TAG_BLURAY_DRC_ON);
        mRadioDrcOn.setOnClickListener(this);
        mRadioDrcOff = (RadioButton) this.findViewById(R.id.drc_off);
        mRadioDrcOff.setTag(R.id.TAG_BLURAY_DRC_OFF);
        mRadioDrcOff.setOnClickListener(this);
        mRadioDrcChoice = (RadioGroup) this.findViewById(R.id.drc_choice);
        // The group itself carries the DRC control id, so a click delivered to the group falls to
        // onClick's default branch and sends 330 with an empty value; the region group below does
        // the same with 331.
        mRadioDrcChoice.setTag(330);
        mRadioDrcChoice.setOnClickListener(this);

        mRadioRegionA = (RadioButton) this.findViewById(R.id.region_a);
        mRadioRegionA.setTag(R.id.TAG_BLURAY_REGION_A);
        mRadioRegionA.setOnClickListener(this);
        mRadioRegionB = (RadioButton) this.findViewById(R.id.region_b);
        mRadioRegionB.setTag(R.id.TAG_BLURAY_REGION_B);
        mRadioRegionB.setOnClickListener(this);
        mRadioRegionC = (RadioButton) this.findViewById(R.id.region_c);
        mRadioRegionC.setTag(R.id.TAG_BLURAY_REGION_C);
        mRadioRegionC.setOnClickListener(this);
        mRadioRegionChoice = (RadioGroup) this.findViewById(R.id.region_choice);
        mRadioRegionChoice.setTag(331);
        mRadioRegionChoice.setOnClickListener(this);

        btnSkipBack.setOnClickListener(this);
        // Play/pause gets a touch listener instead of a click listener so onTouch can send PRESSED
        // on touch-down and RELEASED on lift or cancel.
        btnPlayPause.setOnTouchListener(this);
        btnFfwd.setOnClickListener(this);
        // Fast-forward and rewind send one PRESSED from onClick and another for each
        // onContinuesPress callback.
        btnFfwd.setContinuesPressListener(this);
        btnRewd.setOnClickListener(this);
        btnRewd.setContinuesPressListener(this);
        btnSkipFwd.setOnClickListener(this);
        btnStop.setOnClickListener(this);

        // These tags are the control ids read back by onClick and sendAction, e.g. a tap on stop
        // sends control 2 with an empty value.
        btnSkipBack.setTag(7);
        btnRewd.setTag(5);
        btnPlayPause.setTag(1);
        btnFfwd.setTag(4);
        btnSkipFwd.setTag(6);
        btnStop.setTag(2);

        // pad keys: 0 up, 1 down, 2 left, 3 right, 4 enter; control ids are key + 20
        mDownImageView = controlDpad.findPadControlByKey(1);
        mUpImageView = controlDpad.findPadControlByKey(0);
        mRightImageView = controlDpad.findPadControlByKey(3);
        mLeftImageView = controlDpad.findPadControlByKey(2);
        mEnterImageView = controlDpad.findPadControlByKey(4);
        mDownImageView.setTag(21);
        mUpImageView.setTag(20);
        mRightImageView.setTag(23);
        mLeftImageView.setTag(22);
        mEnterImageView.setTag(24);
        // Idle background of the pad, loaded by setUpView with the _nIdle suffix.
        mIdelImageView = controlDpad.getIdleBackground();
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in init or setMenuBitMap has an Integer tag, which the
        // switch unboxes; each send here is a single PRESSED with no matching RELEASED.
        Integer tag = (Integer) v.getTag();
        switch (tag) {
            // The value sent is the button's displayed text, set from string resources in
            // setUpView, so changing those strings changes what is sent for control 330.
            case R.id.TAG_BLURAY_DRC_AUTO:
                if (controlMessageSender != null) {
                    controlMessageSender.onReceive(widgetInfo,
                            330,
                            mRadioDrcAuto.getText().toString(),
                            ButtonStatus.PRESSED);
                }
                break;
            case R.id.TAG_BLURAY_DRC_OFF:
                if (controlMessageSender != null) {
                    controlMessageSender.onReceive(widgetInfo,
                            330,
                            mRadioDrcOff.getText().toString(),
                            ButtonStatus.PRESSED);
                }
                break;
            case R.id.TAG_BLURAY_DRC_ON:
                if (controlMessageSender != null) {
                    controlMessageSender.onReceive(widgetInfo,
                            330,
                            mRadioDrcOn.getText().toString(),
                            ButtonStatus.PRESSED);
                }
                break;
            // Region choices follow the same pattern as DRC but under control 331.
            case R.id.TAG_BLURAY_REGION_A:
                if (controlMessageSender != null) {
                    controlMessageSender.onReceive(widgetInfo,
                            331,
                            mRadioRegionA.getText().toString(),
                            ButtonStatus.PRESSED);
                }
                break;
            case R.id.TAG_BLURAY_REGION_B:
                if (controlMessageSender != null) {
                    controlMessageSender.onReceive(widgetInfo,
                            331,
                            mRadioRegionB.getText().toString(),
                            ButtonStatus.PRESSED);
                }
                break;
            case R.id.TAG_BLURAY_REGION_C:
                if (controlMessageSender != null) {
                    controlMessageSender.onReceive(widgetInfo,
                            331,
                            mRadioRegionC.getText().toString(),
                            ButtonStatus.PRESSED);
                }
                break;
            // Transport buttons, the menu label (233) and the two radio groups (330, 331) land
            // here, each sending its own tag as the control id.
            default:
                if (controlMessageSender != null) {
                    controlMessageSender.onReceive(widgetInfo,
                            tag, "", ButtonStatus.PRESSED);
                }
        }
    }

    /**
     * Needs widgetInfo and mColorSetting set, since it reads the widget type image name and
     * setMenuBitMap reads the foreground color; row labels for DRC and region come from control
     * infos 330 and 331 only when present.
     */
    private void setUpView() {

        String src = widgetInfo.getTypeInfo().getImg();
        mResourceManager.setImageBitmap(mDownImageView, src
                + IMG_SUFFIX_DOWN, ImageKind.PAD);
        mResourceManager.setImageBitmap(mUpImageView, src + IMG_SUFFIX_UP,
                ImageKind.PAD);
        mResourceManager.setImageBitmap(mRightImageView, src
                + IMG_SUFFIX_RIGHT, ImageKind.PAD);
        mResourceManager.setImageBitmap(mLeftImageView, src + IMG_SUFFIX_LEFT,
                ImageKind.PAD);
        mResourceManager.setImageBitmap(mEnterImageView, src
                + IMG_SUFFIX_ENTER, ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdelImageView, src + IMG_SUFFIX_IDEL,
                ImageKind.PAD);

        ControlInfo drcControlInfo = widgetInfo.getControlInfo(330);
        if (drcControlInfo != null) {
            mDrcText.setText(Localization.localize(drcControlInfo.getLabel()));
        }
        ControlInfo regionControlInfo = widgetInfo.getControlInfo(331);
        if (regionControlInfo != null) {
            mRegionText
                    .setText(Localization.localize(regionControlInfo
                            .getLabel()));
        }
        // These texts double as the values onClick sends for the DRC and region choices.
        mRadioDrcAuto.setText(R.string.drc_auto);
        mRadioDrcOn.setText(R.string.drc_on);
        mRadioDrcOff.setText(R.string.drc_off);
        mRadioRegionA.setText(R.string.region_A);
        mRadioRegionB.setText(R.string.region_B);
        mRadioRegionC.setText(R.string.region_C);

        UITool.setAlphaSelector(mRadioDrcAuto);
        UITool.setAlphaSelector(mRadioDrcOn);
        UITool.setAlphaSelector(mRadioDrcOff);
        UITool.setAlphaSelector(mRadioRegionA);
        UITool.setAlphaSelector(mRadioRegionB);
        UITool.setAlphaSelector(mRadioRegionC);

        setMenuBitMap();
    }

    private void setMenuBitMap() {
        int fgColor = mColorSetting.getFgColor();
        // SRC_IN paints fgColor only where the image has opaque pixels, so each icon keeps its
        // shape but takes the foreground color.
        mResourceManager.setImageBitmap(btnSkipBack,
                IMG_NAME_PLAY_SKIP_BACK, ImageKind.BUTTON, fgColor,
                PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(btnRewd,
                IMG_NAME_PLAY_REWD, ImageKind.BUTTON, fgColor,
                PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(btnPlayPause,
                IMG_NAME_PLAY_PAUSE, ImageKind.BUTTON, fgColor,
                PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(btnFfwd,
                IMG_NAME_PLAY_FFWD, ImageKind.BUTTON, fgColor,
                PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(btnSkipFwd,
                IMG_NAME_SKIP_FWD, ImageKind.BUTTON, fgColor,
                PorterDuff.Mode.SRC_IN);
        mResourceManager.setImageBitmap(btnStop,
                IMG_NAME_PLAY_STOP, ImageKind.BUTTON, fgColor,
                PorterDuff.Mode.SRC_IN);

        // Play/pause gets no alpha selector; onTouch sets its alpha itself, 0.2 while pressed and
        // 1 after.
        UITool.setAlphaSelector(btnSkipBack);
        UITool.setAlphaSelector(btnRewd);
        UITool.setAlphaSelector(btnFfwd);
        UITool.setAlphaSelector(btnSkipFwd);
        UITool.setAlphaSelector(btnStop);

        // Control 233 is the menu; the label is found, given its click listener and tagged even
        // when no control info exists, and only its text, color and selector depend on that info.
        menuControlInfo = widgetInfo.getControlInfo(233);

        menuText = (TextView) this.findViewById(R.id.bluray_btn_menu_txt);
        menuText.setOnClickListener(this);
        menuText.setTag(233);
        if (menuControlInfo != null) {
            menuText.setText(Localization.localize(menuControlInfo.getLabel()));
            menuText.setTextColor(fgColor);
            UITool.setAlphaSelector(menuText);
        }
        nowPlayingText.setTextColor(fgColor);
        // Control 24 is the pad's enter key, matching the tag given to mEnterImageView in init;
        // its label is handed to the pad unchanged.
        enterControlInfo = widgetInfo
                .getControlInfo(24);
        if (enterControlInfo != null) {
            controlDpad.setEnterText(enterControlInfo.getLabel());
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMsgSender) {
        controlMessageSender = actionMsgSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
    }

    /**
     * Delivered by the event bus for every status event while registered; only widget type 11 with
     * this widget's instance key, compared ignoring case, is handled, and the control id then
     * picks the update.
     */
    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent event) {
        StatusResponse arrivedMessage = event.response;

        if (arrivedMessage.getWidgetTypeIdInt() == 11) {

            if (widgetInfo.getWidgetInstanceKey().equalsIgnoreCase(
                    arrivedMessage.getWidgetInstanceKey())) {
                int controlID = arrivedMessage.getControlIdInt();
                switch (controlID) {
                    // Control 231: the value "available" dims both radio groups to 0.4 alpha and
                    // disables them, any other value restores full alpha and enables them.
                    case 231:
                        if (arrivedMessage.getValue().equals(AVAILABLE)) {
                            setEnabled(false, mRadioDrcChoice);
                            setEnabled(false, mRadioRegionChoice);
                        } else {
                            setEnabled(true, mRadioDrcChoice);
                            setEnabled(true, mRadioRegionChoice);
                        }
                        break;
                    case 326:
                        // Control 326 is the title line; its text is replaced only when the new
                        // value differs.
                        if (getNowPlayingText() != null) {
                            String nowPlaying = getNowPlayingText().getText()
                                    .toString();
                            if (!nowPlaying.equals(arrivedMessage.getValue())) {
                                getNowPlayingText().setText(
                                        arrivedMessage.getValue());
                            }
                        }
                        break;
                    case 330:
                        // Control 330 value is JSON of the form {"response":[{"param":[...,
                        // "drc"], "results":"..."}]}; the second param slot names the setting, and
                        // the last matching entry wins because the loop keeps overwriting.
                        JSONObject json;
                        JSONArray responseArray;
                        String jsonResponse = null;
                        try {
                            json = new JSONObject(arrivedMessage.getValue());
                            responseArray = json.getJSONArray(JSON_RESPONSE_KEY);
                            for (int i = 0; i < responseArray.length(); i++) {
                                JSONObject responseObject = responseArray
                                        .getJSONObject(i);
                                JSONArray paramArray = responseObject.getJSONArray(JSON_PARAM_KEY);
                                if (paramArray.get(1).toString().equals(JSON_PARAM_VALUE_DRC)) {
                                    jsonResponse = responseObject.getString(JSON_RESULTS_KEY);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error mid-loop keeps whatever result was already found; if
                            // none was, jsonResponse stays null and nothing changes.
                            e.printStackTrace();
                        }
                        if (jsonResponse != null) {
                            if (!jsonResponse.equals(JSON_RESULTS_VALUE_NOT_200)) {
                                // Keeps the text after the first '.': "drc.auto" gives "auto";
                                // with no '.', indexOf returns -1, so substring(0) keeps the whole
                                // string.
                                mDrcValue = jsonResponse.substring(jsonResponse.indexOf('.') + 1);
                                updateDrcValue();
                            }
                        }
                        break;
                    // Control 331 is parsed like 330 but matches "bdregion" in the second param
                    // slot and feeds updateRegionValue.
                    case 331:
                        JSONObject json2;
                        JSONArray responseArray2;
                        String jsonResponse2 = null;
                        try {
                            json2 = new JSONObject(arrivedMessage.getValue());
                            responseArray2 = json2.getJSONArray(JSON_RESPONSE_KEY);
                            for (int i = 0; i < responseArray2.length(); i++) {
                                JSONObject responseObject = responseArray2.getJSONObject(i);
                                JSONArray paramArray = responseObject.getJSONArray(JSON_PARAM_KEY);
                                if (paramArray.get(1).toString().equals(JSON_PARAM_VALUE_REGION)) {
                                    jsonResponse2 = responseObject.getString(JSON_RESULTS_KEY);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonResponse2 != null) {
                            if (!jsonResponse2.equals(JSON_RESULTS_VALUE_NOT_200)) {
                                mRegionValue = jsonResponse2.substring(jsonResponse2.indexOf('.') + 1);
                                updateRegionValue();
                            }
                        }
                        break;
                    // Control 332, the id also used by the request in attachWidgetInfo, carries
                    // both settings in one response; here the setting name is read from the first
                    // param slot, and DRC and region are each applied only if found and not
                    // "!200".
                    case 332:
                        JSONObject json3;
                        JSONArray responseArray3;
                        String drcResponse = null, regionResponse = null;
                        try {
                            json3 = new JSONObject(arrivedMessage.getValue());
                            responseArray3 = json3.getJSONArray(JSON_RESPONSE_KEY);
                            for (int i = 0; i < responseArray3.length(); i++) {
                                JSONObject responseObject = responseArray3.getJSONObject(i);
                                JSONArray paramArray = responseObject.getJSONArray(JSON_PARAM_KEY);
                                if (paramArray.get(0).toString().equals(JSON_PARAM_VALUE_REGION)) {
                                    regionResponse = responseObject.getString(JSON_RESULTS_KEY);
                                } else if (paramArray.get(0).toString().equals(JSON_PARAM_VALUE_DRC)) {
                                    drcResponse = responseObject.getString(JSON_RESULTS_KEY);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (drcResponse != null) {
                            if (!drcResponse.equals(JSON_RESULTS_VALUE_NOT_200)) {
                                mDrcValue = drcResponse.substring(drcResponse.indexOf('.') + 1);
                                updateDrcValue();
                            }
                        }
                        if (regionResponse != null) {
                            if (!regionResponse.equals(JSON_RESULTS_VALUE_NOT_200)) {
                                mRegionValue = regionResponse.substring(regionResponse.indexOf('.') + 1);
                                updateRegionValue();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Checks the radio button matching mDrcValue and unchecks the other two; an unrecognized value
     * leaves the checks as they were, but onDrcChanged still restyles the row.
     */
    private void updateDrcValue() {
        if (mDrcValue.equals(AUTO)) {
            mRadioDrcAuto.setChecked(true);
            mRadioDrcOn.setChecked(false);
            mRadioDrcOff.setChecked(false);

        } else if (mDrcValue.equals(ON)) {
            mRadioDrcAuto.setChecked(false);
            mRadioDrcOn.setChecked(true);
            mRadioDrcOff.setChecked(false);
        } else if (mDrcValue.equals(OFF)) {
            mRadioDrcAuto.setChecked(false);
            mRadioDrcOn.setChecked(false);
            mRadioDrcOff.setChecked(true);
        }
        onDrcChanged();
    }

    private void updateRegionValue() {
        if (mRegionValue.equals(REGION_A)) {
            mRadioRegionA.setChecked(true);
            mRadioRegionB.setChecked(false);
            mRadioRegionC.setChecked(false);

        } else if (mRegionValue.equals(REGION_B)) {
            mRadioRegionA.setChecked(false);
            mRadioRegionB.setChecked(true);
            mRadioRegionC.setChecked(false);
        } else if (mRegionValue.equals(REGION_C)) {
            mRadioRegionA.setChecked(false);
            mRadioRegionB.setChecked(false);
            mRadioRegionC.setChecked(true);
        }
        onRegionChanged();
    }

    /**
     * Gives the checked DRC button a solid background and the other two transparent ones, picking
     * left, center or right drawables by position; with none checked, nothing is restyled.
     */
    private void onDrcChanged() {
        if (mRadioDrcAuto.isChecked()) {
            setCheckedStyle(mRadioDrcAuto,
                    R.drawable.bluray_left_solid,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioDrcOn,
                    R.drawable.bluray_center_transparent,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioDrcOff,
                    R.drawable.bluray_right_transparent,
                    mColorSetting.getFgColor());
        } else if (mRadioDrcOn.isChecked()) {
            setCheckedStyle(mRadioDrcOn,
                    R.drawable.bluray_center_solid,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioDrcAuto,
                    R.drawable.bluray_left_transparent,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioDrcOff,
                    R.drawable.bluray_right_transparent,
                    mColorSetting.getFgColor());
        } else if (mRadioDrcOff.isChecked()) {
            setCheckedStyle(mRadioDrcOff,
                    R.drawable.bluray_right_solid,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioDrcAuto,
                    R.drawable.bluray_left_transparent,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioDrcOn,
                    R.drawable.bluray_center_transparent,
                    mColorSetting.getFgColor());
        }
    }

    /**
     * Same styling as onDrcChanged for the region row, with A on the left, B in the center and C
     * on the right.
     */
    private void onRegionChanged() {
        if (mRadioRegionA.isChecked()) {
            setCheckedStyle(mRadioRegionA,
                    R.drawable.bluray_left_solid,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioRegionB,
                    R.drawable.bluray_center_transparent,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioRegionC,
                    R.drawable.bluray_right_transparent,
                    mColorSetting.getFgColor());
        } else if (mRadioRegionB.isChecked()) {
            setCheckedStyle(mRadioRegionB,
                    R.drawable.bluray_center_solid,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioRegionA,
                    R.drawable.bluray_left_transparent,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioRegionC,
                    R.drawable.bluray_right_transparent,
                    mColorSetting.getFgColor());
        } else if (mRadioRegionC.isChecked()) {
            setCheckedStyle(mRadioRegionC,
                    R.drawable.bluray_right_solid,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioRegionA,
                    R.drawable.bluray_left_transparent,
                    mColorSetting.getFgColor());
            setUnCheckStyle(mRadioRegionB,
                    R.drawable.bluray_center_transparent,
                    mColorSetting.getFgColor());
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        // widgetInfo is assigned before registering on the event bus because
        // onStatusMessageArrived reads its instance key, and setUpView reads it too.
        widgetInfo = info;
        EventBus.register(this);
        CabinRemote.getApp().getCabinProxy().register(widgetInfo);
        setUpView();
        // request the current blu-ray status
        if (controlMessageSender != null) {
            // Sent with ButtonStatus.NONE and value "true"; if setControlMessageSender has not
            // been called yet this request is skipped and the rows show nothing checked until
            // status arrives.
            controlMessageSender.onReceive(widgetInfo,
                    332,
                    "true", ButtonStatus.NONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Registration happens in attachWidgetInfo, not on window attach, so a view detached and
        // attached again stays unsubscribed unless attachWidgetInfo runs again.
        EventBus.unregister(this);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting,
                                ViewLocation location) {
        // Recolors the pad, the two row labels and both radio rows; the transport icons and menu
        // label keep the colors applied in setMenuBitMap, which this method does not call.
        mColorSetting = colorSetting;
        controlDpad.setColorSetting(mColorSetting);
        mDrcText.setTextColor(mColorSetting.getFgColor());
        mRegionText.setTextColor(mColorSetting.getFgColor());
        onDrcChanged();
        onRegionChanged();
    }

    /**
     * Checked look: text in the setting's getTbColor() color over the given drawable, tinted with
     * SRC_ATOP so color covers only the drawable's visible pixels.
     */
    private void setCheckedStyle(RadioButton textView, int resoureId, int color) {
        textView.setTextColor(mColorSetting.getTbColor());
        textView.setBackgroundResource(resoureId);
        textView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Unchecked look: text and background tint both use color, so the button reads as the
     * foreground color over a transparent-style drawable.
     */
    private void setUnCheckStyle(RadioButton textView, int resoureId, int color) {
        textView.setTextColor(color);
        textView.setBackgroundResource(resoureId);
        textView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }


    @Override
    public void onContinuesPress(ControlImageView v) {
        // Each continuous-press callback from btnFfwd or btnRewd sends one more PRESSED for that
        // button's tag.
        sendAction(ButtonStatus.PRESSED, v);
    }

    public void sendAction(ButtonStatus status, ImageView v) {
        // Shared by pad, continuous-press and play/pause input: the view's Integer tag is the
        // control id and the value is always empty.
        Integer tag = (Integer) v.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(
                    widgetInfo, tag, "", status);
        }
    }

    /**
     * Disabled groups drop to 0.4 alpha and enabled ones return to full alpha before the enabled
     * flag is set.
     */
    private void setEnabled(boolean state, RadioGroup mRadioGroup) {
        if (state) {
            mRadioGroup.setAlpha((float) 1.0);
        } else {
            mRadioGroup.setAlpha((float) 0.4);
        }
        mRadioGroup.setEnabled(state);
    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView padView) {
        // Passes the pad's own status through, so pad keys can send RELEASED as well as PRESSED,
        // unlike the clicked buttons.
        sendAction(status, padView);
    }

    public TextView getNowPlayingText() {
        return nowPlayingText;
    }

    public void setNowPlayingText(TextView nowPlayingText) {
        this.nowPlayingText = nowPlayingText;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only play/pause uses this listener; down dims it and sends PRESSED, up or cancel
        // restores it and sends RELEASED, and returning true consumes every event so onClick never
        // fires for this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha((float) 0.20);
            sendAction(ButtonStatus.PRESSED, (ImageView) v);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1);
            sendAction(ButtonStatus.RELEASED, (ImageView) v);
        }
        return true;
    }
}
