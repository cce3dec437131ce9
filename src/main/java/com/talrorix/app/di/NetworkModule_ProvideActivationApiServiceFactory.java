/*
 * Supplies ActivationApiService by passing the Retrofit instance from its provider to
 * NetworkModule.provideActivationApiService. get resolves Retrofit on each call, so the service is
 * built on whatever Retrofit the provider yields. The static method rejects a null result from the
 * module.
 */
package com.talrorix.app.di;

import com.talrorix.app.data.remote.ActivationApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideActivationApiServiceFactory implements Factory<ActivationApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideActivationApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ActivationApiService get() {
    return provideActivationApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideActivationApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideActivationApiServiceFactory(retrofitProvider);
  }

  public static ActivationApiService provideActivationApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideActivationApiService(retrofit));
  }
}
