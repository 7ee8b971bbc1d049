/*
 * Shows a two-tab light control: a color panel and a white panel share one container, and only one
 * of them is visible at a time. Both panels come from helper objects (LightLayout45PopColor and
 * LightLayout37PopWhite) that are built in init. Two radio buttons in a TabControl drive the
 * switch through onClick, restyling themselves from the stored ColorSetting. The sender, status
 * events, widget info and color settings are passed on to both helpers. setColorSetting must run
 * before attachWidgetInfo or any click, because both of those read mColorSetting without a null
 * check.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class LightLayout45Pop extends RelativeLayout implements
	View.OnClickListener, ActionAwareWidget {

    private RadioButton buttonColor, buttonWhite;
    private TabControl colorWhiteChoice;
    private WidgetInfo widgetInfo;
    private ViewGroup viewGroup;
    private View colorView;
    private View whiteView;

    // This variable is used for all the layout.
    private ColorSetting mColorSetting;

    /**
     * Both helpers are assigned in init, which every constructor calls. The forwarding methods
     * still check each one for null before delegating.
     */
    LightLayout45PopColor lightLayout37PopColor = null;
    LightLayout37PopWhite lightLayout37PopWhite = null;
    private Activity activity;
    private Bundle bundl;

    public LightLayout45Pop(final Context context) {
	super(context);
	// The context must be an Activity, or construction fails with a ClassCastException; the
	// helpers in init are built from this activity.
	activity = (Activity) context;
	init(null);
    }

    public LightLayout45Pop(final Context context, final AttributeSet attrs) {
	super(context, attrs);
	activity = (Activity) context;
	init(attrs);
    }

    public LightLayout45Pop(final Context context, final AttributeSet attrs,
	    final int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	activity = (Activity) context;
	init(attrs, defStyleAttr);
    }

    private void init(final AttributeSet attrs) {
	init(attrs, -1);
    }

    private void init(final AttributeSet attrs, final int defStyle) {

	// Inflates the layout straight into this view. It supplies the TabControl, the panel container
	// and the parent view that setColorSetting paints.
	inflate(getContext(), R.layout.view_lights_layout37, this);
	Log.error("view created", System.currentTimeMillis() + "");
	// One wrap-content params object is shared by both tab buttons as they are added to the
	// TabControl.
	RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	colorWhiteChoice = (TabControl) findViewById(R.id.lgt_colorwhite_choice);

	// Spectrum
	buttonColor = (RadioButton) inflate(getContext(),
		R.layout.tab_control_button, null);
	// onClick tells the two tabs apart by this id, so it must stay distinct from the white
	// button's id.
	buttonColor.setId(R.id.lights_color);
	buttonColor.setOnClickListener(this);
	buttonColor.setCompoundDrawablePadding(0);
	colorWhiteChoice.addView(buttonColor, params);

	// Mono
	buttonWhite = (RadioButton) inflate(getContext(),
		R.layout.tab_control_button, null);
	buttonWhite.setId(R.id.lights_white);
	buttonWhite.setOnClickListener(this);
	buttonWhite.setCompoundDrawablePadding(0);
	colorWhiteChoice.addView(buttonWhite, params);

	lightLayout37PopColor = new LightLayout45PopColor(activity);
	// Turns off the color helper's own bottom buttons before its panel is taken for embedding.
	lightLayout37PopColor.setBottomButtonsVisibility(false);
	colorView = lightLayout37PopColor.getColor_view();

	lightLayout37PopWhite = new LightLayout37PopWhite(activity);
	whiteView = lightLayout37PopWhite.getWhite_view();

	viewGroup = (ViewGroup) findViewById(R.id.AMAC_acropolis_NEO_Color);
	// Both panels are inserted at index 0, so the white panel ends up before the color panel in
	// the container. Hiding the white panel leaves the color panel showing by default.
	viewGroup.addView(colorView, 0);
	viewGroup.addView(whiteView, 0);
	whiteView.setVisibility(View.GONE);
	// Both tab buttons start hidden, so the user sees only the color panel unless the buttons are
	// made visible elsewhere.
	buttonColor.setVisibility(View.GONE);
	buttonWhite.setVisibility(View.GONE);
    }

    /**
     * The chosen tab gets a solid background with text in the tb color, and the other tab gets a
     * transparent background with text in the fg color. Both backgrounds are tinted fg with
     * SRC_ATOP, which paints only over the drawable's opaque pixels. The matching panel is then
     * shown and the other hidden. Clicks from any other id change nothing.
     */
    @Override
    public void onClick(final View v) {

	int id = v.getId();
	if (id == R.id.lights_color) {
	    buttonColor.setTextColor(mColorSetting.getTbColor());
	    buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
	    buttonColor.getBackground().setColorFilter(
		    mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

	    buttonWhite.setTextColor(mColorSetting.getFgColor());
	    buttonWhite
		    .setBackgroundResource(R.drawable.tab_last_button_transparent);
	    buttonWhite.getBackground().setColorFilter(
		    mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

	    whiteView.setVisibility(View.GONE);
	    colorView.setVisibility(View.VISIBLE);
	} else if (id == R.id.lights_white) {

	    buttonWhite.setTextColor(mColorSetting.getTbColor());
	    buttonWhite
		    .setBackgroundResource(R.drawable.tab_last_button_solid);
	    buttonWhite.getBackground().setColorFilter(
		    mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

	    buttonColor.setTextColor(mColorSetting.getFgColor());
	    buttonColor
		    .setBackgroundResource(R.drawable.tab_first_button_transparent);
	    buttonColor.getBackground().setColorFilter(
		    mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
	    colorView.setVisibility(View.GONE);
	    whiteView.setVisibility(View.VISIBLE);
	} else {
	    String resourceName = getResources().getResourceName(
		    v.getId());
	    // Get the selection
	    colorWhiteChoice.getCheckedRadioButtonId();
	}

    }

    /**
     * Passes the same sender to both helpers, so either panel can send actions.
     */
    @Override
    public void setControlMessageSender(final ActionMessageSender sender) {
	if (lightLayout37PopColor != null) {
	    lightLayout37PopColor.setControlMessageSender(sender);
	}
	if (lightLayout37PopWhite != null) {
	    lightLayout37PopWhite.setControlMessageSender(sender);

	}

    }

    /**
     * Every status event reaches both helpers, so each panel stays current even while it is
     * hidden.
     */
    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent stat) {
	if (lightLayout37PopColor != null) {
	    lightLayout37PopColor.onControlMessageReceived(stat);

	}
	if (lightLayout37PopWhite != null) {
	    lightLayout37PopWhite.onControlMessageReceived(stat);
	}
    }

    /**
     * Marks the color tab as checked and styles it as selected. The white tab is restyled as
     * unselected only if it is not checked.
     */
    @Override
    public void attachWidgetInfo(final WidgetInfo widgetInfo) {
	this.widgetInfo = widgetInfo;
	buttonColor.setChecked(true);

	// Initialize the default color tabs
	buttonColor.setTextColor(mColorSetting.getTbColor());
	buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
	buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(),
		PorterDuff.Mode.SRC_ATOP);

	if (!buttonWhite.isChecked()) {
	    buttonWhite.setTextColor(mColorSetting.getFgColor());
	    buttonWhite
		    .setBackgroundResource(R.drawable.tab_last_button_transparent);
	    buttonWhite.getBackground().setColorFilter(
		    mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
	}

	// The tab labels come from the control infos with ids 356 and 355. When a lookup returns null,
	// the localized "Spectrum" or "Mono" text is used instead.
	ControlInfo spectrumCi = this.widgetInfo
		.getControlInfo(356);
	ControlInfo monoCi = this.widgetInfo
		.getControlInfo(355);

	if (spectrumCi != null) {
	    buttonColor.setText(Localization.localize(spectrumCi.getLabel()));
	} else {
	    buttonColor.setText(Localization.localize("Spectrum"));
	}

	if (monoCi != null) {
	    buttonWhite.setText(Localization.localize(monoCi.getLabel()));
	} else {
	    buttonWhite.setText(Localization.localize("Mono"));
	}

	if (lightLayout37PopColor != null) {
	    lightLayout37PopColor.attachWidgetInfo(widgetInfo);
	}

	if (lightLayout37PopWhite != null) {
	    lightLayout37PopWhite.attachWidgetInfo(widgetInfo);
	}

    }

    @Override
    public WidgetInfo getWidgetInfo() {

	return widgetInfo;
    }

    @Override
    public void setColorSetting(final ColorSetting setting,
	    final ViewLocation location) {

	// Stores the setting for later use by onClick and attachWidgetInfo, then paints this view's
	// parent with the menu background color.
	mColorSetting = setting;

	findViewById(R.id.view_lightslayout37_parent).setBackgroundColor(
		mColorSetting.getMenuBgColor());

	if (lightLayout37PopColor != null) {
	    lightLayout37PopColor.setColorSetting(setting, location);
	}
	if (lightLayout37PopWhite != null) {
	    lightLayout37PopWhite.setColorSetting(setting, location);
	}
    }

    /**
     * The widget's view is this layout itself.
     */
    @Override
    public View getWidgetView() {
	return this;
    }

}
