package com.galtebex.venue.cabinremote.core;

public enum AppStatus {
    UNINITIALIZED,
    INITIALIZED,
    INITIALIZING,
    DEMO_UNINITIALIZED,
    DEMO_INITIALIZING,
    DEMO_INITIALIZED;

    /** Indicates whether the demo is active */
    public boolean isInDemo() {
        // Only the fully initialised demo counts; DEMO_UNINITIALIZED and DEMO_INITIALIZING return
        // false.
        return this == DEMO_INITIALIZED;
    }
}
