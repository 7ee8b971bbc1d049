/*
 * Shows seven tinted playback image buttons, with a play-only button and an on/off button, and
 * turns their touches into command messages. The constructors inflate the layout, find the
 * buttons, register them with a touch-events helper that calls back into this view, store each
 * button's integer command code in its view tag, and resize the inner layout from dimension
 * resources. Hosts must call setColorSetting before attachWidgetInfo, which paints the icons in
 * the stored foreground colour. Presses and releases send the touched button's tag code through
 * the message sender, if one is set; incoming status events change nothing.
 */
package com.galtebex.venue.cabinremote.ui.widget.cd;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;

public class CDLayout7 extends LinearLayout implements ActionAwareWidget, OnTouchEventsListener {

	public static final int VIEW_PLAY_PAUSE = 0;
	public static final int VIEW_MENU = 1;
	
	private static final String IMG_NAME_PLAY_SKIP_BACK = "ent_play_cdPrev";
	private static final String IMG_NAME_PLAY_REWD = "ent_play_rewd";
	private static final String IMG_NAME_PLAY = "ent_play";
	private static final String IMG_NAME_PLAY_FFWD = "ent_play_ffwd";
	private static final String IMG_NAME_SKIP_FWD = "ent_play_cdNext";
	private static final String IMG_NAME_PLAY_STOP = "ent_play_stop";
	private static final String IMG_NAME_PLAY_ON_OFF = "ent_play_cdOn";
	
	private ResourceManager mResourceManager;
	/**
	 * Null until setColorSetting runs; setMenuBitMap reads it without a null check.
	 */
	private ColorSetting mColorSettings;
	
	private ImageView mSkipBackButton;
	private ImageView mRewindButton;
	private ImageView mPlayButton;
	private ImageView mFastFwdButton;
	private ImageView mSkipNextButton;
	private ImageView mStopButton;
	private ImageView mOnOffButton;
	
	private WidgetInfo mWidgetInfo;
	/**
	 * Null until setControlMessageSender runs, and while it is null touches send nothing.
	 */
	private ActionMessageSender mControlMessageSender;
	
	private OnTouchEventsState mOnTouchEventsState;
	
