/*
 * Shows a monitor remote pad with up, down, left, right and enter keys plus a menu button, and
 * forwards presses as control actions. init takes the five key views from the MPad and tags each
 * with the control id it sends. setUpView loads their images and labels once attachWidgetInfo
 * supplies the widget's config. Pad press, release and continuous-press callbacks and menu clicks
 * all end in mActionMessageSender.onReceive with an empty value and the control id read from the
 * view's tag. Device status is ignored, and setColorSetting must run before attachWidgetInfo
 * because the menu label color comes from mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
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
import com.galtebex.venue.cabinremote.ui.widget.component.MPad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.Localization;

public class MonitorSettings2 extends LinearLayout implements ActionAwareWidget ,
        View.OnClickListener,
        PressAndReleaseListener,
        ControlImageView.ContinuesPressListener {

    private ColorSetting mColorSetting;
    private ActionMessageSender mActionMessageSender;

    private ImageView mUpImageView;
    private ImageView mDownImageView;
    private ImageView mLeftImageView;
    private ImageView mEnterImageView;
    private ImageView mRightImageView;
    private ImageView mIdelImageView;

    private TextView mMenuTextView;
    private ControlInfo mControlInfo;
    private ControlInfo mMenuControlInfo;
    private ResourceManager mResourceManager;
    private MPad mControlPad;
    private WidgetInfo mWidgetInfo;

    public static final int VIEW_PLAY_PAUSE = 0;
    public static final int VIEW_MENU = 1;

    /**
     * Each suffix is appended to the widget type's image name to form a pad image's resource name.
     */
    private static final String IMG_SUFFIX_UP      = "_nTop"   ;
    private static final String IMG_SUFFIX_RIGHT   = "_nRight" ;
    private static final String IMG_SUFFIX_DOWN    = "_nBottom";
    private static final String IMG_SUFFIX_LEFT    = "_nLeft";
    private static final String IMG_SUFFIX_ENTER   = "_nCenter";
    private static final String IMG_SUFFIX_IDEL    = "_nIdle";


    public MonitorSettings2(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public MonitorSettings2(Context context, AttributeSet attrs){
        super(context, attrs);
        init(attrs);
    }

    public MonitorSettings2(Context context){
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs){
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle){
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_monitor_settings2, this, true);

        mResourceManager = CabinRemote.getApp().getResourceManager();

        mControlPad = (MPad) findViewById(R.id.monitor_pad_control);
        mControlPad.forceColorFill();

        mControlPad.setPressAndReleaseListener(this);
        mControlPad.requestFocus();

        // MPad keys 0, 1, 2, 5 and 6 are taken as up, down, enter, right and left.
        mDownImageView  = mControlPad.findPadControlByKey(1);
        mUpImageView    = mControlPad.findPadControlByKey(0);
        mRightImageView = mControlPad.findPadControlByKey(5);
        mLeftImageView  = mControlPad.findPadControlByKey(6);
        mEnterImageView = mControlPad.findPadControlByKey(2);

        // control ids sent when the pad keys are pressed
        mDownImageView.setTag(Integer.valueOf(307));
        mUpImageView.setTag(Integer.valueOf(306));
        mRightImageView.setTag(Integer.valueOf(309));
        mLeftImageView.setTag(Integer.valueOf(308));
        mEnterImageView.setTag(Integer.valueOf(310));

        // The idle background gets an image in setUpView but no control id tag.
        mIdelImageView = mControlPad.getIdleBackground();
    }

    @Override
    public void onClick(View view) {
        // In this class only the menu text is given this listener, so the tag read here is 311.
        Integer controlId = (Integer) view.getTag();
        if (mActionMessageSender != null) {
            // The menu sends PRESSED only; no release is sent for it.
            mActionMessageSender.onReceive(mWidgetInfo, controlId, "",  ButtonStatus.PRESSED);
        }
    }

    private void setUpView(){
        // Image names are the type's image name plus a suffix, so a name X gives X_nTop for the up
        // key and X_nIdle for the idle background.
        String dir = mWidgetInfo.getTypeInfo().getImg();

        mResourceManager.setImageBitmap(mDownImageView,  dir + IMG_SUFFIX_DOWN , ImageKind.PAD);
        mResourceManager.setImageBitmap(mUpImageView,    dir + IMG_SUFFIX_UP   , ImageKind.PAD);
        mResourceManager.setImageBitmap(mRightImageView, dir + IMG_SUFFIX_RIGHT, ImageKind.PAD);
        mResourceManager.setImageBitmap(mLeftImageView,  dir + IMG_SUFFIX_LEFT , ImageKind.PAD);
        mResourceManager.setImageBitmap(mEnterImageView, dir + IMG_SUFFIX_ENTER, ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdelImageView,  dir + IMG_SUFFIX_IDEL , ImageKind.PAD);

        setMenuBitMap();

    }

    // Called from attachWidgetInfo, as it needs the widget's control info.
    private void setMenuBitMap(){
        int fgColor =  mColorSetting.getFgColor();

        // Control 26 supplies the menu label and control 24 the enter-key text; when either is
        // missing, that text is not set.
        mMenuControlInfo = mWidgetInfo.getControlInfo(26);
        mMenuTextView = (TextView)findViewById(R.id.monitor_btn_menu_txt);
        mMenuTextView.setOnClickListener(this);
        // 311 is the control id sent when the menu text is clicked.
        mMenuTextView.setTag(Integer.valueOf(311));

        if (mMenuControlInfo != null) {
            mMenuTextView.setText(Localization.localize(mMenuControlInfo.getLabel()));
            mMenuTextView.setTextColor(fgColor);
            UITool.setAlphaSelector(mMenuTextView);
        }

        mControlInfo = mWidgetInfo.getControlInfo(24);
        if (mControlInfo != null) {
            mControlPad.setEnterText(mControlInfo.getLabel(), mColorSetting);
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;

        setUpView();
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation position) {
        this.mColorSetting = colorSetting;
        // The pad takes its colors here; the menu color is applied later, in setMenuBitMap.
        mControlPad.setColorSetting(this.mColorSetting);
    }
    @Override
    public void onContinuesPress(ControlImageView imageView) {
        // Each continuous-press callback sends another PRESSED action for the held key.
        sendAction(ButtonStatus.PRESSED, imageView);
    }

    public void sendAction(ButtonStatus status, View view){
        // The view must carry an Integer tag; a view with no tag yields a null control id.
        Integer controlId = (Integer)view.getTag();
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, "", status);
        }
    }

    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView imageView) {
        // Forwards the status the pad reports, together with the key's control id.
        sendAction(status, imageView);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
