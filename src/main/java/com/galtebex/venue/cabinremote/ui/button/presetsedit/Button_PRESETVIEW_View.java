/*
 * Renders one preset grid cell. The constructor makes the view its own click listener and loads a
 * check badge that starts hidden. Each click hands the stored context to the owning
 * Button_PRESETVIEW's handler before passing the click on. Redraws go through the base updateView
 * and then recolour the cell label.
 */
package com.galtebex.venue.cabinremote.ui.button.presetsedit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_PRESETVIEW_View extends NodeBaseView implements View.OnClickListener {

    ResourceManager mResourceManager;

    ImageView mBadge;

    private final Button_PRESETVIEW mButton;

    private Context mContext;

    public Button_PRESETVIEW_View(Context context, int nodeIdentifier, BackType backtype, final Button_PRESETVIEW button) {
        super(context, nodeIdentifier);
        mContext = context;
        mBacktype = backtype;
        mButton = button;
        setOnClickListener(this);

        // The badge id may be absent from the inflated layout, so mBadge can be null and must be
        // null-checked before any later use.
        mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        if (mBadge != null) {
            // The bitmap is loaded now but kept INVISIBLE, so showing the check later only needs a
            // visibility change, not another load.
            mResourceManager.setImageBitmap(mBadge, "sts_check", ImageKind.BADGE, -1);
            mBadge.setVisibility(View.INVISIBLE);
        }
    }

    public Button_PRESETVIEW getButton() {
        return mButton;
    }

    //Handle the Button Click
    @Override
    public void onClick(View view) {
        // Pass the context along
        mButton.getButtonHandler().setContext(mContext);
        // The handler's boolean result is not used here, so the view does nothing further whatever
        // the handler returns.
        mButton.getButtonHandler().onClick(view);
    }

    @Override
    public void updateView(AbstractNode node) {
        super.updateView(node);
        TextView groupName = (TextView) mView.findViewById(R.id.tv_grid_item);
        // This runs after super.updateView, so the label colour comes from the colour setting's
        // background colour even if the base update set one.
        groupName.setTextColor(mColorSetting.getBgColor());
    }
}