	public CDLayout7(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	public CDLayout7(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public CDLayout7(Context context) {
		super(context);
		init(null);
	}
	
	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}
	
	private void init(AttributeSet attrs, int defStyle) {
		// attachToRoot is true, so the inflated buttons become children of this layout and the
		// findViewById calls below search them; each id must name an ImageView or the casts fail.
		LayoutInflater.from(getContext()).inflate(R.layout.view_cd_layout7, this, true);
        
        mResourceManager = CabinRemote.getApp().getResourceManager();
        mSkipBackButton = (ImageView) findViewById(R.id.cd_btn_skip_back);
        mRewindButton = (ImageView) findViewById(R.id.cd_btn_rewd);
        mPlayButton = (ImageView) findViewById(R.id.cd_btn_play);
        mFastFwdButton = (ImageView) findViewById(R.id.cd_btn_ffwd);
        mSkipNextButton = (ImageView) findViewById(R.id.cd_btn_skip_fwd);
        mStopButton = (ImageView) findViewById(R.id.cd_btn_stop);
        mOnOffButton = (ImageView) findViewById(R.id.cd_btn_on_off);
     
      //Touch stuff
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        // This view gets the press, release, cancel and move callbacks for all seven buttons
        // registered below; a button added there also needs an Integer tag, or sendAction passes a
        // null code.
        mOnTouchEventsState.setTouchListener(this);
		mOnTouchEventsState.setOnTouchEventsListener(mRewindButton);
		mOnTouchEventsState.setOnTouchEventsListener(mFastFwdButton);
		mOnTouchEventsState.setOnTouchEventsListener(mSkipBackButton);
		mOnTouchEventsState.setOnTouchEventsListener(mPlayButton);
		mOnTouchEventsState.setOnTouchEventsListener(mSkipNextButton);
		mOnTouchEventsState.setOnTouchEventsListener(mStopButton);
		mOnTouchEventsState.setOnTouchEventsListener(mOnOffButton);
      
		// Each button carries the command code it sends
		mSkipBackButton.setTag((Integer) 256);
		mRewindButton.setTag((Integer) 5);
		mPlayButton.setTag((Integer) 1);
		mFastFwdButton.setTag((Integer) 4);
		mSkipNextButton.setTag((Integer) 255);
		mStopButton.setTag((Integer) 2);
		mOnOffButton.setTag((Integer) 40);
		
		// The inner layout's LayoutParams are cast to LinearLayout.LayoutParams, which holds only
		// while its parent is a LinearLayout.
		View layout = findViewById(R.id.cd_layout_7);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
		CabinRemote theApplication = CabinRemote.getApp();
        // getDimensionPixelSize converts the dimension resources to whole pixels for the current
        // display density. The params object is changed in place without setLayoutParams, which
        // works because this runs before the view is first measured.
        params.width = theApplication.getResources().getDimensionPixelSize(R.dimen.custom_width);
        params.height = theApplication.getResources().getDimensionPixelSize(R.dimen.custom_height);
	}
	
	/**
	 * Tints every icon with one foreground colour using SRC_IN, which under the usual Porter-Duff
	 * rule keeps each image's alpha shape and replaces its colours.
	 */
	private void setMenuBitMap() {
		
		int foreStaticColor = mColorSettings.getFgColor();		
		
		mResourceManager.setImageBitmap(mSkipBackButton, IMG_NAME_PLAY_SKIP_BACK,
				ImageKind.BUTTON, foreStaticColor, PorterDuff.Mode.SRC_IN);		
		
		mResourceManager.setImageBitmap(mRewindButton, IMG_NAME_PLAY_REWD,
				ImageKind.BUTTON, foreStaticColor, PorterDuff.Mode.SRC_IN);
		
		mResourceManager.setImageBitmap(mPlayButton, IMG_NAME_PLAY,
				ImageKind.BUTTON, foreStaticColor, PorterDuff.Mode.SRC_IN);
		
		mResourceManager.setImageBitmap(mFastFwdButton, IMG_NAME_PLAY_FFWD,
				ImageKind.BUTTON, foreStaticColor, PorterDuff.Mode.SRC_IN);
		
		mResourceManager.setImageBitmap(mSkipNextButton, IMG_NAME_SKIP_FWD,
				ImageKind.BUTTON, foreStaticColor, PorterDuff.Mode.SRC_IN);
		
		mResourceManager.setImageBitmap(mStopButton, IMG_NAME_PLAY_STOP,
				ImageKind.BUTTON, foreStaticColor, PorterDuff.Mode.SRC_IN);
		mResourceManager.setImageBitmap(mOnOffButton, IMG_NAME_PLAY_ON_OFF,
			ImageKind.BUTTON, foreStaticColor, PorterDuff.Mode.SRC_IN);
	}
	
	@Override
	public void setControlMessageSender(ActionMessageSender sender) {
		mControlMessageSender = sender;
	}
	
	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		mWidgetInfo = widgetInfo;
		// Painting happens here, so mColorSettings must already be set or getFgColor throws a
		// NullPointerException.
		setMenuBitMap();
	}
	
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}
	
	@Override
	public void setColorSetting(ColorSetting colorSettings, ViewLocation location) {
		mColorSettings = colorSettings;
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
	}
	
	/**
	 * Reads the code back from the view tag and forwards it with an empty string and the touch
	 * status. Example: pressing skip forward sends 255 with the pressed status, and lifting sends
	 * 255 again with the released status, so one tap gives two messages.
	 */
	public void sendAction(ButtonStatus status, ImageView element) {
		Integer code = (Integer)element.getTag();
		if (mControlMessageSender != null) {
			mControlMessageSender.onReceive(mWidgetInfo, code, "", status);
		}
	}

	@Override
	public void onTouchPressed(View view, ButtonStatus status) {
		// Dims the button to 20% opacity while held; release, cancel and move all restore full
		// opacity.
		view.setAlpha(0.2f);
		sendAction(status, (ImageView) view);
		
	}

	@Override
	public void onTouchReleased(View view, ButtonStatus status) {
		view.setAlpha(1.0f);
		sendAction(status, (ImageView) view);
	}

	/**
	 * Cancel and move only restore opacity and send nothing, so a press that ends in cancel leaves
	 * the receiver without a matching release message.
	 */
	@Override
	public void onTouchCancel(View view, ButtonStatus status) {
		view.setAlpha(1.0f);		
		
	}

	@Override
	public void onTouchMove(View view, ButtonStatus status) {
		view.setAlpha(1.0f);
		
	}
	public View getWidgetView() {
		return this;
	}

}
