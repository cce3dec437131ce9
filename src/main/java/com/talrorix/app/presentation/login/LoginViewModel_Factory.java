/*
 * Builds LoginViewModel instances for Dagger from a provider of the authentication use case and a
 * provider of the IPTV repository. create only stores the providers. Every get() asks each
 * provider for a value, the use case first, and passes both to newInstance, so a new view model is
 * made on every call.
 */
package com.talrorix.app.presentation.login;

import com.talrorix.app.domain.repository.IptvRepository;
import com.talrorix.app.domain.use_cases.AuthenticateUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthenticateUserUseCase> authenticateUseCaseProvider;

  private final Provider<IptvRepository> repositoryProvider;

  public LoginViewModel_Factory(Provider<AuthenticateUserUseCase> authenticateUseCaseProvider,
      Provider<IptvRepository> repositoryProvider) {
    this.authenticateUseCaseProvider = authenticateUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(authenticateUseCaseProvider.get(), repositoryProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<AuthenticateUserUseCase> authenticateUseCaseProvider,
      Provider<IptvRepository> repositoryProvider) {
    return new LoginViewModel_Factory(authenticateUseCaseProvider, repositoryProvider);
  }

  /**
   * Parameter order follows the LoginViewModel constructor: the use case, then the repository.
   */
  public static LoginViewModel newInstance(AuthenticateUserUseCase authenticateUseCase,
      IptvRepository repository) {
    return new LoginViewModel(authenticateUseCase, repository);
  }
}
