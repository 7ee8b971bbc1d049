/*
 * Implements a camera control widget with a directional pad, a center label and an
 * on-screen-display menu button, and turns touches on them into numbered actions sent through an
 * ActionMessageSender. Pad presses arrive from the Dpad's listener callbacks and go to
 * sendAction(ButtonStatus, ImageView), which reads the action id from the view's tag. Menu button
 * touches arrive through OnTouchEventsState in onTouchPressed and updatePopOverUI, which send
 * action 407 and swap the button's look. setColorSetting must be called before attachWidgetInfo,
 * because setUpView reads mColorSetting with !!. Actions are silently dropped until
 * setControlMessageSender supplies a sender.
 */
package com.galtebex.venue.cabinremote.ui.widget.camera

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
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

import java.util.Locale

class CameraLayout14 : LinearLayout, ActionAwareWidget, View.OnClickListener,
    OnTouchEventsListener, PressAndHoldListener,
    PressAndReleaseListener, ControlImageView.ContinuesPressListener {

    /**
     * Taken from CabinRemote in init and used by setUpView to load the pad images.
     */
    private var mResourceManager: ResourceManager? = null
    private var mActionMessageSender: ActionMessageSender? = null
    /**
     * init sets this widget as its listener and registers the menu button on it, so touches on
     * that button reach the onTouch callbacks below.
     */
    private var mOnTouchEventsState: OnTouchEventsState? = null
    /**
     * Set by attachWidgetInfo and passed with every outgoing action.
     */
    private var mWidgetInfo: WidgetInfo? = null

    /**
     * Set by setColorSetting; its fgColor colors the menu button and label text and tints the
     * pressed menu background.
     */
    private var mColorSetting: ColorSetting? = null


    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Inflates into this view with attachToRoot true, hides the wide and tele buttons, shows the
     * menu button, and wires the Dpad's click, press-and-hold and press-and-release callbacks to
     * this widget.
     */
    private fun init(attrs: AttributeSet?, defStyleAttr: Int = -1) {
        LayoutInflater.from(context).inflate(R.layout.view_camera_layout11, this, true)

        mResourceManager = CabinRemote.getResourceManager()

        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate()
        mOnTouchEventsState!!.setTouchListener(this)

        findViewById<RadioButton>(R.id.pan_wide).visibility = View.GONE
        findViewById<RadioButton>(R.id.pan_tele).visibility = View.GONE

        findViewById<RadioButton>(R.id.btn_OSD_menu).visibility = View.VISIBLE

        // Only the menu button is registered here, so the pan_wide and pan_tele branches of the
        // touch callbacks have no source set up in this class.
        mOnTouchEventsState!!.setOnTouchEventsListener(findViewById<View>(R.id.btn_OSD_menu))

        findViewById<Dpad>(R.id.camera_pad_control).forceColorFill()

        findViewById<Dpad>(R.id.camera_pad_control).requestFocus()

        findViewById<Dpad>(R.id.camera_pad_control).setOnClickListener(this)
        findViewById<Dpad>(R.id.camera_pad_control).setPressAndHoldListener(this)
        findViewById<Dpad>(R.id.camera_pad_control).setPressAndReleaseListener(this)

    }

    /**
     * Pairs each Dpad key with an action tag and an image: key 1 gets 401 and "_nBottom", key 0
     * gets 400 and "_nTop", key 3 gets 403 and "_nRight", key 2 gets 402 and "_nLeft", key 4 gets
     * 404 and "_nCenter". For example, the control for key 3 shows "cameraPan_nRight" and sends
     * 403.
     */
    private fun setUpView() {
        val pad01 =
            findViewById<Dpad>(R.id.camera_pad_control).findPadControlByKey(1)
        val pad02 =
            findViewById<Dpad>(R.id.camera_pad_control).findPadControlByKey(0)
        val pad03 =
            findViewById<Dpad>(R.id.camera_pad_control).findPadControlByKey(3)
        val pad04 =
            findViewById<Dpad>(R.id.camera_pad_control).findPadControlByKey(2)
        val pad05 =
            findViewById<Dpad>(R.id.camera_pad_control).findPadControlByKey(4)
        val pad06 = findViewById<Dpad>(R.id.camera_pad_control).idleBackground

        // Each tag holds the action id sent when that pad control is pressed
        pad01.tag = 401
        pad02.tag = 400
        pad03.tag = 403
        pad04.tag = 402
        pad05.tag = 404

        // Non-null here because attachWidgetInfo stores the info before calling setUpView.
        val widgetInfo = getWidgetInfo()!!

        val controlInfo =
            widgetInfo.getControlInfo(404)

        // The center label comes from the configuration of control 404, the center key, and falls
        // back to "OK" when no entry exists.
        val labelName =
            if (controlInfo != null) controlInfo.label else "OK"

        findViewById<TextView>(R.id.pan_home).text = labelName

        // Each image name is the prefix plus a suffix, so the idle background loads
        // "cameraPan_nIdle".
        val resourceName = IMG_PREFIX
        mResourceManager!!.setImageBitmap(pad01, resourceName + IMG_SUFFIX_DOWN, ImageKind.PAD)
        mResourceManager!!.setImageBitmap(pad02, resourceName + IMG_SUFFIX_UP, ImageKind.PAD)
        mResourceManager!!.setImageBitmap(pad03, resourceName + IMG_SUFFIX_RIGHT, ImageKind.PAD)
        mResourceManager!!.setImageBitmap(pad04, resourceName + IMG_SUFFIX_LEFT, ImageKind.PAD)
        mResourceManager!!.setImageBitmap(pad05, resourceName + IMG_SUFFIX_CENTER, ImageKind.PAD)
        mResourceManager!!.setImageBitmap(
            pad06,
            resourceName + IMG_SUFFIX_IDLE,
            ImageKind.PAD
        )

        findViewById<RadioButton>(R.id.btn_OSD_menu).setTextColor(mColorSetting!!.fgColor)
        findViewById<RadioButton>(R.id.btn_OSD_menu).setBackgroundResource(R.color.transparent)

        if (mColorSetting != null) {
            findViewById<TextView>(R.id.pan_home).setTextColor(mColorSetting!!.fgColor)
            findViewById<TextView>(R.id.pan_home).setBackgroundResource(R.color.transparent)
        }
    }

    override fun setControlMessageSender(actionMessageSender: ActionMessageSender) {
        mActionMessageSender = actionMessageSender
    }

    override fun onControlMessageReceived(actionMessage: ReceivedStatusEvent) {
        // The constant is on the left of ==, so a null widgetTypeId compares as false instead of
        // throwing.
        if ("15" == actionMessage.response.widgetTypeId) {
            val widgetId = mWidgetInfo!!.instanceIdInt
            val controlInstanceIndex =
                actionMessage.response.instanceIdInt
        }
    }

    /**
     * For the menu button, sends 407 with "pressed", then shows the checked background tinted with
     * fgColor and white text. Every press is also passed to updatePopOverUI, which acts only on a
     * RELEASED status.
     */
    override fun onTouchPressed(view: View, buttonStatus: ButtonStatus) {
        when (view.id) {
            R.id.pan_wide -> sendAction(406, buttonStatus.toString().lowercase(Locale.ENGLISH), ButtonStatus.NONE)
            R.id.pan_tele -> sendAction(405, buttonStatus.toString().lowercase(Locale.ENGLISH), ButtonStatus.NONE)
            R.id.btn_OSD_menu -> {
                sendAction(407, "pressed", ButtonStatus.NONE)
                findViewById<RadioButton>(R.id.btn_OSD_menu).setBackgroundResource(R.drawable.lgt_off_checked)


                // Read after setBackgroundResource, so the filter tints the newly set checked
                // drawable and not the old one.
                val background: Drawable = findViewById<RadioButton>(R.id.btn_OSD_menu).background
                background.setColorFilter(mColorSetting!!.fgColor, PorterDuff.Mode.SRC_IN)
                findViewById<RadioButton>(R.id.btn_OSD_menu).setTextColor(ContextCompat.getColor(context, R.color.White))
            }
        }
        updatePopOverUI(view, buttonStatus)
    }

    override fun onTouchReleased(view: View, buttonStatus: ButtonStatus) {
        updatePopOverUI(view, buttonStatus)
    }

    override fun onTouchCancel(view: View, buttonStatus: ButtonStatus) {
        updatePopOverUI(view, buttonStatus)
    }

    override fun onTouchMove(view: View, buttonStatus: ButtonStatus) {}

    /**
     * Shared by the pressed, released and cancel callbacks, so it is the status value, not which
     * callback ran, that decides whether a release action is sent.
     */
    private fun updatePopOverUI(view: View, buttonStatus: ButtonStatus) {
        when (view.id) {
            R.id.pan_wide -> if (buttonStatus == ButtonStatus.RELEASED) {
                sendAction(406, buttonStatus.toString().lowercase(Locale.ENGLISH), ButtonStatus.NONE)
            }
            R.id.pan_tele -> if (buttonStatus == ButtonStatus.RELEASED) {
                sendAction(405, buttonStatus.toString().lowercase(Locale.ENGLISH), ButtonStatus.NONE)
            }
            R.id.btn_OSD_menu ->
                if (buttonStatus == ButtonStatus.RELEASED) {

                    sendAction(407, "released", ButtonStatus.NONE)
                    // Undoes the pressed look from onTouchPressed by restoring the transparent
                    // background and fgColor text.
                    findViewById<RadioButton>(R.id.btn_OSD_menu).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))

                    findViewById<RadioButton>(R.id.btn_OSD_menu).setTextColor(mColorSetting!!.fgColor)
                    findViewById<RadioButton>(R.id.btn_OSD_menu).setBackgroundResource(R.color.transparent)

                }
        }
    }

    override fun attachWidgetInfo(info: WidgetInfo) {
        mWidgetInfo = info
        setUpView()
    }

    override fun getWidgetView(): View {
        return this
    }

    override fun getWidgetInfo(): WidgetInfo? {
        return mWidgetInfo
    }

    override fun onClick(v: View) {
    }

    /**
     * The Dpad gets the colors now; the stored setting is read later by setUpView and the touch
     * callbacks.
     */
    override fun setColorSetting(colorSetting: ColorSetting, loc: ViewLocation) {
        mColorSetting = colorSetting
        val pad = findViewById<Dpad>(R.id.camera_pad_control)
        pad.setColorSetting(colorSetting)


    }


    /**
     * The action id is the Int tag set in setUpView; the cast throws if the tag is missing or not
     * an Int, for instance when setUpView has not run yet. The value sent is always an empty
     * string.
     */
    fun sendAction(buttonStatus: ButtonStatus, imageView: ImageView) {
        val action = imageView.tag as Int

        if (mActionMessageSender != null) {
            mActionMessageSender!!.onReceive(mWidgetInfo, action, "", buttonStatus)
        }
    }

    /**
     * Used by the menu, wide and tele paths, which supply their own action id and value string.
     */
    private fun sendAction(action: Int?, value: String?, buttonStatus: ButtonStatus) {


        if (mActionMessageSender != null) {
            mActionMessageSender!!.onReceive(mWidgetInfo, action, value, buttonStatus)
        }
    }

    /**
     * Forwards the status reported by the Dpad unchanged.
     */
    override fun onPressAndRelease(buttonStatus: ButtonStatus, imageView: ImageView) {
        sendAction(buttonStatus, imageView)
    }

    override fun onLongPress(buttonStatus: ButtonStatus, imageView: ImageView) {
        sendAction(buttonStatus, imageView)
    }

    /**
     * Each repeated callback sends PRESSED, so holding a pad control sends its action again on
     * every repeat.
     */
    override fun onContinuesPress(imageView: ControlImageView) {
        sendAction(ButtonStatus.PRESSED, imageView)
    }

    override fun onRelease(buttonStatus: ButtonStatus, imageView: ImageView) {
    }

    /**
     * Name parts for the pad images, joined in setUpView as prefix plus direction suffix.
     */
    companion object {
        private val IMG_PREFIX = "cameraPan"
        private val IMG_SUFFIX_IDLE = "_nIdle"
        private val IMG_SUFFIX_UP = "_nTop"
        private val IMG_SUFFIX_DOWN = "_nBottom"
        private val IMG_SUFFIX_RIGHT = "_nRight"
        private val IMG_SUFFIX_LEFT = "_nLeft"
        private val IMG_SUFFIX_CENTER = "_nCenter"
    }

}
