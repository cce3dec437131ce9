/*
 * Fills a MainActivity's repository and downloadHelper fields from two providers, taking one fresh
 * get() result from each on every injection. Instances come from create or the constructor, and
 * injectMembers then runs both static setters. Those setters can also be called alone with
 * instances already in hand.
 */
package com.talrorix.app;

import com.talrorix.app.domain.repository.IptvRepository;
import com.talrorix.app.util.DownloadHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<IptvRepository> repositoryProvider;

  private final Provider<DownloadHelper> downloadHelperProvider;

  public MainActivity_MembersInjector(Provider<IptvRepository> repositoryProvider,
      Provider<DownloadHelper> downloadHelperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.downloadHelperProvider = downloadHelperProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<IptvRepository> repositoryProvider,
      Provider<DownloadHelper> downloadHelperProvider) {
    return new MainActivity_MembersInjector(repositoryProvider, downloadHelperProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The repository is set before the download helper. Whether each get() returns a new or a
    // shared object depends on how the provider is bound.
    injectRepository(instance, repositoryProvider.get());
    injectDownloadHelper(instance, downloadHelperProvider.get());
  }

  /**
   * Assigns the field directly, so MainActivity must keep these fields non-private and visible
   * within this package.
   */
  public static void injectRepository(MainActivity instance, IptvRepository repository) {
    instance.repository = repository;
  }

  public static void injectDownloadHelper(MainActivity instance, DownloadHelper downloadHelper) {
    instance.downloadHelper = downloadHelper;
  }
}
