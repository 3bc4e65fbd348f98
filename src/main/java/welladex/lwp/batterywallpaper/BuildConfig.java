package welladex.lwp.batterywallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
