/*
 * Extends MonitorSettings with a lift button: it hides the pad control, shows the lift button and,
 * when the layout has one, its label, and sends the lift command on touch-down. The lift images
 * are tinted with the stored foreground colour. For that reason setColorSetting must run before
 * attachWidgetInfo or any touch, since those paths read mColorSetting with !!.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton

import com.galtebex.venue.cabinremote.R
import com.galtebex.venue.cabinremote.core.CabinRemote
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo
import com.galtebex.venue.cabinremote.data.resource.ImageKind
import com.galtebex.venue.cabinremote.ui.ColorSetting
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation
import com.galtebex.venue.cabinremote.ui.widget.component.MPad

class MonitorSettings15 : MonitorSettings, View.OnTouchListener {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        // Base setup runs first, and the lines below then adjust its views.
        super.init(attrs, defStyleAttr)

        (findViewById<View>(R.id.m_pad_control) as MPad).visibility = GONE
        // txt_lift may be absent from the layout, so it is shown only when found; btn_m_lift is
        // looked up without a check.
        if (findViewById<View>(R.id.txt_lift) != null) findViewById<View>(R.id.txt_lift).visibility = VISIBLE
        findViewById<View>(R.id.btn_m_lift).visibility = VISIBLE
        findViewById<View>(R.id.btn_m_lift).setOnTouchListener(this@MonitorSettings15)
    }

    override fun setColorSetting(colorSetting: ColorSetting?, loc: ViewLocation?) {
        super.setColorSetting(colorSetting, loc)
        // Keeps the object as it stands after super.setColorSetting returns, and its fgColor tints
        // every lift image below.
        mColorSetting = colorSetting
    }

    private fun btnUpAndDownClick() {
        // Sends the same lift command and pressed status as the quick-access widget.
        sendAction(323, "0", ButtonStatus.PRESSED)
    }

    override fun attachWidgetInfo(info: WidgetInfo?) {
        super.attachWidgetInfo(info)
        CabinRemote.getResourceManager().setImageBitmap(findViewById<View>(R.id.btn_m_lift) as AppCompatImageButton,
                "monitor_lift_idle",
                ImageKind.BUTTON, mColorSetting!!.fgColor)
    }

    /**
     * Registered in init on the lift button alone, so v is not checked. Touch-down shows the
     * selected image and sends the command, and touch-up restores the idle image. Every event is
     * reported as consumed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                CabinRemote.getResourceManager().setImageBitmap(findViewById<View>(R.id.btn_m_lift) as AppCompatImageButton,
                        "monitor_lift_selected",
                        ImageKind.BUTTON, mColorSetting!!.fgColor)
                btnUpAndDownClick()
            }
            MotionEvent.ACTION_UP -> {
                CabinRemote.getResourceManager().setImageBitmap(findViewById<View>(R.id.btn_m_lift) as AppCompatImageButton,
                        "monitor_lift_idle",
                        ImageKind.BUTTON, mColorSetting!!.fgColor)
            }
        }
        return true
    }

}
