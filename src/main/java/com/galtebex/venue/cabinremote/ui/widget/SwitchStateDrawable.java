/*
 * Layered drawable that recolors a switch track by checked state: it looks for a GradientDrawable
 * with id color_rect inside the first layer, when that layer is a LayerDrawable, and on each state
 * change fills it with the on or off color. Without such a track, states pass straight to
 * LayerDrawable.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.galtebex.venue.cabinremote.R;

public class SwitchStateDrawable extends LayerDrawable {

    /**
     * Track color in the checked state
     */
    private int onStateColor = Color.argb(255, 0x9d, 0xc2, 0x69);

    private int offStateColor = Color.argb(255, 0xe4, 0xe4, 0xe4);

    /**
     * First layer, which may hold the color track
     */
    private Drawable drawable;

    private GradientDrawable track;

    public SwitchStateDrawable(Drawable[] layers) {
        super(layers);
        drawable = layers[0];
        // Mutating the first layer keeps recoloring from affecting other drawables loaded from the
        // same resource.
        drawable.mutate();
        if (drawable instanceof LayerDrawable) {

            LayerDrawable _drawable = (LayerDrawable) drawable;
            if (_drawable.findDrawableByLayerId(R.id.color_rect) instanceof GradientDrawable) {
                track = (GradientDrawable) _drawable.findDrawableByLayerId(R.id.color_rect);
            }
        }
    }

    public SwitchStateDrawable(Drawable[] layers, int onStateColor, int offStateColor) {
        this(layers);
        // A zero color argument keeps the default, here and in the setters, so a fully transparent
        // black can't be chosen.
        if (onStateColor != 0) this.onStateColor = onStateColor;
        if (offStateColor != 0) this.offStateColor = offStateColor;
    }


    @Override
    protected boolean onStateChange(int[] states) {
        if (states == null) return false;
        if (track == null) return super.onStateChange(states);
        boolean checked = false;
        // Checked when any entry is state_checked; any other state set, including an empty one,
        // gets the off color.
        for (int i : states) {
            if (i == android.R.attr.state_checked) {
                // Checked
                checked = true;
            }
        }
        track.setColor(checked ? onStateColor : offStateColor);

        return super.onStateChange(states);
    }

    public void setOnStateColor(int onStateColor) {
        if (onStateColor != 0) this.onStateColor = onStateColor;
        // Also outlines the track with a 2 pixel stroke in the given color.
        if (track != null) track.setStroke(2, onStateColor);
    }

    public void setStroke(int color) {
        if (track != null) track.setStroke(2, color);
    }

    public void setOffStateColor(int offStateColor) {
        if (offStateColor != 0) this.offStateColor = offStateColor;
    }

    /**
     * Reporting stateful makes the host view pass state changes, so onStateChange runs.
     */
    @Override
    public boolean isStateful() {
        return true;
    }


}
