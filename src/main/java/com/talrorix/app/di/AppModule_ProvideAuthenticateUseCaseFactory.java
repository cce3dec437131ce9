/*
 * Supplies AuthenticateUserUseCase by passing the IptvRepository from its provider to
 * AppModule.provideAuthenticateUseCase. get resolves the repository at call time rather than at
 * construction, and the static provide method can also be called directly with a repository. A
 * null return from the module method throws instead of being injected.
 */
package com.talrorix.app.di;

import com.talrorix.app.domain.repository.IptvRepository;
import com.talrorix.app.domain.use_cases.AuthenticateUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAuthenticateUseCaseFactory implements Factory<AuthenticateUserUseCase> {
  private final Provider<IptvRepository> repositoryProvider;

  public AppModule_ProvideAuthenticateUseCaseFactory(Provider<IptvRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthenticateUserUseCase get() {
    return provideAuthenticateUseCase(repositoryProvider.get());
  }

  public static AppModule_ProvideAuthenticateUseCaseFactory create(
      Provider<IptvRepository> repositoryProvider) {
    return new AppModule_ProvideAuthenticateUseCaseFactory(repositoryProvider);
  }

  public static AuthenticateUserUseCase provideAuthenticateUseCase(IptvRepository repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthenticateUseCase(repository));
  }
}
