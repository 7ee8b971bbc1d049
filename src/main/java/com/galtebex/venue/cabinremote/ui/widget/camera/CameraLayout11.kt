package com.galtebex.venue.cabinremote.ui.widget.camera

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galtebex.venue.cabinremote.R
import com.galtebex.venue.cabinremote.core.CabinRemote
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo
import com.galtebex.venue.cabinremote.data.resource.ImageKind
import com.galtebex.venue.cabinremote.data.resource.ResourceManager
import com.galtebex.venue.cabinremote.ui.ColorSetting
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation
import com.galtebex.venue.cabinremote.ui.widget.component.ControlImageView
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndHoldListener
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener
import com.galtebex.venue.cabinremote.util.Localization

import java.util.Locale

/**
 * Pan camera control that combines a directional pad with two touch-tracked radio buttons and
 * forwards each gesture to an ActionMessageSender as a numeric control id. Pad images carry their
 * id in the view tag. The two radio buttons use fixed ids 405 and 406.
 */
class CameraLayout11 : LinearLayout, ActionAwareWidget, View.OnClickListener,
        OnTouchEventsListener, PressAndHoldListener, PressAndReleaseListener, ControlImageView.ContinuesPressListener {

    /**
     * Set only by attachWidgetInfo. setUpView dereferences it with !!, so the view cannot be built
     * before a WidgetInfo is attached.
     */
    private var mWidgetInfo: WidgetInfo? = null
    private var mControlDPad: Dpad? = null
    private var panTele: RadioButton? = null
    private var panWide: RadioButton? = null
    private var home: TextView? = null
    private var mOnTouchEventsState: OnTouchEventsState? = null
    /**
     * Must be set through setColorSetting before attachWidgetInfo runs, because setUpView and the
     * touch handlers read fgColor with !! and would throw if it were still null.
     */
    private var mColorSetting: ColorSetting? = null
    /**
     * May stay null; both sendAction overloads then drop the action without reporting it.
     */
    private var mActionMessageSender: ActionMessageSender? = null
    private var mResourceManager: ResourceManager? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Inflating with attachToRoot true makes the layout's children part of this view, which is
     * what lets the findViewById calls below resolve. Neither attrs nor defStyleAttr is read here.
     */
    private fun init(attrs: AttributeSet?, defStyleAttr: Int = -1) {
        LayoutInflater.from(context).inflate(R.layout.view_camera_layout11, this, true)
        mResourceManager = CabinRemote.getResourceManager()
        // One OnTouchEventsState serves both radio buttons and reports their touches back to this
        // class through the OnTouchEventsListener callbacks.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate()
        mOnTouchEventsState!!.setTouchListener(this)
        panWide = findViewById<View>(R.id.pan_wide_RadioButton) as RadioButton
        mOnTouchEventsState!!.setOnTouchEventsListener(panWide!!)
        panTele = findViewById<View>(R.id.pan_tele_RadioButton) as RadioButton
        mOnTouchEventsState!!.setOnTouchEventsListener(panTele!!)
        // Unlike the two pan buttons, this view gets no touch listener, so it only receives colors
        // in setUpView.
        home = findViewById<View>(R.id.home_pan_RadioButton) as TextView

        mControlDPad = findViewById<View>(R.id.camera_set_item_dpad) as Dpad
        // The pad's click, press-and-hold and press-and-release events all come back to this
        // class, so pad actions are sent from the listener overrides below.
        mControlDPad!!.forceColorFill()
        mControlDPad!!.requestFocus()
        mControlDPad!!.setOnClickListener(this)
        /*Press and Hold Event.*/
        mControlDPad!!.setPressAndHoldListener(this)
        /*Press and Release Event.*/
        mControlDPad!!.setPressAndReleaseListener(this)
    }

    private fun setUpView() {
        // Pad keys map as follows: 0 is up, 1 is down, 2 is left, 3 is right and 4 is center. For
        // example, key 1 is tagged 401, and a press on that image later sends 401 through
        // sendAction.
        val downDPad = mControlDPad!!.findPadControlByKey(1)
        val upDPad = mControlDPad!!.findPadControlByKey(0)
        val rightDPad = mControlDPad!!.findPadControlByKey(3)
        val leftDPad = mControlDPad!!.findPadControlByKey(2)
        val centerDPad = mControlDPad!!.findPadControlByKey(4)
        val idleBackground = mControlDPad!!.idleBackground

        downDPad.tag = ACTION_DOWN
        upDPad.tag = ACTION_UP
        rightDPad.tag = ACTION_RIGHT
        leftDPad.tag = ACTION_LEFT
        centerDPad.tag = ACTION_CENTER


        // Each image name is the prefix joined with a direction suffix. The down pad, for example,
        // loads "cameraPan_nBottom" as a PAD image.
        mResourceManager!!.setImageBitmap(
                downDPad,
                IMG_PREFIX + IMG_SUFFIX_DOWN, ImageKind.PAD)
        mResourceManager!!.setImageBitmap(
                upDPad,
                IMG_PREFIX + IMG_SUFFIX_UP, ImageKind.PAD)
        mResourceManager!!.setImageBitmap(
                rightDPad,
                IMG_PREFIX + IMG_SUFFIX_RIGHT, ImageKind.PAD)
        mResourceManager!!.setImageBitmap(
                leftDPad,
                IMG_PREFIX + IMG_SUFFIX_LEFT, ImageKind.PAD)
        mResourceManager!!.setImageBitmap(
                centerDPad,
                IMG_PREFIX + IMG_SUFFIX_CENTER, ImageKind.PAD)
        mResourceManager!!.setImageBitmap(
                idleBackground,
                IMG_PREFIX + IMG_SUFFIX_IDLE, ImageKind.PAD)

        // Pan wide
        val homePan = mWidgetInfo!!.getControlInfo(406)
        // The label is replaced only when the widget config defines control 406. Otherwise the
        // text from the inflated layout remains.
        if (homePan != null)
            panWide!!.text = Localization.localize(homePan.label)
        // Only an unchecked button is reset to the idle look. A checked button keeps whatever
        // background and text color it already has.
        if (!panWide!!.isChecked) {
            panWide!!.setTextColor(mColorSetting!!.fgColor)
            panWide!!.setBackgroundResource(R.color.transparent)
        }

        // Pan tele
        val homeTilt = mWidgetInfo!!.getControlInfo(405)
        if (homeTilt != null)
            panTele!!.text = Localization.localize(homeTilt.label)
        if (!panTele!!.isChecked) {
            panTele!!.setTextColor(mColorSetting!!.fgColor)
            panTele!!.setBackgroundResource(R.color.transparent)
        }
        if (mColorSetting!! != null) {
            if (home != null) {
                home!!.setTextColor(mColorSetting!!.fgColor)
            }
            if (home != null) {
                home!!.setBackgroundResource(R.color.transparent)
            }
        }
    }

    override fun setControlMessageSender(actionMessageSender: ActionMessageSender) {
        this.mActionMessageSender = actionMessageSender
    }

    override fun onControlMessageReceived(actionMessage: ReceivedStatusEvent) {
        val response = actionMessage.response

        // A status response is matched to this widget by its widget type "15" and its instance id.
        if ("15" == response.widgetTypeId) {
            if (mWidgetInfo!!.instanceIdInt == response.instanceIdInt) {
            }
        }
    }

    override fun onClick(v: View) {} //no-op

    /**
     * The value sent is the button status as a lowercase string, converted with Locale.ENGLISH so
     * that the result does not depend on the device language. The status argument itself is sent
     * as NONE.
     */
    override fun onTouchPressed(view: View, buttonStatus: ButtonStatus) {
        val id = view.id
        when (id) {
            R.id.pan_tele_RadioButton -> {
                sendAction(405, buttonStatus.toString().toLowerCase(Locale.ENGLISH), ButtonStatus.NONE)
                panTele!!.setBackgroundResource(R.drawable.lgt_off_checked)
                // SRC_IN tints only the drawable's opaque pixels with the foreground color. The
                // white text then stands out against that tint.
                panTele!!.background.setColorFilter(mColorSetting!!.fgColor, PorterDuff.Mode.SRC_IN)
                panTele!!.setTextColor(ContextCompat.getColor(context, R.color.White))
            }
            R.id.pan_wide_RadioButton -> {
                sendAction(406, buttonStatus.toString().toLowerCase(Locale.ENGLISH), ButtonStatus.NONE)
                panWide!!.setBackgroundResource(R.drawable.lgt_off_checked)
                panWide!!.background.setColorFilter(mColorSetting!!.fgColor, PorterDuff.Mode.SRC_IN)
                panWide!!.setTextColor(ContextCompat.getColor(context, R.color.White))
            }
        }
        // updatePopOverUI acts only on RELEASED, so a press that arrives with any other status
        // changes nothing further here.
        updatePopOverUI(view, buttonStatus)

    }

    /**
     * Release and cancel share this path. The button is restored and the second action is sent
     * only when the status passed in is RELEASED.
     */
    override fun onTouchReleased(view: View, buttonStatus: ButtonStatus) {
        updatePopOverUI(view, buttonStatus)
    }

    override fun onTouchCancel(view: View, buttonStatus: ButtonStatus) {
        updatePopOverUI(view, buttonStatus)
    }

    override fun onTouchMove(view: View, buttonStatus: ButtonStatus) {
        //no-op
    }

    /**
     * Call this help method to update UI when on Touch-Pressed or Released.
     */
    private fun updatePopOverUI(view: View, buttonStatus: ButtonStatus) {
        val id = view.id
        when (id) {
            // On release, the same control id is sent again with the released value, so a full tap
            // produces two actions: one from onTouchPressed and this one.
            R.id.pan_tele_RadioButton -> if (buttonStatus == ButtonStatus.RELEASED) {
                sendAction(405, buttonStatus.toString().toLowerCase(Locale.ENGLISH), ButtonStatus.NONE)
                panTele!!.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                panTele!!.setTextColor(mColorSetting!!.fgColor)
                // Setting a background resource replaces the tinted drawable from onTouchPressed.
                // This ensures the color filter does not remain after release.
                panTele!!.setBackgroundResource(R.color.transparent)
            }
            R.id.pan_wide_RadioButton -> if (buttonStatus == ButtonStatus.RELEASED) {
                sendAction(406, buttonStatus.toString().toLowerCase(Locale.ENGLISH), ButtonStatus.NONE)
                panWide!!.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                panWide!!.setTextColor(mColorSetting!!.fgColor)
                panWide!!.setBackgroundResource(R.color.transparent)
            }
        }
    }

    /**
     * Attaches WidgetInfo to this Widget.
     */
    override fun attachWidgetInfo(info: WidgetInfo) {
        this.mWidgetInfo = info
        // Attaching the info is what builds the view. The color setting must already be present at
        // this point, or the !! reads inside setUpView fail.
        setUpView()
    }

    override fun getWidgetView(): View {
        return this
    }

    override fun getWidgetInfo(): WidgetInfo? {
        return mWidgetInfo
    }

    override fun setColorSetting(colorSetting: ColorSetting, loc: ViewLocation) {
        this.mColorSetting = colorSetting
        // The pad receives the same ColorSetting object, so it and the radio buttons share one
        // palette.
        mControlDPad!!.setColorSetting(colorSetting)

    }

    /**
     * Pad path: the control id comes from the tag that setUpView put on the image, and the value
     * is sent empty. A pad event that arrives before attachWidgetInfo has tagged the images fails
     * at this cast.
     */
    fun sendAction(buttonStatus: ButtonStatus, imageView: ImageView) {
        val id = imageView.tag as Int
        if (mActionMessageSender != null)
            mActionMessageSender!!.onReceive(mWidgetInfo, id, "", buttonStatus)
    }

    /**
     * Radio button path: the caller supplies both the control id and the value string.
     */
    private fun sendAction(id: Int, valueToSend: String, buttonStatus: ButtonStatus) {
        if (mActionMessageSender != null)
            mActionMessageSender!!.onReceive(mWidgetInfo, id, valueToSend, buttonStatus)
    }

    override fun onPressAndRelease(buttonStatus: ButtonStatus, imageView: ImageView) {
        sendAction(buttonStatus, imageView)
    }

    override fun onLongPress(buttonStatus: ButtonStatus, imageView: ImageView) {
        sendAction(buttonStatus, imageView)
    }

    /**
     * Each repeat of a continuous press sends a separate PRESSED action for the same pad id.
     */
    override fun onContinuesPress(imageView: ControlImageView) {
        sendAction(ButtonStatus.PRESSED, imageView)
    }

    /**
     * Releases from the pad send nothing here. Pad actions are sent only through
     * onPressAndRelease, onLongPress and onContinuesPress.
     */
    override fun onRelease(buttonStatus: ButtonStatus, imageView: ImageView) {
        //no-op
    }

    /**
     * The pad uses action ids 400 to 404. The radio buttons use 405 and 406, which are written as
     * literals in the methods above.
     */
    companion object {
        //Base File Name
        private val IMG_PREFIX = "cameraPan"
        //Pad action IDs
        private val ACTION_DOWN = 401
        private val ACTION_LEFT = 402
        private val ACTION_RIGHT = 403
        private val ACTION_CENTER = 404
        private val ACTION_UP = 400
        //image Suffix's
        private val IMG_SUFFIX_IDLE = "_nIdle"
        private val IMG_SUFFIX_UP = "_nTop"
        private val IMG_SUFFIX_DOWN = "_nBottom"
        private val IMG_SUFFIX_RIGHT = "_nRight"
        private val IMG_SUFFIX_LEFT = "_nLeft"
        private val IMG_SUFFIX_CENTER = "_nCenter"
    }

}
