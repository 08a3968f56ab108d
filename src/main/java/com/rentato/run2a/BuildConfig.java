package com.rentato.run2a;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
