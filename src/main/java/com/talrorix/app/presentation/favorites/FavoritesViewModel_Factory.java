/*
 * Builds FavoritesViewModel instances for Dagger from a provider of the IPTV repository and a
 * provider of shared preferences. create keeps both providers. get() resolves each provider once
 * per call in constructor order, and newInstance does the construction, so each get() returns a
 * new view model.
 */
package com.talrorix.app.presentation.favorites;

import android.content.SharedPreferences;

import com.talrorix.app.domain.repository.IptvRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  private final Provider<IptvRepository> repositoryProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public FavoritesViewModel_Factory(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public FavoritesViewModel get() {
    return newInstance(repositoryProvider.get(), prefsProvider.get());
  }

  public static FavoritesViewModel_Factory create(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new FavoritesViewModel_Factory(repositoryProvider, prefsProvider);
  }

  /**
   * Takes plain dependencies instead of providers, so the view model can be built from values
   * obtained any other way.
   */
  public static FavoritesViewModel newInstance(IptvRepository repository, SharedPreferences prefs) {
    return new FavoritesViewModel(repository, prefs);
  }
}
