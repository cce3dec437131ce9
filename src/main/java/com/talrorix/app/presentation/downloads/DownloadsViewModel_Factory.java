/*
 * Builds DownloadsViewModel instances for Dagger from a provider of the IPTV repository and a
 * provider of the download helper. The providers are stored untouched when the factory is made.
 * Each get() reads both providers and passes the values to newInstance, giving a new view model
 * per call.
 */
package com.talrorix.app.presentation.downloads;

import com.talrorix.app.domain.repository.IptvRepository;
import com.talrorix.app.util.DownloadHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadsViewModel_Factory implements Factory<DownloadsViewModel> {
  private final Provider<IptvRepository> repositoryProvider;

  private final Provider<DownloadHelper> downloadHelperProvider;

  public DownloadsViewModel_Factory(Provider<IptvRepository> repositoryProvider,
      Provider<DownloadHelper> downloadHelperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.downloadHelperProvider = downloadHelperProvider;
  }

  @Override
  public DownloadsViewModel get() {
    return newInstance(repositoryProvider.get(), downloadHelperProvider.get());
  }

  public static DownloadsViewModel_Factory create(Provider<IptvRepository> repositoryProvider,
      Provider<DownloadHelper> downloadHelperProvider) {
    return new DownloadsViewModel_Factory(repositoryProvider, downloadHelperProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies; the repository comes
   * first, matching the constructor.
   */
  public static DownloadsViewModel newInstance(IptvRepository repository,
      DownloadHelper downloadHelper) {
    return new DownloadsViewModel(repository, downloadHelper);
  }
}
