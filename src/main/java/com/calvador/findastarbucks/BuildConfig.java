package com.calvador.findastarbucks;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
