/*
 * Extends the row holder so an adapter can keep a scene row's edit field and Save button with the
 * row view and fetch them again when the row is reused.
 */
package com.galtebex.venue.cabinremote.ui;

import android.widget.Button;

import com.galtebex.venue.cabinremote.ui.widget.bescene.RCEditText;

/**
 * Row holder of the scene list: the title text and selection icon of ViewHolder, plus the title
 * edit field and the Save button used in edit mode.
 */
public class SceneViewHolder extends ViewHolder {
    private RCEditText editText;
    private Button button;

    public RCEditText getEditText() {
        return editText;
    }

    public void setEditText(RCEditText editText) {
        this.editText = editText;
    }

    public Button getButton() {
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }
}
