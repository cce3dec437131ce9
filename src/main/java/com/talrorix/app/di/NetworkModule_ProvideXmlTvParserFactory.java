/*
 * Supplies XmlTvParser from NetworkModule.provideXmlTvParser, which needs no inputs, so the
 * factory keeps no fields. create hands out the one instance held in InstanceHolder, and each get
 * asks the module again and rejects a null result.
 */
package com.talrorix.app.di;

import com.talrorix.app.data.remote.XmlTvParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideXmlTvParserFactory implements Factory<XmlTvParser> {
  @Override
  public XmlTvParser get() {
    return provideXmlTvParser();
  }

  public static NetworkModule_ProvideXmlTvParserFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XmlTvParser provideXmlTvParser() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideXmlTvParser());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideXmlTvParserFactory INSTANCE = new NetworkModule_ProvideXmlTvParserFactory();
  }
}
