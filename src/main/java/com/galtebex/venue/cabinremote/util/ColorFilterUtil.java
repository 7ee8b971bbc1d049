/*
 * Builds Android color filters that rotate hue. adjustHue clamps an angle in degrees, converts it
 * to radians and post-concatenates a rotation matrix onto the given ColorMatrix, so it can be
 * chained after other adjustments.
 */
package com.galtebex.venue.cabinremote.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterUtil
{
    public static ColorMatrixColorFilter adjustHue(float value)
    {
        ColorMatrix filter = new ColorMatrix();
        adjustHue(filter, value);
        return new ColorMatrixColorFilter(filter);
    }

    public static void adjustHue(ColorMatrix hueCM, float value)
    {
        // Clamps to -180..180 and converts to radians: 90 becomes π/2, and 400 clamps to 180,
        // which gives π.
        value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        // At zero the matrix is left unchanged.
        if (value == 0)
            return;

        float cosVal = (float) Math.cos(value);
        float sinVal = (float) Math.sin(value);
        // These weights sum to 1, so each row's color coefficients sum to 1 at any angle and grays
        // stay gray.
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;

        float[] mat = new float[]
        {
                lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1 };

        hueCM.postConcat(new ColorMatrix(mat));
    }

    protected static float cleanValue(float p_val, float p_limit)
    {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }
}
