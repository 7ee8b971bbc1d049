package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.PadTouchListener;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * Custom layout to show an inputpan for setting a station number.
 */
public class SattvLayoutDialPad extends RelativeLayout implements ActionAwareWidget,
                                                                  PadTouchListener,
                                                                  View.OnClickListener {

    protected ResourceManager mResourceManager;

    private ImageView mOneImageView;
    private ImageView mTwoImageView;
    private ImageView mThreeImageView;
    private ImageView mFourImageView;
    private ImageView mFiveImageView;
    private ImageView mSixImageView;
    private ImageView mSevenImageView;
    private ImageView mEightImageView;
    private ImageView mNineImageView;
    private ImageView mZeroImageView;
    private ImageView mDoneImageView;
    protected ImageView mDeleteImageView;

    private TextView mOneTextView;
    private TextView mTwoTextView;
    private TextView mThreeTextView;
    private TextView mFourTextView;
    private TextView mFiveTextView;
    private TextView mSixTextView;
    private TextView mSevenTextView;
    private TextView mEightTextView;
    private TextView mNineTextView;
    private TextView mZeroTextView;
    private TextView mCancelTextView;

    protected EditText mEditText;

    protected ActionMessageSender mActionMessageSender;

    /** The widget info associated with the widget. */
    protected WidgetInfo mWidgetInfo;

    /** The current color setting.*/
    protected ColorSetting mColorSetting;

    /**
     * Required constructors for inflated layout.
     *
     * @param context   The context.
     * @param attrs     The attribute set inflated.
     * @param defStyle  The defined style.
     */
    public SattvLayoutDialPad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Required constructors for inflated layout.
     *
     * @param context   The context.
     * @param attrs     The attribute set inflated.
     */
    public SattvLayoutDialPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Required constructors for inflated layout.
     *
     * @param context   The context.
     */
    public SattvLayoutDialPad(Context context) {
        super(context);
        init(null);
    }

    /**
     * Initialize the view with only attributes.
     * @param attrs     The custom attribute set.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Initialize the view with attributes and with or without style definitions.
     * @param attrs         The custom attribute set.
     * @param defStyleAttr  The style attribute set.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        // With attachToRoot true the inflater adds the layout as children of this view and returns
        // this view itself, so view is this dial pad.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_sattv_dialpad, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();

        mOneImageView = (ImageView)findViewById(R.id.btn_iv_sattv_dialpad_one);
        mTwoImageView = (ImageView)findViewById(R.id.btn_iv_sattv_dialpad_two);
        mThreeImageView = (ImageView)findViewById(R.id.btn_iv_sattv_dialpad_three);
        mFourImageView = (ImageView)findViewById(R.id.btn_iv_sattv_dialpad_four);
        mFiveImageView = (ImageView)findViewById(R.id.btn_iv_sattv_dialpad_five);
        mSixImageView = (ImageView)findViewById(R.id.btn_iv_sattv_dialpad_six);
        mSevenImageView = (ImageView)findViewById(R.id.btn_iv_sattv_dialpad_seven);
        mEightImageView = (ImageView)findViewById(R.id.btn_iv_sattv_dialpad_eight);
        mNineImageView = (ImageView)findViewById(R.id.btn_iv_sattv_dialpad_nine);
        mZeroImageView = (ImageView)findViewById(R.id.btn_iv_sattv_dialpad_zero);
        mDoneImageView = (ImageView)findViewById(R.id.btn_iv_sattv_dialpad_check);
        mDeleteImageView = (ImageView) findViewById(R.id.btn_iv_sattv_dialpad_delete);

        mEditText = (EditText) findViewById(R.id.view_et_sattv_diaplad);
        mOneTextView = (TextView)findViewById(R.id.view_tv_sattv_dialpad_one);
        mTwoTextView = (TextView)findViewById(R.id.view_tv_sattv_dialpad_two);
        mThreeTextView = (TextView)findViewById(R.id.view_tv_sattv_dialpad_three);
        mFourTextView = (TextView)findViewById(R.id.view_tv_sattv_dialpad_four);
        mFiveTextView = (TextView)findViewById(R.id.view_tv_sattv_dialpad_five);
        mSixTextView = (TextView)findViewById(R.id.view_tv_sattv_dialpad_six);
        mSevenTextView = (TextView)findViewById(R.id.view_tv_sattv_dialpad_seven);
        mEightTextView = (TextView)findViewById(R.id.view_tv_sattv_dialpad_eight);
        mNineTextView = (TextView)findViewById(R.id.view_tv_sattv_dialpad_nine);
        mZeroTextView = (TextView)findViewById(R.id.view_tv_sattv_dialpad_zero);
        mCancelTextView = (TextView)findViewById(R.id.view_tv_sattv_dialpad_cancel);

        // Every change to the text, including the clear after Done and the rewrite after Delete,
        // shows or hides the delete icon here.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable s) {
                displayDeleteView();
            }
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
            }
        });

        mOneImageView.setOnClickListener(this);
        mTwoImageView.setOnClickListener(this);
        mThreeImageView.setOnClickListener(this);
        mFourImageView.setOnClickListener(this);
        mFiveImageView.setOnClickListener(this);
        mSixImageView.setOnClickListener(this);
        mSevenImageView.setOnClickListener(this);
        mEightImageView.setOnClickListener(this);
        mNineImageView.setOnClickListener(this);
        mZeroImageView.setOnClickListener(this);
        mDoneImageView.setOnClickListener(this);
        mDeleteImageView.setOnClickListener(this);
        mDoneImageView.setOnClickListener(this);
        // Only the digit keys get the pressed-image feedback; Done and Delete keep their static
        // image.
        setupTouchListener(mOneImageView);
        setupTouchListener(mTwoImageView);
        setupTouchListener(mThreeImageView);
        setupTouchListener(mFourImageView);
        setupTouchListener(mFiveImageView);
        setupTouchListener(mSixImageView);
        setupTouchListener(mSevenImageView);
        setupTouchListener(mEightImageView);
        setupTouchListener(mNineImageView);
        setupTouchListener(mZeroImageView);
        // On phones this replaces any size the parent gave the dial pad with a fixed share of the
        // screen: 80% of the display width and 70% of the display height.
        if(CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHONE) {
            // For a display 1080 pixels wide this gives 864.
            int w = percentOf(getContext().getResources().getDisplayMetrics().widthPixels, 80);
            int h = percentOf(getContext().getResources().getDisplayMetrics().heightPixels, 70);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            view.setLayoutParams(lp);
        }
    }

    /**
     * Handles click Actions in the View.
     * @param v     The View that is clicked.
     */

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.btn_iv_sattv_dialpad_one: onEditTextUpdateAction("1"); break;
            case R.id.btn_iv_sattv_dialpad_two: onEditTextUpdateAction("2"); break;
            case R.id.btn_iv_sattv_dialpad_three: onEditTextUpdateAction("3"); break;
            case R.id.btn_iv_sattv_dialpad_four: onEditTextUpdateAction("4"); break;
            case R.id.btn_iv_sattv_dialpad_five: onEditTextUpdateAction("5"); break;
            case R.id.btn_iv_sattv_dialpad_six: onEditTextUpdateAction("6"); break;
            case R.id.btn_iv_sattv_dialpad_seven: onEditTextUpdateAction("7"); break;
            case R.id.btn_iv_sattv_dialpad_eight: onEditTextUpdateAction("8"); break;
            case R.id.btn_iv_sattv_dialpad_nine: onEditTextUpdateAction("9"); break;
            case R.id.btn_iv_sattv_dialpad_zero: onEditTextUpdateAction("0"); break;
            case R.id.btn_iv_sattv_dialpad_check:
                // The current text is sent as entered, even when it is empty; the field is cleared
                // only afterwards.
                sendAction(getEditTextView().getText().toString(), ButtonStatus.PRESSED);
                mEditText.setText("");
                mDeleteImageView.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_iv_sattv_dialpad_delete:
                // The character before the cursor is removed, so the cursor position passed here
                // must be at least 1.
                onEditTextDeleteAction(mEditText.getSelectionStart());
                break;
        }
    }


    /**
     * This method is required to implement the PadTouchListener Interface.
     * @param event     The action event which can be {@linkplain android.view.MotionEvent#ACTION_DOWN} or {@linkplain android.view.MotionEvent#ACTION_UP} only.
     * @param v         The view of the button pressed or released.
     */
    @Override
    public void onDpadAction(final int event, final ImageView v) {
        // The key code comes from the view tag, which must be an Integer or null for this cast to
        // succeed.
        Integer keyCode = (Integer) v.getTag();
        ButtonStatus status;
        switch (event) {
            case MotionEvent.ACTION_DOWN:
                status = ButtonStatus.PRESSED;
                break;
            case MotionEvent.ACTION_UP:
                status = ButtonStatus.RELEASED;
                break;
            // Any event other than down or up is forwarded with status NONE.
            default:
                status = ButtonStatus.NONE;
        }

        // Key events are dropped until a sender has been set.
        if(mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, keyCode, "", status);
        }
    }

    /**
     * Sets the action message sender.
     *
     * @param actionMessageSender The action message sender.
     */
    @Override
    public void setControlMessageSender(final ActionMessageSender actionMessageSender) {
        mActionMessageSender = actionMessageSender;
    }

    /**
     * Stores the {@link WidgetInfo} instance of the widget.
     *
     * @param widgetInfo  The widget info to store.
     */
    @Override
    public void attachWidgetInfo(final WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // setUpView reads mColorSetting, so setColorSetting must be called before the widget info
        // is attached.
        setUpView();
    }


    /**
     * Gets the stored {@link WidgetInfo} instance of the widget.
     *
     * @return WidgetInfo The stored widget info.
     */
    @Override
    public WidgetInfo getWidgetInfo() {
        return (mWidgetInfo);
    }

    /**
     * Sets the color settings for the widget.
     *
     * @param colorSetting The color setting to use for the widget.
     * @param viewLocation The location of the widget.
     */
    @Override
    public void setColorSetting(final ColorSetting colorSetting,
                                final ViewLocation viewLocation) {
        mColorSetting = colorSetting;
    }


    /**
     * Sets the color settings for the various widget elements.
     */
    private void setUpView(){
        // All buttons, labels and the edit box border are tinted with the same foreground color.
        final PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        mResourceManager.setImageBitmap(mOneImageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mResourceManager.setImageBitmap(mTwoImageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mResourceManager.setImageBitmap(mThreeImageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mResourceManager.setImageBitmap(mFourImageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mResourceManager.setImageBitmap(mFiveImageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mResourceManager.setImageBitmap(mSixImageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mResourceManager.setImageBitmap(mSevenImageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mResourceManager.setImageBitmap(mEightImageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mResourceManager.setImageBitmap(mNineImageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mResourceManager.setImageBitmap(mZeroImageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mResourceManager.setImageBitmap(mDeleteImageView, "top_delete", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mResourceManager.setImageBitmap(mDoneImageView, "top_chec", ImageKind.BUTTON, mColorSetting.getFgColor(), mode);
        mOneTextView.setTextColor(mColorSetting.getFgColor());
        mTwoTextView.setTextColor(mColorSetting.getFgColor());
        mThreeTextView.setTextColor(mColorSetting.getFgColor());
        mFourTextView.setTextColor(mColorSetting.getFgColor());
        mFiveTextView.setTextColor(mColorSetting.getFgColor());
        mSixTextView.setTextColor(mColorSetting.getFgColor());
        mSevenTextView.setTextColor(mColorSetting.getFgColor());
        mEightTextView.setTextColor(mColorSetting.getFgColor());
        mNineTextView.setTextColor(mColorSetting.getFgColor());
        mZeroTextView.setTextColor(mColorSetting.getFgColor());
        mCancelTextView.setTextColor(mColorSetting.getFgColor());

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The edit box gets a 1 pixel border in the foreground color.
        gradientDrawable.setStroke(1, mColorSetting.getFgColor());
        // Below this API level the edit box keeps its default background and gets no border.
        if(Build.VERSION.SDK_INT>16) {
            mEditText.setBackground(gradientDrawable);
        }
    }

    /**
     * Sets up the touch listener for each dialpad imageview.
     * @param imageView     The individual imageview in the Layout.
     */
    private void setupTouchListener(final ImageView imageView){
        // The image swap runs only while a color setting is present, because each case reads the
        // foreground color.
        imageView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(final View v, final MotionEvent event) {
                int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // While a finger is down the key shows the inverted circle; lifting or
                        // cancelling the touch restores the normal one.
                        mResourceManager.setImageBitmap(imageView, "top_circle_inverted", ImageKind.BUTTON, mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        break;

                    case MotionEvent.ACTION_UP:
                        mResourceManager.setImageBitmap(imageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        mResourceManager.setImageBitmap(imageView, "top_circle_normal", ImageKind.BUTTON, mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // and adds the digit.
                return false;
            }
        });
    }

    /**
     * Text is displayed on EditText when number is pressed from the Dialpad.
     * @param s Number displayed on the ImageView clicked is passed to the function.
     */
    public void onEditTextUpdateAction(final String s){
        String startString = mEditText.getText().toString();
        // With "123" a press of 4 gives "1234"; once the text holds 4 characters, further digits
        // are ignored.
        if (startString != null && startString.length() < 4) {
            mEditText.setText(startString + s);
            mEditText.setTextColor(mColorSetting.getFgColor());
            // The cursor is moved to the end so that a later Delete removes the digit just added.
            mEditText.setSelection(mEditText.length());
        }
    }

    /**
     * Text is deleted from EditText when delete icon is pressed from the Dialpad.
     * @param start is the starting position of text to be removed.
     */
    public void onEditTextDeleteAction(final int start){
        if (start < 1) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder(mEditText.getText());
        // With "1234" and the cursor at 2, the '2' is removed, giving "134" with the cursor at 1.
        stringBuilder.deleteCharAt(start-1);
        // The shortened text is passed through Localization.localize before it is shown.
        mEditText.setText(Localization.localize(stringBuilder.toString()));
        mEditText.setSelection(start-1);
    }

    /**
     * Shows the delete icon on the Dialpad when text is entered, hides it otherwise.
     */
    public void displayDeleteView() {
        // Any text at all, not only digits, counts as a number here.
        boolean isNumber = mEditText.getText().toString().length() > 0;

        if (isNumber){
            mDeleteImageView.setVisibility(View.VISIBLE);
        } else {
            mDeleteImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Public EditText Getter.
     * @return    EditText.
     */
    public EditText getEditTextView() {
        return mEditText;
    }


    /**
     * Sends an action message with the number the user entered.
     * @param number The entered number.
     * @param status Menu button press status.
     */
    public void sendAction(final String number, final ButtonStatus status) {
        if(mActionMessageSender != null) {
            // The entered number is sent with the fixed code 30 rather than a code taken from a
            // view tag.
            mActionMessageSender.onReceive(mWidgetInfo, 30, number, status);
        }
    }

    /**
     * Gets the widget view.
     *
     * @return The widget view.
     */
    @Override
    public View getWidgetView() {
        return(this);
    }


    /**
     * This method is called when a control message is received for this widget.
     *
     * @param event The received control message event.
     */
    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent event) {
    }

    public int percentOf( int number , int percent ) {
        // The percentage is applied in float and truncated toward zero: percentOf(2340, 70) gives
        // 1638.
        return (int)(number * (percent/100f));
    }
}
