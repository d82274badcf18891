package app.di;

import javax.inject.Provider;

/**
 * Supplies the Play Store invite link, built for the application's base Context.
 */
public final class InviteLinkProvider implements Provider<String> {
  private final AppModule module;

  private InviteLinkProvider(AppModule module) {
    this.module = module;
  }

  public static InviteLinkProvider create(AppModule module) {
    return new InviteLinkProvider(module);
  }

  @Override
  public String get() {
    return module.provideInviteLink(module.provideBaseContext());
  }
}
