package com.torrevio.mobile.paintings;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
