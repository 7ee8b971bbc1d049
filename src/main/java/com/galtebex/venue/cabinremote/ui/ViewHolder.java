/*
 * Holds references to the text, image, switch and sub-menu views of one displayed item. Each
 * setter only stores the reference it is given and the matching getter returns it, null until set,
 * so a holder must be filled before its views are read.
 */
package com.galtebex.venue.cabinremote.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private TextView textView;
    private TextView textView2;
    private TextView tvValue;
    /**
     * Exposed through setSwitch and getSwitch rather than a name matching the field.
     */
    private CabinSwitch mSwitch;
    private ImageView icon;
    private ImageView badge;
    private ImageView iconBack;

    /**
     * Four separate sub-menu slots, each with its own numbered getter and setter.
     */
    private TextView tvSubMenu1;
    private TextView tvSubMenu2;
    private TextView tvSubMenu3;
    private TextView tvSubMenu4;

    public ImageView getIcon() {
        return icon;
    }

    /**
     * Stores into iconBack; getIconBackground returns the same reference.
     */
    public void setIconBackground(ImageView iconBack) {
        this.iconBack = iconBack;
    }

    public ImageView getIconBackground() {
        return iconBack;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView2() {
        return textView2;
    }

    public void setTextView2(TextView textView2) {
        this.textView2 = textView2;
    }

    public TextView getTextValue() {
        return tvValue;
    }

    /**
     * Backs getTextValue with the tvValue field.
     */
    public void setTextValue(TextView tvValue) {
        this.tvValue = tvValue;
    }

    public ImageView getBadge() {
        return badge;
    }

    public void setBadge(ImageView badge) {
        this.badge = badge;
    }

    public void setSwitch(CabinSwitch mSwitch) {
        this.mSwitch = mSwitch;
    }

    public CabinSwitch getSwitch() {
        return mSwitch;
    }


    public TextView getTextSubMenu1() {
        return tvSubMenu1;
    }

    public void setTextSubMenu1(TextView tvSubMenu1) {
        this.tvSubMenu1 = tvSubMenu1;
    }

    public TextView getTextSubMenu2() {
        return tvSubMenu2;
    }

    public void setTextSubMenu2(TextView tvSubMenu2) {
        this.tvSubMenu2 = tvSubMenu2;
    }

    public TextView getTextSubMenu3() {
        return tvSubMenu3;
    }

    public void setTextSubMenu3(TextView tvSubMenu3) {
        this.tvSubMenu3 = tvSubMenu3;
    }

    public TextView getTextSubMenu4() {
        return tvSubMenu4;
    }

    public void setTextSubMenu4(TextView tvSubMenu4) {
        this.tvSubMenu4 = tvSubMenu4;
    }
}
