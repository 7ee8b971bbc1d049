/*
 * Drives a white-temperature control made of a gradient seek bar and increment and decrement
 * buttons. Slider moves are snapped to steps and sent as control 354 through the attached sender,
 * and a preset badge is flagged. Button presses move the position by one step within the slider's
 * range. A long press repeats that step every second from a Timer, with each step posted to the UI
 * thread, until the touch is released or cancelled. Incoming status for control 354 moves the
 * slider. Every path updates the shared currentWTProgressPosition, so button steps continue from
 * wherever the slider last was. Steps and Max come from the WHITETEMPMAP data map when the view is
 * built.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LightLayout76WhiteScreenPop extends RelativeLayout implements OnTouchEventsListener {

    /**
     * Touch template that routes generic press, release, cancel and move callbacks to this view.
     */
    private OnTouchEventsState mOnTouchEventsState;
    private WidgetInfo widgetInfo;
    private ActionMessageSender mActionMessageSender;
    private TextView whiteTitle;
    private CabinSeekBar lgtTemperature;
    private ImageButton buttonWhiteTempInc;
    private ImageButton buttonWhiteTempDec;
    private Drawable temperaturethumb;
    protected int progressValue;
    private double whiteMin;
    private double whiteMax;
    /**
     * Read from the data map in init. It stays 0 if no Steps item exists, and it divides whiteMax
     * in both step calculations.
     */
    private int temperatureSteps;
    /**
     * Single source for the button steps. Slider moves, received status and button presses all
     * write it through processWhiteTemp.
     */
    private int currentWTProgressPosition;
    /**
     * Holds only the timer from the latest long press. onTouchReleased cancels this one.
     */
    private Timer timer;
    private TimerTask timerTask;
    private View white_frag_view;
    private int OPAQUE = 255;
    private boolean isBengLongPressed = false;
    /**
     * Static, so every instance shares one value and the latest setColorSetting call overwrites it
     * for all of them.
     */
    private static ColorSetting mColorSetting;

    public LightLayout76WhiteScreenPop(Context context) {
        super(context);
        init(null);
    }

    public LightLayout76WhiteScreenPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout76WhiteScreenPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private int maxSliderValue = 100;


    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with this as root returns this view, so white_frag_view is this view and all
        // lookups below search its inflated children.
        white_frag_view = inflate(getContext(), R.layout.view_lights_layout76_white_screen, this);
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();

        mOnTouchEventsState.setTouchListener(this);
        whiteTitle = white_frag_view.findViewById(R.id.light_layout76_white_title);
        buttonWhiteTempInc = white_frag_view.findViewById(R.id.whitetemp_inc);
        buttonWhiteTempDec = white_frag_view.findViewById(R.id.whitetemp_dec);


        //Button touch listeners
        setOnTouchEventsListener(buttonWhiteTempInc);
        // Touch listeners give the immediate single step and alpha feedback, and long-click
        // listeners add the repeating step.
        setOnTouchEventsListener(buttonWhiteTempDec);

        setOnLongClickListener(buttonWhiteTempInc);
        setOnLongClickListener(buttonWhiteTempDec);


        //White temperature seekbar properties
        lgtTemperature = white_frag_view.findViewById(R.id.seekbar_white_temperature);
        lgtTemperature.setCabinSeekBarChangeLister(new LightLayout76WhiteScreenPop.tempbarListener());
        // The seek bar is tagged with the same number that is sent as the control id in
        // sendAction.
        lgtTemperature.setThresholdInMillis(400);
        lgtTemperature.setTag(354);
        currentWTProgressPosition = 0;

        //Android resources
        Resources res = CabinRemote.getApp().getResources();

        //DisplayMetrics
        DisplayMetrics metrics = res.getDisplayMetrics();

        TypedValue typedValue = new TypedValue();
        // The dimension is resolved in pixels and used as the gradient length. Past that length,
        // CLAMP keeps the end color white.
        res.getValue(R.dimen.lightColorSeekbarLength, typedValue, true);
        float dimension = typedValue.getDimension(metrics);

        //gradient shade color definition for seekbar
        int[] temperature_colors = new int[]{Color.BLACK, Color.WHITE};
        LinearGradient gradient = new LinearGradient(0.f, 0.f, dimension, 0.0f, temperature_colors,
                null, Shader.TileMode.CLAMP);


        // Eight radii give an x and y pair of 60 px for each of the four corners. The null inset
        // makes it a solid rounded bar.
        RoundRectShape shape = new RoundRectShape(new float[]{60, 60, 60, 60, 60, 60, 60, 60}, null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        shapeDrawable.getPaint().setShader(gradient);
        lgtTemperature.setProgressDrawable(shapeDrawable);


        //white temperature thumbimage

        temperaturethumb = lgtTemperature.getSeekBarThumb();
        // Alpha 255 keeps the thumb fully opaque.
        temperaturethumb.setAlpha(OPAQUE);
        temperaturethumb.mutate();


        // Keys match exactly. A repeated key leaves its last value, a missing key leaves the field
        // at 0, and a value that does not parse throws out of the constructor.
        for (DataMapType.ItemList.Item it : CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo("WHITETEMPMAP").getItemArrayList()) {
            if (it.getKey().equals("Steps")) {
                temperatureSteps = Integer.parseInt(it.getValue());
            }
            if (it.getKey().equals("Min")) {
                whiteMin = Double.parseDouble(it.getValue());
            }
            if (it.getKey().equals("Max")) {
                whiteMax = Double.parseDouble(it.getValue());
            }
        }

    }

    /**
     * Description: Listen for all the touch event like given below
     * 1. ACTION_DOWN - on pressed down event
     * 2.ACTION_UP - on pressed released event
     */
    public void setOnTouchEventsListener(final View button) {
        // The listener returns false, so the button still gets its own touch handling, which is
        // what lets the long-click listener fire.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View button, MotionEvent event) {
                int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchPressed(button, ButtonStatus.PRESSED);
                        break;
                    case MotionEvent.ACTION_UP:
                        onTouchReleased(button, ButtonStatus.RELEASED);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        onTouchCancel(button, ButtonStatus.NONE);
                        break;
                }
                return false;
            }
        });
    }


    /****************************************************************************************
     * Description: listen for the long click event.
     ***************************************************************************************/
    // register long press for all the button whom you want to.
    private void setOnLongClickListener(final View button) {
        // Only the listed ids get a long-click listener, and any other view is left without one.
        switch (button.getId()) {
            case R.id.brt_inc:
            case R.id.brt_dec:
            case R.id.whitetemp_inc:
            case R.id.whitetemp_dec:
                button.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onLongClickIncDecButtons(v);
                    }
                });
                break;
        }
    } // end of setOnLongClickListener


    /****************************************************************************************
     * Description: Long press button code if long click event is true
     ***************************************************************************************/
    public boolean onLongClickIncDecButtons(View view) {
        // The period is 1000 ms with no delay, so the first repeated step runs at once when the
        // long press fires, then one more each second.
        timer = new Timer();
        timerTask = new MyTimerTask(view);
        timer.schedule(timerTask, 0, 1000);
        isBengLongPressed = true;
        return true;
    } // end of onLongClickIncDecButtons()

    /****************************************************************************************
     * Description: timer class which keep repeating until timer off
     ***************************************************************************************/
    private class MyTimerTask extends TimerTask {
        View view;

        public MyTimerTask(View view) {
            this.view = view;
        }


        @Override
        public void run() {
            // The step runs on the UI thread, not on the Timer thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    onTouchPressed(view, ButtonStatus.PRESSED);
                }
            });
        }
    }

    /****************************************************************************************
     * Description: Method to Sent an action input
     ***************************************************************************************/
    private void sendAction(Integer controlNumber, String value, ButtonStatus buttonStatus) {
        // The action is dropped when no sender is set, but the badge below is still flagged.
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(this.widgetInfo, controlNumber, value, buttonStatus);
        }
        showChangedBadge();
    }  // end of sendAction()

    private void showChangedBadge() {
        // Nothing happens when no PresetSourceFragment instance is available.
        PresetSourceFragment lfnf = PresetSourceFragment.getInst();
        if (lfnf != null) {
            lfnf.setBadge();
        }
    } // end of showChangedBadge()

    /****************************************************************************************
     * Description: white temperature value update
     ***************************************************************************************/
    private void processWhiteTemp(int progress) {
        currentWTProgressPosition = progress;
    } // end of processWhiteTemp()


    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;

    }

    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {

        // widgetInfo is read here for type "6" events, so attachWidgetInfo must run before status
        // arrives. Only control 354 moves this slider.
        if ("6".equals(receivedStatusEvent.response.getWidgetTypeId()) && this.widgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {
            if (receivedStatusEvent.response.getControlIdInt() == 354) {
                updateWhiteTempSlider(receivedStatusEvent.response.getValue());
            }
        }
    } // end of onControlMessageReceived()

    /***Description: Method to change the color of widget according to table
     ***************************************************************************************/
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {

        mColorSetting = colorSetting;
        if (white_frag_view != null) {
            white_frag_view.setBackgroundColor(Color.TRANSPARENT);
        }
        // Both buttons have their background cleared and get icons tinted with the foreground
        // color, so they match the title text.
        whiteTitle.setTextColor(mColorSetting.getFgColor());
        buttonWhiteTempInc.setBackgroundResource(0);
        CabinRemote.getResourceManager().setImageBitmap(buttonWhiteTempInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());
        buttonWhiteTempDec.setBackgroundResource(0);
        CabinRemote.getResourceManager().setImageBitmap(buttonWhiteTempDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

    }

    /***Description: Method to attach the widget info and set the title label
     ***************************************************************************************/
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        // The title label comes from control 417 of the attached widget info.
        whiteTitle.setText(this.widgetInfo.getControlInfo(417).getLabel());
    }


    /**
     * Description: listen slide bar value change
     **/
    private class tempbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            // The slider position is snapped to the nearest multiple of whiteMax / Steps. With Max
            // 100 and Steps 20 the precision is 5, so progress 37 gives 37/5 = 7.4, which rounds
            // to 7 and becomes 35, while 38 rounds to 8 and becomes 40.
            double precision = whiteMax / ((double) temperatureSteps);
            int value = (int) (precision * ((double) Math.round(((double) progress) / precision)));
            processWhiteTemp(value);
            Log.i("ADCC ", String.valueOf(value));
            // Every progress change is sent as soon as it happens. Start and stop of tracking do
            // nothing here.
            sendAction(354, String.valueOf(value), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }
    }

    /***Description: set slider value
     ***************************************************************************************/
    private void updateWhiteTempSlider(String stringValue) {

        // Parsed with '.' as decimal separator. Any fractional part is dropped by
        // intValue(). An unparseable value is only logged, and the slider and position stay
        // unchanged.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        try {
            progressValue = nf.parse(stringValue).intValue();
            // The position is updated along with the slider, so the next button press steps from
            // the received value.
            lgtTemperature.setProgress(progressValue);
            processWhiteTemp(progressValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    } // end of updateWhiteTempSlider()

    /**************************************************************************************************
     * Usages: Get view of the view
     *
     *************************************************************************************************/

    public View getWhiteView() {
        return white_frag_view;
    }

    /**
     * Usages : main common methods for  all events
     */

    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {


        // The step is truncated to an int. With Max 100 and Steps 3 it is 33, not 33.33. The alpha
        // of 0.2 dims the button until release, cancel or move restores it.
        int step = (int) (whiteMax / ((double) temperatureSteps));
        v.setAlpha(0.2f);
        switch (v.getId()) {
            /** Description: Increment value of white temprature slider **/
            case R.id.whitetemp_inc:
                // The bound is tested before the step is added, and a step past the max stops on
                // it. For example, position 95 with step 10 and max 100 sets 100.
                if (currentWTProgressPosition < lgtTemperature.getMax()) {
                    // The bound here is the seek bar's own max, not whiteMax.
                    currentWTProgressPosition = Math.min(currentWTProgressPosition + step, lgtTemperature.getMax());
                    lgtTemperature.setProgress(currentWTProgressPosition);
                    processWhiteTemp(currentWTProgressPosition);
                    Log.i("ADCC", String.valueOf(currentWTProgressPosition));
                    sendAction(354, String.valueOf(currentWTProgressPosition), ButtonStatus.NONE);
                }
                break;
            /** Description: Decrement value of white temprature slider **/
            case R.id.whitetemp_dec:
                // Likewise tested before subtracting, and a step below 0 stops on 0. For example,
                // position 5 with step 10 sets 0.
                if (currentWTProgressPosition > 0) {
                    currentWTProgressPosition = Math.max(currentWTProgressPosition - step, 0);
                    lgtTemperature.setProgress(currentWTProgressPosition);
                    processWhiteTemp(currentWTProgressPosition);
                    Log.i("ADCC", String.valueOf(currentWTProgressPosition));
                    sendAction(354, String.valueOf(currentWTProgressPosition), ButtonStatus.NONE);
                }
                break;
        }
    } // end of onTouchPressed()

    /**
     * Usages : main common methods for  all events
     */

    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {
        // This stops long-press repeats. After a plain tap, only the alpha is restored.
        if (timer != null)
            timer.cancel();

        v.setAlpha(1.0f);

    }


    /**
     * Usages : main common methods for  all events
     */

    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
        // A cancelled touch is treated as a release, so repeats stop and the button's alpha is
        // restored.
        onTouchReleased(v, buttonStatus);
    }

   /**
    * Usages : main common methods for  all events
    */

    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {
        // A move only restores alpha. It does not cancel a running repeat timer.
        v.setAlpha(1.0f);

    }
}
