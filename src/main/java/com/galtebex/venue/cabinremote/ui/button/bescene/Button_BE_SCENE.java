/*
 * Builds the BE_SCENE panel button node. The constructor creates the handler, and buildNodeView
 * inflates the bescene layout with a back type chosen by device kind. The view's constructor calls
 * getButtonHandler at once to hand over its title TextView, so the handler must exist before
 * buildNodeView runs. Every layout id yields the same handler and layout.
 */
package com.galtebex.venue.cabinremote.ui.button.bescene;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_BE_SCENE extends GenericPanelNode {
    public Button_BE_SCENE(final WidgetInfo widgetInfo, final int layoutId) {
        super(widgetInfo);
        setLayoutIdInt(layoutId);
        // Ids 1 and 2 and the default branch all build a Button_BE_SCENE_Handler.
        switch (mLayoutId) {
            case 1:
            case 2:
                mHandler = new Button_BE_SCENE_Handler(this);
                break;
            default:
                mHandler = new Button_BE_SCENE_Handler(this);
                break;

        }
    }

    @Override
    public NodeBaseView buildNodeView(final Context context) {
        // Ids 1, 2, 3, 0 and any others all inflate button_bescene_layout; only the id passed to
        // getViewBackType differs.
        switch (mLayoutId) {
            case 1:
            case 2:
                mNodeView = new Button_BE_SCENE_View(context, R.layout.button_bescene_layout,
                        getViewBackType(mLayoutId), this);
                break;

            case 3:
            case 0:
            default:
                mNodeView = new Button_BE_SCENE_View(context, R.layout.button_bescene_layout,
                        getViewBackType(mLayoutId), this);
                break;

        }
        return mNodeView;
    }

    /**
     * Only the device kind matters here: SLIDE on a phone and POPOVER on a phablet or tablet, for
     * every layout id. Any other kind, or a null setting, returns null.
     */
    private BackType getViewBackType(final int layoutId) {
        final TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings()
                .getTargetDeviceKind();
        BackType backtype = null;
        if (targetDeviceKind == TargetDeviceKind.PHONE) {
            switch (layoutId) {
                case 1:
                case 2:
                    backtype = BackType.SLIDE;
                    break;
                case 3:
                case 0:
                default:
                    backtype = BackType.SLIDE;
                    break;
            }
        } else if (targetDeviceKind == TargetDeviceKind.PHABLET || targetDeviceKind == TargetDeviceKind.TABLET) {
            switch (layoutId) {
                case 1:
                case 2:
                    backtype = BackType.POPOVER;
                    break;
                case 3:
                case 0:
                default:
                    backtype = BackType.POPOVER;
                    break;
            }
        }
        return backtype;
    }

    @Override
    public Button_BE_SCENE_Handler getButtonHandler() {
        // The cast holds because the constructor only assigns a Button_BE_SCENE_Handler.
        return (Button_BE_SCENE_Handler) mHandler;
    }
}
