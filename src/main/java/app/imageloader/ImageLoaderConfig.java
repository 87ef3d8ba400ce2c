/*
 * Fixed build constants: release build type, debug off, and the library package name.
 */
package app.imageloader;

public final class ImageLoaderConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.wangjing.imageloader";
}
