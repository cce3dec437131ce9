/*
 * Builds MoviesViewModel objects for Dagger. The factory keeps one Provider for each constructor
 * dependency. Each get call pulls a value from every provider and passes them to newInstance,
 * which calls the constructor. So every get returns a new view model.
 */
package com.talrorix.app.presentation.movies;

import android.content.SharedPreferences;

import com.talrorix.app.domain.repository.IptvRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoviesViewModel_Factory implements Factory<MoviesViewModel> {
  /**
   * The provider is stored rather than its value, so the repository is only resolved when get
   * runs.
   */
  private final Provider<IptvRepository> repositoryProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public MoviesViewModel_Factory(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public MoviesViewModel get() {
    // The providers are called in constructor-argument order, repository first and then
    // preferences. If either one throws, no view model is built.
    return newInstance(repositoryProvider.get(), prefsProvider.get());
  }

  public static MoviesViewModel_Factory create(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new MoviesViewModel_Factory(repositoryProvider, prefsProvider);
  }

  public static MoviesViewModel newInstance(IptvRepository repository,
      SharedPreferences prefs) {
    return new MoviesViewModel(repository, prefs);
  }
}
