/*
 * Builds ParseM3uUseCase for Dagger from an IptvRepository, which is resolved inside get() rather
 * than when the factory is created.
 */
package com.talrorix.app.domain.use_cases;

import com.talrorix.app.domain.repository.IptvRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParseM3uUseCase_Factory implements Factory<ParseM3uUseCase> {
  private final Provider<IptvRepository> repositoryProvider;

  public ParseM3uUseCase_Factory(Provider<IptvRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ParseM3uUseCase get() {
    // newInstance is public and static, so code that already holds a repository can build the use
    // case without a provider.
    return newInstance(repositoryProvider.get());
  }

  public static ParseM3uUseCase_Factory create(Provider<IptvRepository> repositoryProvider) {
    return new ParseM3uUseCase_Factory(repositoryProvider);
  }

  public static ParseM3uUseCase newInstance(IptvRepository repository) {
    return new ParseM3uUseCase(repository);
  }
}
