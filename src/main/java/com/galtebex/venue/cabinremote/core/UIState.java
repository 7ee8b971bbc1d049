package com.galtebex.venue.cabinremote.core;

/**
 * Set by CabinRemote's lifecycle callbacks. BACKGROUND follows a pause by 500 ms.
 */
public enum UIState {
   
    /**
     * App is in background.
     */
    BACKGROUND,
    
    /**
     * App is in foreground.
     */
    FOREGROUND
}
