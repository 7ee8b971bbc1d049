/*
 * Builds a moving-map remote panel: a directional pad with an enter key, a mode label that opens a
 * roller of mode choices, and a next label. Each view carries its control id as an Integer tag.
 * The send paths read that tag and pass the widget info, id, value and button state to the action
 * sender. attachWidgetInfo registers for status events, loads pad images and labels, then fills
 * the roller from control 100's items; status replies for control 100 move the roller to the
 * matching item. setColorSetting must come before attachWidgetInfo, since labels, roller text and
 * roller background read its colors.
 */
package com.galtebex.venue.cabinremote.ui.widget.movingmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.RollerView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.adapter.RollerTextAdapter;
import com.galtebex.venue.cabinremote.ui.widget.component.ControlImageView;
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MovingMapLayout4 extends LinearLayout implements ActionAwareWidget, View.OnClickListener, PressAndReleaseListener,
        OnTouchEventsListener, ControlImageView.ContinuesPressListener, RollerView.OnRollerClickedListener {

    public static final int VIEW_PLAY_PAUSE = 0;
    public static final int VIEW_MENU = 1;

    /**
     * Suffixes appended to the base image name to pick the bitmap for each pad key and the idle
     * state.
     */
    private static final String IMG_SUFFIX_DOWN = "_nBottom";
    private static final String IMG_SUFFIX_UP = "_nTop";
    private static final String IMG_SUFFIX_RIGHT = "_nRight";
    private static final String IMG_SUFFIX_LEFT = "_nLeft";
    private static final String IMG_SUFFIX_ENTER = "_nCenter";
    private static final String IMG_SUFFIX_IDEL = "_nIdle";

    private ActionMessageSender controlMessageSender;
    private Dpad controlDpad;

    private ImageView mDownImageView;
    private ImageView mUpImageView;
    private ImageView mRightImageView;
    private ImageView mLeftImageView;
    private ImageView mEnterImageView;
    private ImageView mIdelImageView;
    private TextView mModeText;
    private TextView mNextText;

    private ResourceManager mResourceManager;

    private ColorSetting mColorSetting;

    private WidgetInfo widgetInfo;

    private OnTouchEventsState mOnTouchEventsState;

    /**
     * Mode items of control 100; roller positions and status lookups both index this list in the
     * same order.
     */
    private List<DataMapType.ItemList.Item> items;

    //Mode selection overlay, shown when the mode text is clicked
    private RollerView mRoller;

    public MovingMapLayout4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public MovingMapLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MovingMapLayout4(Context context) {
        super(context);
        init(null);
    }

    public void init(AttributeSet attrs){
        init(attrs, -1);
    }

    public void init(AttributeSet attrs, int defStyle){
        LayoutInflater.from(getContext()).inflate(R.layout.view_movingmap_layout4, this, true);

        mResourceManager = CabinRemote.getApp().getResourceManager();
        controlDpad = (Dpad) findViewById(R.id.movingmap_pad_control);
        controlDpad.forceColorFill();
        controlDpad.setPressAndReleaseListener(this);
        controlDpad.requestFocus();

        mNextText = (TextView) findViewById(R.id.movingmap_next);
        mModeText = (TextView) findViewById(R.id.movingmap_mode);
        mRoller = (RollerView) findViewById(R.id.roller);
        mRoller.addClickingListener(this);

        mModeText.setOnClickListener(this);
        // Tags carry the control ids read by the send paths: 100 for mode, 101 for next, and 20 to
        // 24 for the pad keys below.
        mModeText.setTag(100);
        mNextText.setTag(101);

        // Pad keys 0 to 4 select up, down, left, right and enter, so each image's tag is its key
        // plus 20 (up 20, down 21, left 22, right 23, enter 24).
        mDownImageView = controlDpad.findPadControlByKey(1);
        mUpImageView  = controlDpad.findPadControlByKey(0);
        mRightImageView = controlDpad.findPadControlByKey(3);
        mLeftImageView = controlDpad.findPadControlByKey(2);
        mEnterImageView = controlDpad.findPadControlByKey(4);
        mDownImageView.setTag(21);
        mUpImageView.setTag(20);
        mRightImageView.setTag(23);
        mLeftImageView.setTag(22);
        mEnterImageView.setTag(24);

        // The idle background gets no tag; it only receives the idle image in setUpView.
        mIdelImageView = controlDpad.getIdleBackground();
    }

    private void showRoller(boolean show) {
        if (show) {
            // The background is applied again on every show, so mColorSetting must be set by then.
            mRoller.setBackgroundColor(mColorSetting.getMenuBgColor());
            mRoller.setVisibility(VISIBLE);
        } else {
            mRoller.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is unboxed for the comparison, so the clicked view must carry an Integer tag.
        // Mode (100) opens the roller instead of sending; any other id sends PRESSED with an empty
        // value.
        Integer controlId = (Integer) view.getTag();
        if (controlId != 100) {
            if(controlMessageSender!=null){
                controlMessageSender.onReceive (widgetInfo, controlId, "", ButtonStatus.PRESSED);
            }
        } else {
            showRoller(true);
        }
    }

    private void setUpView() {
        widgetInfo.getTypeInfo().getImg();
        // Pad images come from this fixed base name plus a suffix, for example the base name plus
        // "_nTop" for the up key.
        final String typeImage = "ent_src_dvd";
        //Load the resources for our buttons
        mResourceManager.setImageBitmap (mDownImageView, typeImage + IMG_SUFFIX_DOWN, ImageKind.PAD);
        mResourceManager.setImageBitmap (mUpImageView,   typeImage + IMG_SUFFIX_UP, ImageKind.PAD);
        mResourceManager.setImageBitmap (mRightImageView, typeImage + IMG_SUFFIX_RIGHT, ImageKind.PAD);
        mResourceManager.setImageBitmap (mLeftImageView,  typeImage + IMG_SUFFIX_LEFT, ImageKind.PAD);
        mResourceManager.setImageBitmap (mEnterImageView, typeImage + IMG_SUFFIX_ENTER, ImageKind.PAD);
        mResourceManager.setImageBitmap (mIdelImageView,  typeImage + IMG_SUFFIX_IDEL, ImageKind.PAD);

        setTextLabels();

        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(mNextText);
    }

    private void setTextLabels() {
        // Reads the foreground color, so setColorSetting must have been called first. Each label
        // is set only when its control is defined; a missing control keeps the layout's default
        // text.
        int fgColor = mColorSetting.getFgColor();

        ControlInfo controlInfo = widgetInfo.getControlInfo(101);
        if(controlInfo!=null){
            mNextText.setText(Localization.localize(controlInfo.getLabel()));
            mNextText.setTextColor(fgColor);
            UITool.setAlphaSelector(mNextText);
        }

        controlInfo = widgetInfo.getControlInfo(100);
        if (controlInfo != null) {
            mModeText.setText(Localization.localize(controlInfo.getLabel()));
            mModeText.setTextColor(fgColor);
            UITool.setAlphaSelector(mModeText);
        }

        // The enter label is passed to the pad as given, without localization.
        controlInfo = widgetInfo.getControlInfo(24);
        if (controlInfo != null) {
            controlDpad.setEnterText(controlInfo.getLabel());
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        controlMessageSender = actionMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
    }

    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent event) {
        StatusResponse response = event.response;
        // Only replies for widget type 12, this widget's instance key (compared ignoring case) and
        // control 100 pass.
        if (response.getWidgetTypeIdInt() != 12 ||
                !widgetInfo.getWidgetInstanceKey().equalsIgnoreCase(response.getWidgetInstanceKey()) ||
                response.getControlIdInt() != 100)
            return;

        // The index stays 0 when no item key equals the reply value, so an unknown mode moves the
        // roller to the first item. With keys A, B, C and value B, the index becomes 1.
        int currentIndex = 0;
        for (DataMapType.ItemList.Item item : items) {
            if (item.getKey().equals(response.getValue())) {
                UITool.setAlphaSelector(mModeText);
                currentIndex = items.indexOf(item);
                break;
            }
        }
        mRoller.setCurrentItem(currentIndex, false);
    }

    @Override
    public void onItemClicked(RollerView roller, int id) {
        // id is used as a position in items, which matches because the roller adapter was built
        // from items in the same order; the item's key is sent for control 100, then the roller is
        // hidden.
        DataMapType.ItemList.Item mode = items.get(id);
        sendAction(100, mode.getKey(), ButtonStatus.NONE);
        showRoller (false);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        // Registers on the event bus so onStatusMessageArrived receives status events;
        // onDetachedFromWindow undoes this.
        EventBus.register(this);  //For updates

        //inorder to receive the data of the status response.
        CabinRemote.getApp().getCabinProxy().register(this.widgetInfo);

        // setUpView reads colors and widgetInfo and runs before the roller is filled, so both must
        // be set by now.
        setUpView();

        ControlInfo modeControlInfo = widgetInfo.getControlInfo(100); //this is for our mode
        // A missing control or a null list leaves the roller without an adapter and items null.
        items = modeControlInfo != null ? modeControlInfo.getDataMapInfo().getItemList() : null;
        //Update mRoller list
        if (items != null) {
            // The roller shows the item values as text, while sends use the key at the same index.
            ArrayList<String> modesList = new ArrayList<String>();
            for (DataMapType.ItemList.Item mode : items) {
                modesList.add (mode.getValue());
            }
            RollerTextAdapter adapter = new RollerTextAdapter (getContext(), modesList);
            adapter.setTextColor (mColorSetting.getFgColor());
            mRoller.setViewAdapter (adapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops status delivery once the view leaves the window.
        EventBus.unregister(this);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
        controlDpad.setColorSetting(colorSetting);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void onContinuesPress(ControlImageView imageView) {
        // Sends PRESSED with the held image's control id tag.
        sendAction(ButtonStatus.PRESSED, imageView);
    }

    /**
     * Reads the control id from the image's tag and sends it with an empty value; the action is
     * dropped when no sender is set.
     */
    private void sendAction(ButtonStatus status, ImageView imageView) {
        Integer controlId = (Integer) imageView.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, controlId, "", status);
        }
    }

    private void sendAction(Integer controlId, String value, ButtonStatus status) {
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, controlId, value, status);
        }
    }

    //PressAndReleaseListener
    @Override
    public void onPressAndRelease(ButtonStatus status, ImageView imageView) {
        // Forwards whatever status the pad reports, together with the image's tag id.
        sendAction (status, imageView);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus status) {
        // The pressed view is dimmed to 0.2 and restored to 1 on move, cancel or release. Only
        // release and cancel send RELEASED; move sends nothing.
        view.setAlpha(1f);
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus status) {
        // Cancel is handled exactly as a release: alpha is restored and RELEASED is sent.
        onTouchReleased(view, status);
    }

    @Override
    public void onTouchReleased(View view, ButtonStatus status) {
        view.setAlpha(1f);
        // The status argument is not used; RELEASED is always sent for the view's tag id.
        Integer controlId = (Integer) view.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, controlId, "", ButtonStatus.RELEASED);
        }
    }

    @Override
    public void onTouchPressed(View view, ButtonStatus status) {
        // Dims the view as press feedback and sends PRESSED for its tag id; the matching release
        // or cancel restores full alpha.
        view.setAlpha(0.2f);
        Integer controlId = (Integer) view.getTag();
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, controlId, "", ButtonStatus.PRESSED);
        }
    }
}
