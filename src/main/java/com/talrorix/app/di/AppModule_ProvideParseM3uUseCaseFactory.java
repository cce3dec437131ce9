/*
 * Supplies ParseM3uUseCase by handing the IptvRepository from its provider to
 * AppModule.provideParseM3uUseCase. create wraps a provider in a new factory, and get resolves the
 * repository and delegates. The static provide method throws on a null result from the module.
 */
package com.talrorix.app.di;

import com.talrorix.app.domain.repository.IptvRepository;
import com.talrorix.app.domain.use_cases.ParseM3uUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideParseM3uUseCaseFactory implements Factory<ParseM3uUseCase> {
  private final Provider<IptvRepository> repositoryProvider;

  public AppModule_ProvideParseM3uUseCaseFactory(Provider<IptvRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ParseM3uUseCase get() {
    return provideParseM3uUseCase(repositoryProvider.get());
  }

  public static AppModule_ProvideParseM3uUseCaseFactory create(
      Provider<IptvRepository> repositoryProvider) {
    return new AppModule_ProvideParseM3uUseCaseFactory(repositoryProvider);
  }

  public static ParseM3uUseCase provideParseM3uUseCase(IptvRepository repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideParseM3uUseCase(repository));
  }
}
