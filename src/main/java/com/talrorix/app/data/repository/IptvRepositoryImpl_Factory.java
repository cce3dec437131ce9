/*
 * Builds IptvRepositoryImpl for Dagger from six dependencies: the Xtream API service, the M3U and
 * XMLTV parsers, the channel and custom-channel DAOs, and shared preferences. Each dependency is
 * held as a Provider and resolved only when get runs. get then passes the results to newInstance
 * in constructor order. create is a static wrapper around the constructor, and newInstance builds
 * the repository from ready values without providers.
 */
package com.talrorix.app.data.repository;

import android.content.SharedPreferences;

import com.talrorix.app.data.local.ChannelDao;
import com.talrorix.app.data.local.CustomChannelDao;
import com.talrorix.app.data.remote.M3uParser;
import com.talrorix.app.data.remote.XmlTvParser;
import com.talrorix.app.data.remote.XtreamApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IptvRepositoryImpl_Factory implements Factory<IptvRepositoryImpl> {
  private final Provider<XtreamApiService> apiServiceProvider;

  private final Provider<M3uParser> m3uParserProvider;

  private final Provider<XmlTvParser> xmlTvParserProvider;

  private final Provider<ChannelDao> channelDaoProvider;

  private final Provider<CustomChannelDao> customChannelDaoProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public IptvRepositoryImpl_Factory(Provider<XtreamApiService> apiServiceProvider,
      Provider<M3uParser> m3uParserProvider, Provider<XmlTvParser> xmlTvParserProvider,
      Provider<ChannelDao> channelDaoProvider,
      Provider<CustomChannelDao> customChannelDaoProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.m3uParserProvider = m3uParserProvider;
    this.xmlTvParserProvider = xmlTvParserProvider;
    this.channelDaoProvider = channelDaoProvider;
    this.customChannelDaoProvider = customChannelDaoProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public IptvRepositoryImpl get() {
    // Each provider is asked once per call, in argument order, and a new repository is built every
    // time; whether the dependencies themselves are shared depends on how each provider is bound.
    return newInstance(apiServiceProvider.get(), m3uParserProvider.get(), xmlTvParserProvider.get(), channelDaoProvider.get(), customChannelDaoProvider.get(), prefsProvider.get());
  }

  public static IptvRepositoryImpl_Factory create(Provider<XtreamApiService> apiServiceProvider,
      Provider<M3uParser> m3uParserProvider, Provider<XmlTvParser> xmlTvParserProvider,
      Provider<ChannelDao> channelDaoProvider,
      Provider<CustomChannelDao> customChannelDaoProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new IptvRepositoryImpl_Factory(apiServiceProvider, m3uParserProvider, xmlTvParserProvider, channelDaoProvider, customChannelDaoProvider, prefsProvider);
  }

  public static IptvRepositoryImpl newInstance(XtreamApiService apiService, M3uParser m3uParser,
      XmlTvParser xmlTvParser, ChannelDao channelDao, CustomChannelDao customChannelDao,
      SharedPreferences prefs) {
    // No null check is done here; the values go straight to the constructor in the same order.
    return new IptvRepositoryImpl(apiService, m3uParser, xmlTvParser, channelDao, customChannelDao, prefs);
  }
}
