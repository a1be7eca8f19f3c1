package com.dalnetro.win8launcher;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
