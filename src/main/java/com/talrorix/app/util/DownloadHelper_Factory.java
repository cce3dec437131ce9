/*
 * Builds a DownloadHelper for Dagger by taking a Context and a ChannelDao from their providers on
 * every get call and passing them to the constructor through newInstance. create only wraps the
 * two providers and resolves nothing until get runs, so each new helper triggers fresh provider
 * lookups.
 */
package com.talrorix.app.util;

import android.content.Context;

import com.talrorix.app.data.local.ChannelDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadHelper_Factory implements Factory<DownloadHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<ChannelDao> channelDaoProvider;

  public DownloadHelper_Factory(Provider<Context> contextProvider,
      Provider<ChannelDao> channelDaoProvider) {
    this.contextProvider = contextProvider;
    this.channelDaoProvider = channelDaoProvider;
  }

  @Override
  public DownloadHelper get() {
    return newInstance(contextProvider.get(), channelDaoProvider.get());
  }

  public static DownloadHelper_Factory create(Provider<Context> contextProvider,
      Provider<ChannelDao> channelDaoProvider) {
    return new DownloadHelper_Factory(contextProvider, channelDaoProvider);
  }

  public static DownloadHelper newInstance(Context context, ChannelDao channelDao) {
    return new DownloadHelper(context, channelDao);
  }
}
