/*
 * Builds a satellite-TV remote panel by inflating a fixed layout, finding its buttons, pad
 * segments and labels, and tagging each with the integer control id it sends. Plain buttons report
 * through onClick, which always sends a single PRESSED message, while the directional pad reports
 * through onPressAndRelease and forwards whatever status the pad gives. attachWidgetInfo styles
 * the buttons and fills labels from the configured controls, and it reads mColorSetting, so
 * setColorSetting has to run before attachWidgetInfo. Touches are only forwarded once
 * setControlMessageSender has supplied a sender.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.BackGroundFactory;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.ui.widget.component.SattvPad;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * A widget to display the SATTV pad.
 */
public abstract class SattvLayoutBase extends RelativeLayout implements ActionAwareWidget,  PressAndReleaseListener,View.OnClickListener  {


	/**
	 * Negative tag values for the controls, presets and tuning buttons; every other button tagged
	 * in init gets a positive control id, and onClick sends these constants exactly as it sends
	 * those ids.
	 */
	public static final int CONTROLS = -3;
	public static final int PRESETS = -4;
	public static final int TUNING = -15;

	/**
	 * Set in init from the application object; it must be assigned before the pad images are
	 * loaded at the end of init.
	 */
	protected ResourceManager mResourceManager;
	private SattvPad mSattvPad;
	private ImageView mMenuImageView;
	private ImageView mGuideImageView;
	private ImageView mPrevscreenImageView;
	private ImageView mPresetImageView;
	private ImageView mTuningImageView;
	private ImageView mControlImageView;
	private ImageView mExitImageView;
	private ImageView mInfoImageView;
	private ImageView mUpImageView;
	private ImageView mDownImageView;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	private ImageView mCenterImageView;
	private ImageView mTopImageView;
	private ImageView mBottomImageView;
	/**
	 * Taken from the pad's own idle background rather than looked up by id in the inflated layout.
	 */
	private ImageView mIdelImageView;

	/**
	 * Containers are only looked up here; they are protected so subclasses can reach them.
	 */
	protected View mPrevscreenContainer;
	protected View mPresetContainer;
	protected View mTuningContainer;
	protected View mControlsContainer;
	protected View mMenuContainer;
	protected View mInfoContainer;
	protected LinearLayout mColorButtonsContainer;

	private TextView mMenuTextView;
	private TextView mGuideTextView;
	private TextView mPresetTextView;
	private TextView mPrevscreenTextView;
	private TextView mControlTextView;
	private TextView mExitTextView;
	private TextView mTuningTextView;
	private TextView mInfoTextView;

	private Button mButtonRed;
	private Button mButtonGreen;
	private Button mButtonYellow;
	private Button mButtonBlue;

	/**
	 * Stays null until attachWidgetInfo runs; onClick and onPressAndRelease pass it on even while
	 * it is null.
	 */
	protected WidgetInfo mWidgetInfo;
	/**
	 * Null until setControlMessageSender; both touch handlers check it and drop the touch when it
	 * is null.
	 */
	protected ActionMessageSender mActionMessageSender;
	/**
	 * Null until setColorSetting; setUpView reads its foreground color, so attachWidgetInfo
	 * depends on it being set first.
	 */
	protected ColorSetting mColorSetting;



	public SattvLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	public SattvLayoutBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public SattvLayoutBase(Context context) {
		super(context);
		init(null);
	}

	/**
	 * Delegates with -1 as the style attribute.
	 */
	private void init(AttributeSet attrs) {

		init(attrs, -1);

	}

