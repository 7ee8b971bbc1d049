/*
 * Declares a screen factory that switches on the requested ScreenType. Every listed case breaks
 * without building anything, so buildScreen returns null for each type. Switching on a null
 * screenType throws NullPointerException.
 */
package com.galtebex.venue.cabinremote.ui.helper;

import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.core.ScreenType;

public class ScreenFactory implements IScreenFactory {
    @Override
    public BaseFragmentImpl buildScreen(ScreenType screenType) {
        switch (screenType) {
            case SPLASH:

                break;
            case HOME:

                break;
            case OUTPUT_CLICK:

                break;
            case OUTPUT_SELECTION:

                break;
            case SETTINGS:

                break;
            case SETTINGS_DETAIL:

                break;
            case SOURCE:

                break;
            case SOURCE_STACKED:

                break;
            case GENERIC_PANEL:

                break;
            case GENRIC_SCREEN:

                break;
        }
        return null;
    }
}
