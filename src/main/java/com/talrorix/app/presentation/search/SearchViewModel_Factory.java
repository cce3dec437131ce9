/*
 * Builds SearchViewModel objects for Dagger from the IPTV repository and SharedPreferences. Both
 * are stored as Providers and resolved only when get is called. Each get then creates a new view
 * model through newInstance.
 */
package com.talrorix.app.presentation.search;

import android.content.SharedPreferences;

import com.talrorix.app.domain.repository.IptvRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<IptvRepository> repositoryProvider;

  /**
   * Which SharedPreferences file this yields depends on the binding that supplies the provider.
   */
  private final Provider<SharedPreferences> prefsProvider;

  public SearchViewModel_Factory(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SearchViewModel get() {
    // The repository is resolved first and then preferences; a failure in either stops the build.
    return newInstance(repositoryProvider.get(), prefsProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new SearchViewModel_Factory(repositoryProvider, prefsProvider);
  }

  public static SearchViewModel newInstance(IptvRepository repository,
      SharedPreferences prefs) {
    return new SearchViewModel(repository, prefs);
  }
}
