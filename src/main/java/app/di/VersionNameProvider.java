/*
 * Static helper that returns the version name from AppModule.provideVersionName. It cannot be
 * instantiated.
 */
package app.di;

import android.content.Context;

/**
 * Gives the app's version name.
 */
public final class VersionNameProvider {
  private VersionNameProvider() {
  }

  public static String create(AppModule module, Context context) {
    return module.provideVersionName();
  }
}
