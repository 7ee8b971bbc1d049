/*
 * Builds a quick-access monitor panel from a shared layout: it hides the pad control and wires a
 * lift button and a monitor switch to control commands sent through an injected
 * ActionMessageSender. Every outgoing command goes through sendAction, which drops it while no
 * sender is set. Incoming cabin status events arrive through onControlMessageReceived and set the
 * switch's enabled, checked and stroke state. WidgetInfo must be attached before status messages
 * arrive, and setColorSetting must run before control 378 arrives, because those paths read the
 * stored objects with !!. setColorSetting also rewrites the colours of the object it is given.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton

import com.galtebex.venue.cabinremote.R
import com.galtebex.venue.cabinremote.core.CabinRemote
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo
import com.galtebex.venue.cabinremote.data.resource.ImageKind
import com.galtebex.venue.cabinremote.ui.CabinSwitch
import com.galtebex.venue.cabinremote.ui.ColorSetting
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation
import com.galtebex.venue.cabinremote.ui.widget.component.MPad
import com.galtebex.venue.cabinremote.util.Localization

class MonitorLayout15QuickAccess : RelativeLayout, View.OnTouchListener, ActionAwareWidget, CabinSwitch.OnSwitchClickListener {
    protected var mActionMessageSender: ActionMessageSender? = null
    /**
     * Set by attachWidgetInfo; until then getWidgetInfo throws and sendAction passes null.
     */
    private var mWidgetInfo: WidgetInfo? = null
    /**
     * Holds the same object the caller passed to setColorSetting, whose colours that method
     * rewrites in place.
     */
    private var mColorSetting: ColorSetting? = null

    /**
     * True while the monitor settings commands are disabled
     */
    protected var mMonitorSettingsDisable = false

    /**
     * Reaches the two-argument init through the one-argument overload, which supplies -1 as the
     * style attribute.
     */
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        // Every findViewById in this class relies on the ids this inflated layout contains.
        inflate(context, R.layout.view_monitor_layout12_quick, this)
        val mPad = findViewById<View>(R.id.m_pad_control) as MPad
        mPad.visibility = GONE
        val cs = findViewById<View>(R.id.switch_mnt) as CabinSwitch
        // The switch reports taps to onClick below, and its touches also pass through onTouch so
        // its parent can be kept from intercepting them.
        cs.setThresholdInMillis(400)
        cs.setCabinSwitchClickListener(this)
        findViewById<View>(R.id.switch_mnt).setOnTouchListener(this)

        //Quick access don't use the monitor settings group to enable/disable based on the switch. It uses message from cabin
        mMonitorSettingsDisable = true
        // The lift button is driven by raw touch events rather than clicks, and it starts with the
        // idle image.
        findViewById<View>(R.id.btn_m_lift).visibility = VISIBLE
        findViewById<View>(R.id.btn_m_lift).setOnTouchListener(this)
        CabinRemote.getResourceManager().setImageBitmap(
                findViewById<View>(R.id.btn_m_lift) as AppCompatImageButton,
                "monitor_lift_idle",
                ImageKind.BUTTON)
    }

    fun init(attrs: AttributeSet?) {
        init(attrs, -1)
    }

    /**
     * For the lift button, touch-down shows the selected image and sends the command, and touch-up
     * restores the idle image; other actions change nothing.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == findViewById<View>(R.id.btn_m_lift)) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    CabinRemote.getResourceManager().setImageBitmap(
                            findViewById<View>(R.id.btn_m_lift) as AppCompatImageButton,
                            "monitor_lift_selected",
                            ImageKind.BUTTON)
                    // The command is sent once per press, on touch-down only.
                    handleBtnUpAndDown()
                }
                MotionEvent.ACTION_UP -> CabinRemote.getResourceManager().setImageBitmap(
                        findViewById<View>(R.id.btn_m_lift) as AppCompatImageButton,
                        "monitor_lift_idle",
                        ImageKind.BUTTON)
            }
        } else if (v == findViewById<View>(R.id.switch_mnt)) {
            val cs = findViewById<View>(R.id.switch_mnt) as CabinSwitch
            // Stops ancestors such as a scrolling container from taking over the rest of the
            // gesture; returning false still lets the switch handle the touch itself.
            cs?.parent?.requestDisallowInterceptTouchEvent(true)
            return false
        }
        // Lift button events, and events from any other view, are reported as consumed.
        return true
    }

    override fun setControlMessageSender(actionMessageSender: ActionMessageSender?) {
        mActionMessageSender = actionMessageSender
    }

    override fun onControlMessageReceived(actionMessage: ReceivedStatusEvent?) {
        // Only events for widget type "4" whose instance id matches this widget's are handled;
        // everything else is ignored.
        if (actionMessage != null && "4" == actionMessage.response.widgetTypeId &&
                getWidgetInfo().instanceIdInt == actionMessage.response.instanceIdInt) {
            val controlId = actionMessage.response.controlIdInt
            when (controlId) {
                378 -> {
                    // "true" in any letter case, e.g. "TRUE", disables the switch and gives it the
                    // foreground stroke; every other value re-enables it.
                    if ("true".compareTo(actionMessage.response.value, ignoreCase = true) == 0) {
                        findViewById<View>(R.id.switch_mnt).isEnabled = false
                        //All monitor settings commands are disabled
                        mMonitorSettingsDisable = true
                        (findViewById<View>(R.id.switch_mnt) as CabinSwitch).switchStateDrawable.setStroke(mColorSetting!!.fgColor)

                    } else {
                        findViewById<View>(R.id.switch_mnt).isEnabled = true
                        //All monitor settings commands are enabled
                        mMonitorSettingsDisable = false
                        (findViewById<View>(R.id.switch_mnt) as CabinSwitch).switchStateDrawable.setStroke(
                                -3355444
                        ) //Light Gray
                    }
                }
                // Mirrors the cabin's switch state: "true" in any case checks the switch, and any
                // other value unchecks it.
                40 -> {
                    (findViewById<View>(R.id.switch_mnt) as CabinSwitch).isChecked = "true".compareTo(actionMessage.response.value, ignoreCase = true) == 0
                }
            }
        }
    }

    /**
     * Handles touch control for monitor Lift Up and Down button
     */
    protected fun handleBtnUpAndDown() {
        // Sends value "0" with a pressed status; there is no matching release command.
        sendAction(323, "0", ButtonStatus.PRESSED)
    }

    override fun attachWidgetInfo(info: WidgetInfo?) {
        mWidgetInfo = info
        // The icon comes from info.img, and the !! below requires this layout to contain the icon
        // button.
        val icnParent = findViewById<View>(R.id.icn_ent_dst_monitor) as ImageButton?
        val iconImgBitmap = CabinRemote.getResourceManager().getImageBitmap(info?.img, ImageKind.ICON)
        icnParent!!.setImageBitmap(iconImgBitmap)

        val txtLabelParent = findViewById<View>(R.id.icn_txt_header) as TextView
        txtLabelParent.text = Localization.localize(info?.label)
    }


    override fun getWidgetView(): View = this

    /**
     * Throws NullPointerException if attachWidgetInfo has not been called yet.
     */
    override fun getWidgetInfo(): WidgetInfo = mWidgetInfo!!

    /**
     * Sets the header text colour and the switch's unchecked track colour, and ignores loc.
     */
    override fun setColorSetting(colorSetting: ColorSetting?, loc: ViewLocation?) {
        (findViewById<View>(R.id.icn_txt_header) as TextView).setTextColor(-1)
        (findViewById<View>(R.id.switch_mnt) as CabinSwitch)?.setTrackUnCheckedColor(0)

        //The foreground takes the menu background color and the menu background becomes transparent
        mColorSetting = colorSetting
        // The order matters because menuBgColor is copied into fgColor before it is zeroed: menuBg
        // X and fg Y become fg X and menuBg 0. The caller's object changes as well, because it is
        // stored by reference. A null argument throws here.
        colorSetting!!.fgColor = mColorSetting!!.menuBgColor
        mColorSetting!!.menuBgColor = 0
    }

    /**
     * Sends the switch state as a control command
     */
    override fun onClick(v: CabinSwitch?) {
        // A checked, enabled switch sends "true", and a checked, disabled switch is silently
        // unchecked.
        val state = v!!.isChecked

        if (state) {
            // A disabled switch is reverted to unchecked
            if (v.isEnabled) {
                sendAction(40, "true", ButtonStatus.NONE)
            } else {
                v.isChecked = false
            }
        } else {
            // Unchecking sends "false" even when the switch is disabled.
            sendAction(40, "false", ButtonStatus.NONE)
        }
    }

    /**
     * Forwards the action id, value and status together with the attached WidgetInfo; with no
     * sender set, the command is dropped.
     */
    private fun sendAction(action: Int, value: String, buttonStatus: ButtonStatus) {
        if (mActionMessageSender != null && mActionMessageSender !=null) {
            mActionMessageSender!!.onReceive(mWidgetInfo, action, value, buttonStatus)
        }
    }
}
