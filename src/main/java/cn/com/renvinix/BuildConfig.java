package cn.com.renvinix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
