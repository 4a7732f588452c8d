package com.dorrilin.tongchuan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
