package com.alvoza.chinapaderstorehd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
