/*
 * Lets Dagger build GetStreamUrlUseCase from SharedPreferences: create wraps the provider, and
 * get() passes the resolved preferences to the constructor through newInstance.
 */
package com.talrorix.app.domain.use_cases;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetStreamUrlUseCase_Factory implements Factory<GetStreamUrlUseCase> {
  private final Provider<SharedPreferences> prefsProvider;

  public GetStreamUrlUseCase_Factory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public GetStreamUrlUseCase get() {
    // A new use case is built per call, using whatever preferences object the provider yields at
    // that moment.
    return newInstance(prefsProvider.get());
  }

  public static GetStreamUrlUseCase_Factory create(Provider<SharedPreferences> prefsProvider) {
    return new GetStreamUrlUseCase_Factory(prefsProvider);
  }

  public static GetStreamUrlUseCase newInstance(SharedPreferences prefs) {
    return new GetStreamUrlUseCase(prefs);
  }
}
