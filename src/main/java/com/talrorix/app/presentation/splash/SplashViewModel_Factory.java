/*
 * Builds SplashViewModel for Dagger: create() wraps a Provider of IptvRepository, and each get()
 * asks that provider for a repository and passes it to newInstance, which calls the constructor.
 */
package com.talrorix.app.presentation.splash;

import com.talrorix.app.domain.repository.IptvRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<IptvRepository> repositoryProvider;

  public SplashViewModel_Factory(Provider<IptvRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // A fresh SplashViewModel per get(); the repository instance is whatever the provider returns.
    return newInstance(repositoryProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<IptvRepository> repositoryProvider) {
    return new SplashViewModel_Factory(repositoryProvider);
  }

  public static SplashViewModel newInstance(IptvRepository repository) {
    return new SplashViewModel(repository);
  }
}
