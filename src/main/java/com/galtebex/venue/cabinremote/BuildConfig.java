package com.galtebex.venue.cabinremote;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.galtebex.venue.cabinremote";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "2.2.20";
    public static final int VERSION_CODE = 100512;
}
