package com.google.android.benox;

/**
 * Build configuration constants.
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
} // class BuildConfig
