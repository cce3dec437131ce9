/*
 * Builds DetailsViewModel instances for Dagger from providers of an IPTV repository, shared
 * preferences and a download helper. create only stores the providers. Each get() takes one value
 * from every provider and hands them to newInstance, so every call returns a new view model.
 */
package com.talrorix.app.presentation.details;

import android.content.SharedPreferences;

import com.talrorix.app.domain.repository.IptvRepository;
import com.talrorix.app.util.DownloadHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailsViewModel_Factory implements Factory<DetailsViewModel> {
  private final Provider<IptvRepository> repositoryProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<DownloadHelper> downloadHelperProvider;

  public DetailsViewModel_Factory(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider, Provider<DownloadHelper> downloadHelperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
    this.downloadHelperProvider = downloadHelperProvider;
  }

  @Override
  public DetailsViewModel get() {
    // Dependencies are resolved here, once per call, and not when the factory is created.
    return newInstance(repositoryProvider.get(), prefsProvider.get(), downloadHelperProvider.get());
  }

  public static DetailsViewModel_Factory create(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider, Provider<DownloadHelper> downloadHelperProvider) {
    return new DetailsViewModel_Factory(repositoryProvider, prefsProvider, downloadHelperProvider);
  }

  /**
   * The arguments are positional and must follow the DetailsViewModel constructor order.
   */
  public static DetailsViewModel newInstance(IptvRepository repository, SharedPreferences prefs,
      DownloadHelper downloadHelper) {
    return new DetailsViewModel(repository, prefs, downloadHelper);
  }
}
