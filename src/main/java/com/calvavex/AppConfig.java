/*
 * Holds fixed build settings as compile-time constants, which the compiler copies into any code
 * that reads them.
 */
package com.calvavex;

/**
 * App config definition
 */
public final class AppConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.calvavex";
    public static final String buildType = "release";
    public static final String channel = "pp";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
}
