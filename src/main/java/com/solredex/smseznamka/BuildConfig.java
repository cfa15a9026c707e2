package com.solredex.smseznamka;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
