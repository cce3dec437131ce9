package com.talrorix.app.player.talrorix;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds TalroRixImpl through its constructor, apart from the TalroRix that PlayerModule
 * provides.
 */
public final class TalroRixImpl_Factory implements Factory<TalroRixImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public TalroRixImpl_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public TalroRixImpl get() {
    // Context is fetched before the client on every get(), and a new TalroRixImpl is built each
    // time.
    return newInstance(contextProvider.get(), okHttpClientProvider.get());
  }

  public static TalroRixImpl_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new TalroRixImpl_Factory(contextProvider, okHttpClientProvider);
  }

  /**
   * Static so callers holding both dependencies can build one without providers.
   */
  public static TalroRixImpl newInstance(Context context, OkHttpClient okHttpClient) {
    return new TalroRixImpl(context, okHttpClient);
  }
}
