/*
 * Builds an AUX EX panel button. Layout 15 gets Button_AUX_EX_View2, which has only a status text.
 * Every other layout gets Button_AUX_EX_View, which has a status text and a badge. Both inflate
 * button_aux_ex_layout. The back type depends only on the device kind: SIMPLE on a phone, POPOVER
 * on a phablet or tablet, and null otherwise.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_AUX_EX extends GenericPanelNode {
  public Button_AUX_EX(WidgetInfo widgetInfo, int layoutId) {
    super(widgetInfo);

    setLayoutIdInt(layoutId);

    if (mLayoutId == 15) {
      // ex layout panel
      mHandler = new Button_AUX_EX_Handler2(this);
    }

    // This last assignment sets mHandler to a Button_AUX_EX_Handler for every layout id, which the
    // cast in getButtonHandler relies on.
    mHandler = new Button_AUX_EX_Handler(this);
  }

  @Override
  public NodeBaseView buildNodeView(Context context) {

    // layout 15 is the ex layout panel
    if (mLayoutId != 15) {
      mNodeView = new Button_AUX_EX_View(context, R.layout.button_aux_ex_layout, getViewBackType(mLayoutId), this);
    } else {
      mNodeView = new Button_AUX_EX_View2(context, R.layout.button_aux_ex_layout, getViewBackType(mLayoutId), this);
    }

    return mNodeView;
  }

  @Override
  public Button_AUX_EX_Handler getButtonHandler() {
    return (Button_AUX_EX_Handler) mHandler;
  }

  private BackType getViewBackType(int layoutId) {
    BackType backType = null;
    TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
    if (targetDeviceKind == TargetDeviceKind.PHONE) {
      backType = BackType.SIMPLE;
    } else if (targetDeviceKind == TargetDeviceKind.PHABLET
      || targetDeviceKind == TargetDeviceKind.TABLET) {
      backType = BackType.POPOVER;
    }
    return backType;
  }
}
