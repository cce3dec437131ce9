/*
 * Lets Dagger build AuthenticateUserUseCase from an IptvRepository: get() resolves the repository
 * and passes it to newInstance, which calls the constructor directly.
 */
package com.talrorix.app.domain.use_cases;

import com.talrorix.app.domain.repository.IptvRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticateUserUseCase_Factory implements Factory<AuthenticateUserUseCase> {
  private final Provider<IptvRepository> repositoryProvider;

  public AuthenticateUserUseCase_Factory(Provider<IptvRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthenticateUserUseCase get() {
    // Each call resolves the repository again and returns a new use case; whether the repository
    // is shared depends on how its provider is bound.
    return newInstance(repositoryProvider.get());
  }

  public static AuthenticateUserUseCase_Factory create(
      Provider<IptvRepository> repositoryProvider) {
    return new AuthenticateUserUseCase_Factory(repositoryProvider);
  }

  public static AuthenticateUserUseCase newInstance(IptvRepository repository) {
    return new AuthenticateUserUseCase(repository);
  }
}
