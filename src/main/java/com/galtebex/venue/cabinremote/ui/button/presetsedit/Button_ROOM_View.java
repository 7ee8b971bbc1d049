/*
 * Shows a room button cell and forwards its clicks. Each tap gives the view's context to the
 * Button_ROOM handler and then calls its onClick, which needs that context to open the preset
 * fragment. updateView recolours the label after the base update.
 */
package com.galtebex.venue.cabinremote.ui.button.presetsedit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_ROOM_View extends NodeBaseView implements View.OnClickListener {

    private final Button_ROOM mButton;

    private Context mContext;

    public Button_ROOM_View(Context context, int nodeIdentifier, BackType backtype, final Button_ROOM button) {
        super(context, nodeIdentifier);
        mContext = context;
        mBacktype = backtype;
        mButton = button;
        // The view listens to its own clicks, so the whole cell is the tap target.
        setOnClickListener(this);
    }

    public Button_ROOM getButton() {
        return mButton;
    }

    //Handle the Button Click
    @Override
    public void onClick(View view) {
        // Pass the context along
        mButton.getButtonHandler().setContext(mContext);
        mButton.getButtonHandler().onClick(view);
    }

    @Override
    public void updateView(AbstractNode node) {
        super.updateView(node);
        TextView groupName = (TextView) mView.findViewById(R.id.tv_grid_item);
        // Applied after super.updateView, so the label ends up in the colour setting's background
        // colour.
        groupName.setTextColor(mColorSetting.getBgColor());
    }
}
