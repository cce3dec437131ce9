/*
 * Supplies M3uParser from NetworkModule.provideM3uParser, which takes no dependencies, so the
 * factory holds no state. create always returns the single factory kept in the holder class, which
 * is created on first use, and get still calls the module on every call.
 */
package com.talrorix.app.di;

import com.talrorix.app.data.remote.M3uParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideM3uParserFactory implements Factory<M3uParser> {
  @Override
  public M3uParser get() {
    return provideM3uParser();
  }

  public static NetworkModule_ProvideM3uParserFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static M3uParser provideM3uParser() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideM3uParser());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideM3uParserFactory INSTANCE = new NetworkModule_ProvideM3uParserFactory();
  }
}
