/*
 * Wraps a light button in a clickable view that registers itself as its own click listener and
 * passes every click to the button's handler.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_LIGHT_View extends NodeBaseView implements View.OnClickListener
{
    private Button_LIGHT mButton;

    public Button_LIGHT_View(Context context, int screenOrientation, BackType type, Button_LIGHT button)
    {
        super(context, screenOrientation);
        mBacktype = type;
        mButton = button;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The handler's boolean result is dropped, since View.OnClickListener.onClick returns
        // void.
        mButton.getButtonHandler().onClick(v);
    }
}
