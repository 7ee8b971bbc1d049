/*
 * Builds the AMSU source button. The constructor records the layout id and attaches a
 * Button_AMSU_Handler. buildNodeView then inflates button_amsu_layout with a back type chosen from
 * the target device kind and the layout id. The created view is kept in mNodeView and returned.
 */
package com.galtebex.venue.cabinremote.ui.button.amsu;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_AMSU extends SourceNode {
  public Button_AMSU(WidgetInfo widgetInfo, int layoutId) {
    super(widgetInfo);
    
    setLayoutIdInt(layoutId);
    
    if(mLayoutId == 0 || mLayoutId == 3) {
      mHandler = new Button_AMSU_Handler(this);
    } else {
      mHandler = new Button_AMSU_Handler(this);
    }
  }

  @Override
  public NodeBaseView buildNodeView(Context context) {
    if(mLayoutId == 0 || mLayoutId == 3) {
      mNodeView = new Button_AMSU_View(context, R.layout.button_amsu_layout, getViewBackType(mLayoutId), this);
    } else {
      mNodeView = new Button_AMSU_View(context, R.layout.button_amsu_layout, getViewBackType(mLayoutId), this);
    }
    return mNodeView;
  }

  @Override
  public Button_AMSU_Handler getButtonHandler() {
    // The cast holds because both constructor branches assign a Button_AMSU_Handler.
    return (Button_AMSU_Handler) mHandler;
  }

  /**
   * On a phone, layout 0 gives SIMPLE and any other id, such as 3 or 7, gives SLIDE. On a phablet
   * or tablet, layout 0 gives SIMPLE and any other id gives POPOVER. For any other device kind the
   * result stays null.
   */
  private BackType getViewBackType(int layoutId) {
    BackType backType = null;
    TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
    if (targetDeviceKind == TargetDeviceKind.PHONE) {
      if(layoutId == 0 ) {
        backType = BackType.SIMPLE;
      } else if (layoutId == 3) {
        backType = BackType.SLIDE;
      } else {
        backType = BackType.SLIDE;
      }
    } else if(targetDeviceKind == TargetDeviceKind.PHABLET || targetDeviceKind == TargetDeviceKind.TABLET) {
      if(layoutId == 0 ) {
        backType = BackType.SIMPLE;
      } else if (layoutId == 3) {
        backType = BackType.POPOVER;
      } else {
        backType = BackType.POPOVER;
      }
    }
    return backType;
  }
}
