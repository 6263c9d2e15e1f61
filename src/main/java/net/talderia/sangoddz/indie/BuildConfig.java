package net.talderia.sangoddz.indie;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
