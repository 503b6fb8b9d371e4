/*
 * All four flags are compile-time constants set to false, and DEVELOPMENT_VERSION mirrors
 * IS_DEVELOPMENT, so the two always read the same.
 */
package com.cyvavik.umovandroid;

/**
 * What kind of build this is: a release build, neither debug, development nor beta.
 */
public final class Version {

    public static final boolean DEBUG = false;
    public static final boolean IS_DEVELOPMENT = false;
    public static final boolean DEVELOPMENT_VERSION = IS_DEVELOPMENT;
    public static final boolean isBeta = false;

    private Version() {
    }
}
