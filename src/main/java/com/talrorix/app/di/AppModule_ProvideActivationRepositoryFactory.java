/*
 * Supplies the ActivationRepository binding by calling AppModule.provideActivationRepository with
 * an ActivationApiService taken from the provider. get resolves the service on each call and
 * delegates to the static method. That method passes the result through
 * Preconditions.checkNotNullFromProvides, so a null from the module fails at injection time.
 */
package com.talrorix.app.di;

import com.talrorix.app.data.remote.ActivationApiService;
import com.talrorix.app.domain.repository.ActivationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideActivationRepositoryFactory implements Factory<ActivationRepository> {
  private final Provider<ActivationApiService> apiServiceProvider;

  public AppModule_ProvideActivationRepositoryFactory(
      Provider<ActivationApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ActivationRepository get() {
    return provideActivationRepository(apiServiceProvider.get());
  }

  public static AppModule_ProvideActivationRepositoryFactory create(
      Provider<ActivationApiService> apiServiceProvider) {
    return new AppModule_ProvideActivationRepositoryFactory(apiServiceProvider);
  }

  public static ActivationRepository provideActivationRepository(
      ActivationApiService apiService) {
    // AppModule.INSTANCE is the module's single object, so no module instance has to be passed in.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideActivationRepository(apiService));
  }
}
