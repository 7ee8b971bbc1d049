/*
 * Single-method contract that turns a ScreenType value into the BaseFragmentImpl screen to show.
 */
package com.galtebex.venue.cabinremote.ui.helper;

import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.core.ScreenType;

public interface IScreenFactory {
    BaseFragmentImpl buildScreen(ScreenType screenType);
}
