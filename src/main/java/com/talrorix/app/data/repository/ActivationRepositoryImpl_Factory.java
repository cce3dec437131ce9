/*
 * Builds ActivationRepositoryImpl for Dagger from a provider of ActivationApiService. get pulls a
 * service from the provider and hands it to newInstance, so each call constructs a new repository;
 * create wraps a provider, and newInstance builds one straight from a service.
 */
package com.talrorix.app.data.repository;

import com.talrorix.app.data.remote.ActivationApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivationRepositoryImpl_Factory implements Factory<ActivationRepositoryImpl> {
  private final Provider<ActivationApiService> apiServiceProvider;

  public ActivationRepositoryImpl_Factory(Provider<ActivationApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ActivationRepositoryImpl get() {
    return newInstance(apiServiceProvider.get());
  }

  public static ActivationRepositoryImpl_Factory create(
      Provider<ActivationApiService> apiServiceProvider) {
    return new ActivationRepositoryImpl_Factory(apiServiceProvider);
  }

  public static ActivationRepositoryImpl newInstance(ActivationApiService apiService) {
    return new ActivationRepositoryImpl(apiService);
  }
}
