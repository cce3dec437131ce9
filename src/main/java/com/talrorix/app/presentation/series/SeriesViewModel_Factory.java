/*
 * Builds a SeriesViewModel for Dagger by taking an IptvRepository and a SharedPreferences from two
 * providers each time get is called, so every call yields a new view model built from whatever
 * those providers return. create only wraps the providers, and newInstance holds the plain
 * constructor call that get delegates to.
 */
package com.talrorix.app.presentation.series;

import android.content.SharedPreferences;

import com.talrorix.app.domain.repository.IptvRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeriesViewModel_Factory implements Factory<SeriesViewModel> {
  private final Provider<IptvRepository> repositoryProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public SeriesViewModel_Factory(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SeriesViewModel get() {
    // The repository is fetched before the prefs, matching the constructor's parameter order.
    return newInstance(repositoryProvider.get(), prefsProvider.get());
  }

  public static SeriesViewModel_Factory create(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new SeriesViewModel_Factory(repositoryProvider, prefsProvider);
  }

  public static SeriesViewModel newInstance(IptvRepository repository, SharedPreferences prefs) {
    return new SeriesViewModel(repository, prefs);
  }
}
