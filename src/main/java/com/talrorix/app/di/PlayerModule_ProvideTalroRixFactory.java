/*
 * Dagger asks this factory for a TalroRix each time one is needed. Each get() resolves both
 * dependencies anew and hands them to the static provideTalroRix, which callers already holding
 * the values can also use directly.
 */
package com.talrorix.app.di;

import android.content.Context;

import com.talrorix.app.player.talrorix.TalroRix;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Supplies TalroRix by calling PlayerModule's provider method with a Context and an OkHttpClient.
 */
public final class PlayerModule_ProvideTalroRixFactory implements Factory<TalroRix> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public PlayerModule_ProvideTalroRixFactory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public TalroRix get() {
    // Context is resolved before the client. Whether the same TalroRix comes back on each call is
    // decided by the module method and any scoping, not by this factory.
    return provideTalroRix(contextProvider.get(), okHttpClientProvider.get());
  }

  public static PlayerModule_ProvideTalroRixFactory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new PlayerModule_ProvideTalroRixFactory(contextProvider, okHttpClientProvider);
  }

  public static TalroRix provideTalroRix(Context context, OkHttpClient okHttpClient) {
    // checkNotNullFromProvides throws if the module method returns null, so a null TalroRix never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideTalroRix(context, okHttpClient));
  }
}
