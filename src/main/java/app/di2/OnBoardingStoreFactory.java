/*
 * Provides an OnBoardingStore by passing a ChurnGiftState from its provider to
 * RepositoryModule.createOnBoardingRepository.
 */
package app.di2;

import app.onboarding2.OnBoardingStore;
import churn.ChurnGiftState;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Holds no state beyond the module and the one provider, so one instance can serve repeated get()
 * calls.
 */
public final class OnBoardingStoreFactory implements Provider<OnBoardingStore> {
  private final RepositoryModule module;

  private final Provider<ChurnGiftState> churnGiftStateProvider;

  public OnBoardingStoreFactory(RepositoryModule module, Provider<ChurnGiftState> churnGiftStateProvider) {
    this.module = module;
    this.churnGiftStateProvider = churnGiftStateProvider;
  }

  public static OnBoardingStoreFactory create(RepositoryModule module,
      Provider<ChurnGiftState> churnGiftStateProvider) {
    // Equivalent to the public constructor, since both only store the module and the provider.
    return new OnBoardingStoreFactory(module, churnGiftStateProvider);
  }

  public static OnBoardingStore provideInstance(RepositoryModule module, ChurnGiftState churnGiftState) {
    // checkNotNullFromProvides turns a null repository from the module into a
    // NullPointerException, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(module.createOnBoardingRepository(churnGiftState));
  }

  @Override
  public OnBoardingStore get() {
    // A null churnGiftStateProvider fails here, not at construction.
    return provideInstance(module, churnGiftStateProvider.get());
  }
}
