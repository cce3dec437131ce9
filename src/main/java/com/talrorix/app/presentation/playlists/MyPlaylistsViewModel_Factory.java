/*
 * Builds MyPlaylistsViewModel objects for Dagger from the IPTV repository and the
 * user-authentication use case. Both are held as Providers and resolved together on each get call.
 * Each get builds a new view model through newInstance.
 */
package com.talrorix.app.presentation.playlists;

import com.talrorix.app.domain.repository.IptvRepository;
import com.talrorix.app.domain.use_cases.AuthenticateUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyPlaylistsViewModel_Factory implements Factory<MyPlaylistsViewModel> {
  private final Provider<IptvRepository> repositoryProvider;

  /**
   * Like the repository, the use case is not resolved until get, so the factory can be built
   * before the use case is available.
   */
  private final Provider<AuthenticateUserUseCase> authenticateUseCaseProvider;

  public MyPlaylistsViewModel_Factory(Provider<IptvRepository> repositoryProvider,
      Provider<AuthenticateUserUseCase> authenticateUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authenticateUseCaseProvider = authenticateUseCaseProvider;
  }

  @Override
  public MyPlaylistsViewModel get() {
    // The repository is requested before the authentication use case, matching the constructor's
    // parameter order.
    return newInstance(repositoryProvider.get(), authenticateUseCaseProvider.get());
  }

  public static MyPlaylistsViewModel_Factory create(
      Provider<IptvRepository> repositoryProvider,
      Provider<AuthenticateUserUseCase> authenticateUseCaseProvider) {
    return new MyPlaylistsViewModel_Factory(repositoryProvider, authenticateUseCaseProvider);
  }

  public static MyPlaylistsViewModel newInstance(IptvRepository repository,
      AuthenticateUserUseCase authenticateUseCase) {
    // The parameters are two different types, so passing them in the wrong order fails to compile
    // rather than miswiring.
    return new MyPlaylistsViewModel(repository, authenticateUseCase);
  }
}
