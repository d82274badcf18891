/*
 * Builds FirebaseAnalytics by handing the Context from an injected Provider to
 * AppModule.provideFirebaseAnalytics. Both collaborators are set once through create() and kept
 * final.
 */
package app.di;

import android.content.Context;
import com.google.firebase.analytics.FirebaseAnalytics;
import javax.inject.Provider;

/**
 * Supplies Firebase Analytics.
 */
public final class FirebaseAnalyticsProvider implements Provider<FirebaseAnalytics> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  private FirebaseAnalyticsProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static FirebaseAnalyticsProvider create(AppModule module, Provider<Context> contextProvider) {
    return new FirebaseAnalyticsProvider(module, contextProvider);
  }

  @Override
  public FirebaseAnalytics get() {
    // The Context is fetched on each get() before the module method runs, so a failing context
    // provider stops the call first.
    return module.provideFirebaseAnalytics(contextProvider.get());
  }
}