	/**
	 * Runs from every constructor, so it builds the whole view tree before any other method can be
	 * called. Inflating with attachToRoot true adds view_sattv_layout3 under this layout, which is
	 * why the findViewById calls below must come after it.
	 */
	protected void init(AttributeSet attrs, int defStyleAttr) {

		LayoutInflater.from(getContext()).inflate(R.layout.view_sattv_layout3, this, true);

		mResourceManager = CabinRemote.getApp().getResourceManager();

		mSattvPad = (SattvPad) this.findViewById(R.id.sattvPad1);
		// The pad fills its segments with color and reports its touches back to this widget
		// through onPressAndRelease.
		mSattvPad.forceColorFill();
		mSattvPad.setPressAndReleaseListener(this);

		mMenuImageView = (ImageView) this.findViewById(R.id.btn_ent_src_sattv_menu);
		mGuideImageView = (ImageView) this.findViewById(R.id.btn_ent_src_sattv_guide);
		mPrevscreenImageView = (ImageView) this.findViewById(R.id.btn_ent_src_sattv_prevscreen);
		mPresetImageView = (ImageView) this.findViewById(R.id.btn_ent_src_sattv_presetshow);
		mTuningImageView = (ImageView) this.findViewById(R.id.btn_ent_src_sattv_tuning);
		mControlImageView = (ImageView) this.findViewById(R.id.btn_ent_src_sattv_controls);
		mExitImageView = (ImageView) this.findViewById(R.id.btn_ent_src_sattv_exit);
		mInfoImageView = (ImageView) this.findViewById(R.id.btn_ent_src_sattv_info);

		mTopImageView = (ImageView) this.findViewById(R.id.sattv_pad_src_ptop);
		mBottomImageView = (ImageView) this.findViewById(R.id.sattv_pad_src_pbottom);
		mUpImageView = (ImageView) this.findViewById(R.id.sattv_pad_src_pup);
		mDownImageView = (ImageView) this.findViewById(R.id.sattv_pad_src_pdown);
		mLeftImageView = (ImageView) this.findViewById(R.id.sattv_pad_src_pleft);
		mRightImageView = (ImageView) this.findViewById(R.id.sattv_pad_src_pright);
		mCenterImageView = (ImageView) this.findViewById(R.id.sattv_pad_src_pcenter);

		mPrevscreenContainer = this.findViewById(R.id.sattv_prevscreen_container);
		mPresetContainer = this.findViewById(R.id.sattv_preset_container);
		mTuningContainer = this.findViewById(R.id.sattv_tuning_container);
		mControlsContainer = this.findViewById(R.id.sattv_controls_container);
		mInfoContainer = this.findViewById(R.id.sattv_info_container);
		mMenuContainer = this.findViewById(R.id.sattv_menu_container);
		mColorButtonsContainer = (LinearLayout) this.findViewById(R.id.sattv_color_buttons_container);

		mIdelImageView = mSattvPad.getIdleBackground();

		mMenuTextView = (TextView) this.findViewById(R.id.menuTextViewSATTV);
		mGuideTextView = (TextView) this.findViewById(R.id.guideTextViewSATTV);
		mPrevscreenTextView = (TextView) this.findViewById(R.id.prevscreenTextViewSATTV);
		mPresetTextView = (TextView) this.findViewById(R.id.presetTextViewSATTV);
		mControlTextView = (TextView) this.findViewById(R.id.controlTextViewSATTV);
		mTuningTextView = (TextView) this.findViewById(R.id.tuningTextViewSATTV);
		mExitTextView = (TextView) this.findViewById(R.id.exitTextViewSATTV);
		mInfoTextView = (TextView) this.findViewById(R.id.infoTextViewSATTV);


		mButtonRed = (Button) this.findViewById(R.id.btn_ent_src_sattv_red);
		mButtonGreen = (Button) this.findViewById(R.id.btn_ent_src_sattv_green);
		mButtonYellow = (Button) this.findViewById(R.id.btn_ent_src_sattv_yellow);
		mButtonBlue = (Button) this.findViewById(R.id.btn_ent_src_sattv_blue);

		// Tags carry the control ids sent with each press
		mDownImageView.setTag(Integer.valueOf(21));
		mUpImageView.setTag(Integer.valueOf(20));
		mRightImageView.setTag(Integer.valueOf(23));
		mLeftImageView.setTag(Integer.valueOf(22));
		mCenterImageView.setTag(Integer.valueOf(24));
		mTopImageView.setTag(Integer.valueOf(63));
		mBottomImageView.setTag(Integer.valueOf(59));
		// These three buttons carry the negative constants instead of control ids. The preset and
		// tuning labels in attachWidgetInfo are looked up under 300 and 249, not under these tags.
		mControlImageView.setTag(CONTROLS);
		mPresetImageView.setTag(PRESETS);
		mTuningImageView.setTag(TUNING);
		// Menu, guide, previous screen, exit and info use the same ids that attachWidgetInfo uses
		// to find their labels: 26, 206, 205, 232 and 202.
		mMenuImageView.setTag(Integer.valueOf(26));
		mGuideImageView.setTag(Integer.valueOf(206));
		mPrevscreenImageView.setTag(Integer.valueOf(205));
		mExitImageView.setTag(Integer.valueOf(232));
		mInfoImageView.setTag(Integer.valueOf(202));

		mButtonRed.setTag(Integer.valueOf(41));
		mButtonGreen.setTag(Integer.valueOf(42));
		mButtonYellow.setTag(Integer.valueOf(43));
		mButtonBlue.setTag(Integer.valueOf(44));

		// Only the eight image buttons and the four color buttons are registered for clicks; the
		// pad segments are not given a click listener here.
		mPrevscreenImageView.setOnClickListener(this);
		mPresetImageView.setOnClickListener(this);
		mControlImageView.setOnClickListener(this);
		mTuningImageView.setOnClickListener(this);
		mMenuImageView.setOnClickListener(this);
		mGuideImageView.setOnClickListener(this);
		mExitImageView.setOnClickListener(this);
		mInfoImageView.setOnClickListener(this);

		mButtonRed.setOnClickListener(this);
		mButtonGreen.setOnClickListener(this);
		mButtonYellow.setOnClickListener(this);
		mButtonBlue.setOnClickListener(this);

		// Pad images are loaded as PAD kind without a tint color, unlike the button icons in
		// setUpView, which are tinted with the foreground color.
		mResourceManager.setImageBitmap(mUpImageView, "ent_src_sattv_pUp", ImageKind.PAD);
		mResourceManager.setImageBitmap(mDownImageView, "ent_src_sattv_pDown", ImageKind.PAD);
		mResourceManager.setImageBitmap(mLeftImageView, "ent_src_sattv_pLeft", ImageKind.PAD);
		mResourceManager.setImageBitmap(mRightImageView, "ent_src_sattv_pRight", ImageKind.PAD);
		mResourceManager.setImageBitmap(mCenterImageView, "ent_src_sattv_pCenter", ImageKind.PAD);
		mResourceManager.setImageBitmap(mIdelImageView, "ent_src_sattv_pIdle", ImageKind.PAD);
		mResourceManager.setImageBitmap(mTopImageView, "ent_src_sattv_pTop", ImageKind.PAD);
		mResourceManager.setImageBitmap(mBottomImageView, "ent_src_sattv_pBottom", ImageKind.PAD);
	}

