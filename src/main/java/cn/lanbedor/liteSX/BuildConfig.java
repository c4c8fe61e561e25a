package cn.lanbedor.liteSX;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
