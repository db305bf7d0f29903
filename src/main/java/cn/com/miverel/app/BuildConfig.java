package cn.com.miverel.app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