	@Override
	public void setControlMessageSender(ActionMessageSender actionMessageSender) {

		mActionMessageSender = actionMessageSender;
	}

	/**
	 * Incoming status events have no effect on this widget.
	 */
	@Override
	public void onControlMessageReceived(ReceivedStatusEvent controlMessage) {
		// Do nothing
	}

	/**
	 * Styles the buttons first, then replaces a label only when its control id is configured; a
	 * label whose control is missing keeps the text from the layout.
	 */
	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		mWidgetInfo = widgetInfo;
		setUpView();
		ControlInfo controlInfo;
		controlInfo = mWidgetInfo.getControlInfo(26);
		if (controlInfo != null) {
			mMenuTextView.setText(Localization.localize(controlInfo.getLabel()));
		}

		controlInfo = mWidgetInfo.getControlInfo(206);
		if (controlInfo != null) {
			mGuideTextView.setText(Localization.localize(controlInfo.getLabel()));
		}

		controlInfo = mWidgetInfo.getControlInfo(205);
		if (controlInfo != null) {
			// The presence of control 205 only decides whether the label is set; the text comes
			// from a string resource, not from the configured label.
			mPrevscreenTextView.setText(getResources().getString(R.string.label_sattv_prev_screen));
		}

		controlInfo = mWidgetInfo.getControlInfo(300);
		if (controlInfo != null) {
			mPresetTextView.setText(Localization.localize(controlInfo.getLabel()));
		}

		controlInfo = mWidgetInfo.getControlInfo(232);
		if (controlInfo != null) {
			mExitTextView.setText(Localization.localize(controlInfo.getLabel()));
		}

		controlInfo = mWidgetInfo.getControlInfo(24);
		if (controlInfo != null) {
			// The enter label is handed to the pad as configured, without going through
			// Localization.
			mSattvPad.setEnterText(controlInfo.getLabel());
		}

		controlInfo = mWidgetInfo.getControlInfo(249);
		if (controlInfo != null) {
			mTuningTextView.setText(Localization.localize(controlInfo.getLabel()));
		}

		// Set on every call, whether or not any control is configured for it.
		mControlTextView.setText(mResourceManager.getString("label_sattv_controls"));

