/*
 * Supplies the IptvRepository interface binding through AppModule.provideRepository, using the
 * same six dependencies as the IptvRepositoryImpl factory: the Xtream API service, both parsers,
 * both DAOs and shared preferences. Each dependency is held as a Provider, resolved only when get
 * runs and passed in the module method's parameter order. Unlike the direct constructor factory,
 * the result goes through Preconditions.checkNotNullFromProvides, so a null from the module throws
 * at injection.
 */
package com.talrorix.app.di;

import android.content.SharedPreferences;

import com.talrorix.app.data.local.ChannelDao;
import com.talrorix.app.data.local.CustomChannelDao;
import com.talrorix.app.data.remote.M3uParser;
import com.talrorix.app.data.remote.XmlTvParser;
import com.talrorix.app.data.remote.XtreamApiService;
import com.talrorix.app.domain.repository.IptvRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRepositoryFactory implements Factory<IptvRepository> {
  private final Provider<XtreamApiService> apiServiceProvider;

  private final Provider<M3uParser> m3uParserProvider;

  private final Provider<XmlTvParser> xmlTvParserProvider;

  private final Provider<ChannelDao> channelDaoProvider;

  private final Provider<CustomChannelDao> customChannelDaoProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public AppModule_ProvideRepositoryFactory(Provider<XtreamApiService> apiServiceProvider,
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
  public IptvRepository get() {
    // Each provider is asked once per get, in parameter order; whether the same instances come
    // back each time depends on their bindings, not on this factory.
    return provideRepository(apiServiceProvider.get(), m3uParserProvider.get(), xmlTvParserProvider.get(), channelDaoProvider.get(), customChannelDaoProvider.get(), prefsProvider.get());
  }

  public static AppModule_ProvideRepositoryFactory create(
      Provider<XtreamApiService> apiServiceProvider, Provider<M3uParser> m3uParserProvider,
      Provider<XmlTvParser> xmlTvParserProvider, Provider<ChannelDao> channelDaoProvider,
      Provider<CustomChannelDao> customChannelDaoProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new AppModule_ProvideRepositoryFactory(apiServiceProvider, m3uParserProvider, xmlTvParserProvider, channelDaoProvider, customChannelDaoProvider, prefsProvider);
  }

  public static IptvRepository provideRepository(XtreamApiService apiService, M3uParser m3uParser,
      XmlTvParser xmlTvParser, ChannelDao channelDao, CustomChannelDao customChannelDao,
      SharedPreferences prefs) {
    // The module method chooses the implementation behind the interface; this factory only
    // forwards the arguments and rejects a null result.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRepository(apiService, m3uParser, xmlTvParser, channelDao, customChannelDao, prefs));
  }
}
