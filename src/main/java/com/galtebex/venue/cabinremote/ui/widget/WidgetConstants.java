package com.galtebex.venue.cabinremote.ui.widget;

/**
 * WidgetConstants contains constants that are used by the Cabin Remote Widget framework.
 */
public class WidgetConstants {
    public static final int DISABLED = 238;
    public static final int HIDDEN = 901;
    /**
     * The ±2.0 °C range equals ±3.6 °F (×1.8), and 0.5 °C steps equal 0.9 °F, giving nine values
     * in either unit.
     */
    public static final float MIN_TEMP_F = -3.6f;
    public static final float MIN_TEMP_C = -2.0f;
    public static final float MAX_TEMP_F = 3.6f;
    public static final float MAX_TEMP_C = 2.0f;
    public static final float INTERVAL_TEMP_F = 0.9f;// 0.9 degree Fahrenheit
    public static final float INTERVAL_TEMP_C = 0.5f;// 0.5 degree Celsius

    public static final String KEY_MESSAGE_LABEL = "Label";
    public static final String KEY_TEMP_UNIT = "TEMP_UNIT";
    public static final String KEY_CELSIUS_LABLE = "CELSIUS";
    public static final String KEY_FARENHEIT_LABLE = "FARENHEIT";
}
