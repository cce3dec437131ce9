/*
 * Supplies GetStreamUrlUseCase from SharedPreferences alone, not from the IPTV repository, by
 * calling AppModule.provideGetStreamUrlUseCase with the preferences the provider returns. get
 * resolves the preferences on each call, and a null result from the module method throws instead
 * of being injected.
 */
package com.talrorix.app.di;

import android.content.SharedPreferences;

import com.talrorix.app.domain.use_cases.GetStreamUrlUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGetStreamUrlUseCaseFactory implements Factory<GetStreamUrlUseCase> {
  private final Provider<SharedPreferences> prefsProvider;

  public AppModule_ProvideGetStreamUrlUseCaseFactory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public GetStreamUrlUseCase get() {
    return provideGetStreamUrlUseCase(prefsProvider.get());
  }

  public static AppModule_ProvideGetStreamUrlUseCaseFactory create(
      Provider<SharedPreferences> prefsProvider) {
    return new AppModule_ProvideGetStreamUrlUseCaseFactory(prefsProvider);
  }

  public static GetStreamUrlUseCase provideGetStreamUrlUseCase(SharedPreferences prefs) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGetStreamUrlUseCase(prefs));
  }
}
