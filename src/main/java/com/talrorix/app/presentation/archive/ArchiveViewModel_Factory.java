/*
 * Builds ArchiveViewModel for Dagger from an IptvRepository, SharedPreferences and a
 * SavedStateHandle. get() resolves each provider and passes the results to newInstance in
 * constructor order.
 */
package com.talrorix.app.presentation.archive;

import android.content.SharedPreferences;

import androidx.lifecycle.SavedStateHandle;

import com.talrorix.app.domain.repository.IptvRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArchiveViewModel_Factory implements Factory<ArchiveViewModel> {
  private final Provider<IptvRepository> repositoryProvider;

  private final Provider<SharedPreferences> prefsProvider;

  /**
   * Hilt binds SavedStateHandle in the ViewModel component, so each ViewModel built here gets the
   * handle that belongs to its own owner.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ArchiveViewModel_Factory(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArchiveViewModel get() {
    // The arguments follow the constructor order of repository, prefs and handle, and each call
    // builds a new ViewModel.
    return newInstance(repositoryProvider.get(), prefsProvider.get(), savedStateHandleProvider.get());
  }

  public static ArchiveViewModel_Factory create(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArchiveViewModel_Factory(repositoryProvider, prefsProvider, savedStateHandleProvider);
  }

  public static ArchiveViewModel newInstance(IptvRepository repository, SharedPreferences prefs,
      SavedStateHandle savedStateHandle) {
    return new ArchiveViewModel(repository, prefs, savedStateHandle);
  }
}
