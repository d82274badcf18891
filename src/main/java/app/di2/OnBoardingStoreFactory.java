package app.di2;

import app.onboarding2.OnBoardingStore;
import churn.ChurnGiftState;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies an OnBoardingStore from module.createOnBoardingRepository, built from a ChurnGiftState.
 * No instance is kept between get() calls.
 */
public final class OnBoardingStoreFactory implements Provider<OnBoardingStore> {
  private final RepositoryModule module;

  private final Provider<ChurnGiftState> sourceProvider;

  public OnBoardingStoreFactory(RepositoryModule module, Provider<ChurnGiftState> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static OnBoardingStoreFactory create(RepositoryModule module,
      Provider<ChurnGiftState> sourceProvider) {
    return new OnBoardingStoreFactory(module, sourceProvider);
  }

  public static OnBoardingStore provideInstance(RepositoryModule module, ChurnGiftState source) {
    return Preconditions.checkNotNullFromProvides(module.createOnBoardingRepository(source));
  }

  @Override
  public OnBoardingStore get() {
    // A null sourceProvider fails here, not at construction.
    return provideInstance(module, sourceProvider.get());
  }
}
