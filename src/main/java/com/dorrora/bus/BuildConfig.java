package com.dorrora.bus;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
