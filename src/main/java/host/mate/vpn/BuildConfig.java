package host.mate.vpn;

/**
 * The build constants Android's build tools generate for the app; this build has no generator, so
 * they are written here and must follow the manifest (package, versionCode, versionName).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "host.mate.vpn";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
