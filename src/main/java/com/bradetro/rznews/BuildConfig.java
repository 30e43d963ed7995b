package com.bradetro.rznews;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
