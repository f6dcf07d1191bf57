package com.jalvoria.mindvector;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
