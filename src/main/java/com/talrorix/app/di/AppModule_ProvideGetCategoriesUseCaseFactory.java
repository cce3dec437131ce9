/*
 * Supplies GetCategoriesUseCase by passing a repository from its provider to
 * AppModule.provideGetCategoriesUseCase. The provider is stored in the constructor but read only
 * inside get, so building the factory does not build the repository. The module's result is
 * checked for null before it is returned.
 */
package com.talrorix.app.di;

import com.talrorix.app.domain.repository.IptvRepository;
import com.talrorix.app.domain.use_cases.GetCategoriesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGetCategoriesUseCaseFactory implements Factory<GetCategoriesUseCase> {
  private final Provider<IptvRepository> repositoryProvider;

  public AppModule_ProvideGetCategoriesUseCaseFactory(
      Provider<IptvRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetCategoriesUseCase get() {
    return provideGetCategoriesUseCase(repositoryProvider.get());
  }

  public static AppModule_ProvideGetCategoriesUseCaseFactory create(
      Provider<IptvRepository> repositoryProvider) {
    return new AppModule_ProvideGetCategoriesUseCaseFactory(repositoryProvider);
  }

  public static GetCategoriesUseCase provideGetCategoriesUseCase(IptvRepository repository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGetCategoriesUseCase(repository));
  }
}
