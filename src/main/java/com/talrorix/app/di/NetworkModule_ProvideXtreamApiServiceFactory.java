/*
 * Supplies XtreamApiService by passing the Retrofit instance from its provider to
 * NetworkModule.provideXtreamApiService. get resolves Retrofit only when called. The static
 * provide method can also be called directly and throws if the module returns null.
 */
package com.talrorix.app.di;

import com.talrorix.app.data.remote.XtreamApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideXtreamApiServiceFactory implements Factory<XtreamApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideXtreamApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public XtreamApiService get() {
    return provideXtreamApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideXtreamApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideXtreamApiServiceFactory(retrofitProvider);
  }

  public static XtreamApiService provideXtreamApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideXtreamApiService(retrofit));
  }
}
