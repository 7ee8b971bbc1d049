/*
 * Stage remote panel made of a five-key D-pad, a play/pause image, and menu, back and home
 * buttons, each mapped to a control id that is sent through the ActionMessageSender. init wires
 * the views and tags the D-pad keys, setColorSetting passes the colours to the D-pad, and
 * attachWidgetInfo registers the widget and runs setUpView. setUpView loads the images and fills
 * controlMap with each configured control's label. Clicks and D-pad releases use the view's tag as
 * the control id and send that control's label as the value. setColorSetting must run before
 * attachWidgetInfo, because setUpView reads the foreground colour from it.
 */
package com.galtebex.venue.cabinremote.ui.widget.stage;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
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
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class StageLayout0 extends RelativeLayout implements ActionAwareWidget, View.OnClickListener, PressAndReleaseListener {

	public static final int VIEW_PLAY_PAUSE = 0;
	public static final int VIEW_MENU = 1;
	/**
	 * These suffixes are appended to the widget type's image name. For example, a base name
	 * "stage" gives "stage_nBottom" for the down key and "stage_playPause" for the play/pause
	 * button.
	 */
	private static final String IMG_SUFFIX_UP = "_nTop";
	private static final String IMG_SUFFIX_DOWN = "_nBottom";
	private static final String IMG_SUFFIX_LEFT = "_nLeft";
	private static final String IMG_SUFFIX_RIGHT = "_nRight";
	private static final String IMG_SUFFIX_ENTER = "_nCenter";
	private static final String IMG_SUFFIX_IDEL = "_nIdle";
	private static final String IMG_SUFFIX_PLAY_PAUSE = "_playPause";
	private WidgetInfo widgetInfo;
	private ResourceManager mResourceManager;
	private ColorSetting mColorSetting;
	private Dpad controlDpad;
	private ImageView mUpImageView,mDownImageView,mLeftImageView,mRightImageView,mEnterImageView,mIdelImageView;
	private ImageView btnMenu,btnBack,btnHome,btnPlayPause;
	/**
	 * Maps a control id to its configured label and is filled only by setUpView. An id with no
	 * configured control has no entry, so sends for it carry a null value.
	 */
	private Map<Integer, String> controlMap;
	private ActionMessageSender controlMessageSender;

	public StageLayout0(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public StageLayout0(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public StageLayout0(Context context) {
		super(context);
		init(null);
	}

	/**
	 * The single-argument form passes -1 as the style, and the inflation below does not read it.
	 */
	public void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	public void init(AttributeSet attrs, int defStyle) {
		LayoutInflater.from(getContext()).inflate(R.layout.view_stage_layout0, this, true);
		controlMap = new HashMap<>();
		mResourceManager = CabinRemote.getApp().getResourceManager();
		controlDpad = ((Dpad) findViewById(R.id.pad_stage_control));
		controlDpad.forceColorFill();
		controlDpad.requestFocus();
		controlDpad.setPressAndReleaseListener(this);
		btnPlayPause = (ImageView) findViewById(R.id.btn_play_pause);
		btnPlayPause.setTag(19);
		btnPlayPause.setOnClickListener(this);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		// The menu, back and home images get no tag here, so a click on them reaches onClick with
		// control id 0. The matching text views get ids 26, 27 and 99 in setUpView.
		btnMenu.setOnClickListener(this);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnHome = (ImageView) findViewById(R.id.btn_home);
		btnHome.setOnClickListener(this);
		// D-pad key 0 fills the up view, 1 down, 2 left, 3 right and 4 enter. The tags set below
		// are the ids sent on release: up 20, down 21, left 22, right 23, enter 24.
		mDownImageView = controlDpad.findPadControlByKey(1);
		mUpImageView = controlDpad.findPadControlByKey(0);
		mRightImageView = controlDpad.findPadControlByKey(3);
		mLeftImageView = controlDpad.findPadControlByKey(2);
		mEnterImageView = controlDpad.findPadControlByKey(4);
		mIdelImageView = controlDpad.getIdleBackground();
		mDownImageView.setTag(21);
		mUpImageView.setTag(20);
		mRightImageView.setTag(23);
		mLeftImageView.setTag(22);
		mEnterImageView.setTag(24);
	}

	@Override
	public void onClick(View btn) {
		// The tag decides the control id: a String tag is parsed, an Integer tag is used directly,
		// and a missing tag or a tag of another type leaves 0.
		Integer controlId = 0;
		if (btn.getTag() instanceof String) {
			controlId = Integer.parseInt((String) btn.getTag());
		} else if (btn.getTag() instanceof Integer) {
			controlId = (Integer) btn.getTag();
		}
		if (controlMessageSender != null) {
			// The value is the label stored for that id in controlMap, or null if none was
			// configured.
			controlMessageSender.onReceive(widgetInfo, controlId, controlMap.get(controlId), ButtonStatus.NONE);
		}
	}

	private void setUpView() {
		String suffix = widgetInfo.getTypeInfo().getImg();
		String imgName = suffix + IMG_SUFFIX_DOWN;
		mResourceManager.setImageBitmap(mDownImageView, imgName, ImageKind.PAD);
		imgName = suffix + IMG_SUFFIX_UP;
		mResourceManager.setImageBitmap(mUpImageView, imgName, ImageKind.PAD);
		imgName = suffix + IMG_SUFFIX_RIGHT;
		mResourceManager.setImageBitmap(mRightImageView, imgName, ImageKind.PAD);
		imgName = suffix + IMG_SUFFIX_LEFT;
		mResourceManager.setImageBitmap(mLeftImageView, imgName, ImageKind.PAD);
		imgName = suffix + IMG_SUFFIX_ENTER;
		mResourceManager.setImageBitmap(mEnterImageView, imgName, ImageKind.PAD);
		imgName = suffix + IMG_SUFFIX_IDEL;
		mResourceManager.setImageBitmap(mIdelImageView, imgName, ImageKind.PAD);
		int fgColor = mColorSetting.getFgColor();
		PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
		imgName = suffix + IMG_SUFFIX_PLAY_PAUSE;
		// The play/pause image is tinted with the foreground colour twice: once through the
		// resource manager call and again on its drawable.
		mResourceManager.setImageBitmap(btnPlayPause, imgName, ImageKind.BUTTON,fgColor,mode);
		btnPlayPause.getDrawable().setColorFilter(fgColor,mode);
		UITool.setAlphaSelector(btnPlayPause);
		// The menu (26), back (27) and home (99) text views are wired to onClick with their ids
		// even when no control is configured. Only a configured control sets their text, colour
		// and map entry.
		Integer controlId = 26;
		ControlInfo info = widgetInfo.getControlInfo(controlId);
		TextView tv = (TextView) findViewById(R.id.btn_menu_txt);
		tv.setOnClickListener(this);
		tv.setTag(controlId);
		if (info != null) {
			tv.setText(Localization.localize(info.getLabel()));
			tv.setTextColor(fgColor);
			UITool.setAlphaSelector(tv);
			controlMap.put(controlId, info.getLabel());
		}
		controlId = 27;
		info = widgetInfo.getControlInfo(controlId);
		tv = (TextView) findViewById(R.id.btn_back_txt);
		tv.setOnClickListener(this);
		tv.setTag(controlId);
		if (info != null) {
			tv.setText(Localization.localize(info.getLabel()));
			tv.setTextColor(fgColor);
			UITool.setAlphaSelector(tv);
			controlMap.put(controlId, info.getLabel());
		}
		controlId = 99;
		info = widgetInfo.getControlInfo(controlId);
		tv = (TextView) findViewById(R.id.btn_home_txt);
		tv.setOnClickListener(this);
		tv.setTag(controlId);
		if (info != null) {
			tv.setText(Localization.localize(info.getLabel()));
			tv.setTextColor(fgColor);
			UITool.setAlphaSelector(tv);
			controlMap.put(controlId, info.getLabel());
		}
		info = widgetInfo.getControlInfo(24);
		if (info != null) {
			// The enter label reaches the D-pad without localisation, unlike the localised labels
			// on the text views.
			controlDpad.setEnterText(info.getLabel());
			controlMap.put(24, info.getLabel());
		}
		// Play/pause (19) and the four direction keys (20 to 23) only need map entries, because
		// their images already come from the suffixes above.
		info = widgetInfo.getControlInfo(19);
		if (info != null) {
			controlMap.put(19, info.getLabel());
		}
		info = widgetInfo.getControlInfo(20);
		if (info != null) {
			controlMap.put(20, info.getLabel());
		}
		info = widgetInfo.getControlInfo(21);
		if (info != null) {
			controlMap.put(21, info.getLabel());
		}
		info = widgetInfo.getControlInfo(22);
		if (info != null) {
			controlMap.put(22, info.getLabel());
		}
		info = widgetInfo.getControlInfo(23);
		if (info != null) {
			controlMap.put(23, info.getLabel());
		}
	}

	@Override
	public void setControlMessageSender(ActionMessageSender sender) {
		this.controlMessageSender = sender;
	}

	@Override
	public void attachWidgetInfo(WidgetInfo info) {
		this.widgetInfo = info;
		// Registers with the event bus and the cabin proxy before building the view;
		// onDetachedFromWindow undoes only the event bus registration.
		EventBus.register(this);
		CabinRemote.getApp().getCabinProxy().register(info);
		setUpView();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.unregister(this);
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return widgetInfo;
	}

	@Override
	public void setColorSetting(ColorSetting settings,ViewLocation viewLocation) {
		mColorSetting = settings;
		// Only the D-pad receives colours here; the text and play/pause colours are applied later
		// in setUpView.
		controlDpad.setColorSetting(mColorSetting);
	}

	@Override
	public void onPressAndRelease(ButtonStatus action, ImageView view) {
		// The tag is cast straight to Integer, which holds for the five D-pad key views tagged in
		// init.
		Integer controlId = (Integer)view.getTag();
		// Press events are ignored; only the release is sent, and it is sent with status NONE
		// rather than RELEASED.
		if((controlMessageSender != null)&&(action == ButtonStatus.RELEASED)){
			controlMessageSender.onReceive(widgetInfo, controlId, controlMap.get(controlId), ButtonStatus.NONE);
		}
	}

	@Subscribe
	public void onStatusMessageArrived(ReceivedStatusEvent event) {
		// Ignore status message arrived
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		// Ignore status message arrived
	}

	@Override
	public View getWidgetView() {
		return this;
	}
}