        controlInfo = mWidgetInfo.getControlInfo(202);
        if (controlInfo != null) {
            mInfoTextView.setText(Localization.localize(controlInfo.getLabel()));
        }


	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}

	/**
	 * Applies the foreground color to the enter text, the pad and the eight button labels. The
	 * enter text view is looked up by id on each call rather than kept in a field.
	 */
	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
		mColorSetting = colorSetting;

		TextView enterTextView = (TextView) this.findViewById(R.id.sattv_pad_src_pcenter_text);
		enterTextView.setTextColor(colorSetting.getFgColor());

		mSattvPad.setColorSetting(mColorSetting);

		mMenuTextView.setTextColor(mColorSetting.getFgColor());
		mGuideTextView.setTextColor(mColorSetting.getFgColor());
		mPrevscreenTextView.setTextColor(mColorSetting.getFgColor());
		mPresetTextView.setTextColor(mColorSetting.getFgColor());
		mTuningTextView.setTextColor(mColorSetting.getFgColor());
		mControlTextView.setTextColor(mColorSetting.getFgColor());
		mExitTextView.setTextColor(mColorSetting.getFgColor());
        mInfoTextView.setTextColor(mColorSetting.getFgColor());
	}

	/**
	 * Loads each button icon tinted with the foreground color and gives each button a
	 * pressed/normal background selector. Menu, guide and exit use the simple backgrounds; tuning,
	 * previous screen, preset, controls and info use the slide backgrounds.
	 */
	private void setUpView() {
		BitmapDrawable simpleNormal = BackGroundFactory.getSimpleNormal(getContext());
		BitmapDrawable simpleActive = BackGroundFactory.getSimpleActive(getContext());
		BitmapDrawable slideNormal = BackGroundFactory.getSlideNormal(getContext());
		BitmapDrawable slideActive = BackGroundFactory.getSlideActive(getContext());

		int fgColor = mColorSetting.getFgColor();
		// With SRC_IN, the tint color is drawn only where the icon has pixels and keeps the icon's
		// alpha, so the icon's shape keeps its outline and takes on fgColor.
		PorterDuff.Mode fgMode = PorterDuff.Mode.SRC_IN;
		mResourceManager.setImageBitmap(mMenuImageView, "ent_src_sattv_menu", ImageKind.BUTTON, fgColor, fgMode);
		mResourceManager.setImageBitmap(mGuideImageView, "ent_src_sattv_guide", ImageKind.BUTTON, fgColor, fgMode);
		mResourceManager.setImageBitmap(mPrevscreenImageView, "ent_src_sattv_prevScreen", ImageKind.BUTTON, fgColor, fgMode);
		mResourceManager.setImageBitmap(mPresetImageView, "ent_src_sattv_presetShow", ImageKind.BUTTON, fgColor, fgMode);
		mResourceManager.setImageBitmap(mControlImageView, "ent_src_sattv_controls", ImageKind.BUTTON, fgColor, fgMode);
		mResourceManager.setImageBitmap(mExitImageView, "ent_src_sattv_exit", ImageKind.BUTTON, fgColor, fgMode);
		// The tuning button reuses an icon resource whose name is not in the sattv set.
		mResourceManager.setImageBitmap(mTuningImageView, "ent_src_xms_quickTune", ImageKind.BUTTON, fgColor, fgMode);
		mResourceManager.setImageBitmap(mInfoImageView, "ent_src_sattv_info", ImageKind.BUTTON, fgColor, fgMode);

		UITool.setSelector(mMenuImageView, simpleActive, simpleNormal, mColorSetting);
		UITool.setSelector(mGuideImageView, simpleActive, simpleNormal, mColorSetting);
		UITool.setSelector(mExitImageView, simpleActive, simpleNormal, mColorSetting);

		UITool.setSelector(mTuningImageView, slideActive, slideNormal, mColorSetting);
		UITool.setSelector(mPrevscreenImageView, slideActive, slideNormal, mColorSetting);
		UITool.setSelector(mPresetImageView, slideActive, slideNormal, mColorSetting);
		UITool.setSelector(mControlImageView, slideActive, slideNormal, mColorSetting);
		UITool.setSelector(mInfoImageView, slideActive, slideNormal, mColorSetting);
	}

	/**
	 * Views without a tag are ignored, and any tag is cast to Integer. A click always sends
	 * PRESSED with an empty string and no release. For example, the red button sends
	 * onReceive(mWidgetInfo, 41, "", PRESSED), and the presets button sends -4.
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			Integer tag = (Integer) v.getTag();
			if (mActionMessageSender != null) {
				mActionMessageSender.onReceive(mWidgetInfo, tag, "", ButtonStatus.PRESSED);
			}
		}
	}

	/**
	 * The control id is read from the touched segment's tag with no null check, and buttonStatus
	 * is forwarded unchanged. This lets pad keys send each state the pad reports, not just a
	 * press.
	 */
	@Override
	public void onPressAndRelease(ButtonStatus buttonStatus, ImageView imageView) {
		Integer controlId = (Integer)imageView.getTag();

		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(mWidgetInfo, controlId,"",  buttonStatus);
		}
	}

	/**
	 * The widget is its own view, so hosts add this layout directly.
	 */
	@Override
	public View getWidgetView() {
		return this;
	}

}
