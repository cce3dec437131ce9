/*
 * Builds ChannelEditorViewModel for Dagger from an IptvRepository. create stores the provider, and
 * get() resolves it and calls the constructor through newInstance.
 */
package com.talrorix.app.presentation.channel_editor;

import com.talrorix.app.domain.repository.IptvRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelEditorViewModel_Factory implements Factory<ChannelEditorViewModel> {
  private final Provider<IptvRepository> repositoryProvider;

  public ChannelEditorViewModel_Factory(Provider<IptvRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChannelEditorViewModel get() {
    // Each get() yields a new ViewModel, and this factory keeps no instance of its own.
    return newInstance(repositoryProvider.get());
  }

  public static ChannelEditorViewModel_Factory create(Provider<IptvRepository> repositoryProvider) {
    return new ChannelEditorViewModel_Factory(repositoryProvider);
  }

  public static ChannelEditorViewModel newInstance(IptvRepository repository) {
    return new ChannelEditorViewModel(repository);
  }
}
