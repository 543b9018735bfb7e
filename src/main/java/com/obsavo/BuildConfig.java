package com.obsavo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
