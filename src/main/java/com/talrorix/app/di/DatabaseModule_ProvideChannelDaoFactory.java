/*
 * Dagger factory for ChannelDao. create() keeps the database provider, and each get() resolves the
 * database and asks DatabaseModule for its DAO, with no caching in between.
 */
package com.talrorix.app.di;

import com.talrorix.app.data.local.AppDatabase;
import com.talrorix.app.data.local.ChannelDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ChannelDao from DatabaseModule, using the AppDatabase taken from its provider on each
 * get().
 */
public final class DatabaseModule_ProvideChannelDaoFactory implements Factory<ChannelDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideChannelDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChannelDao get() {
    return provideChannelDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideChannelDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideChannelDaoFactory(databaseProvider);
  }

  public static ChannelDao provideChannelDao(AppDatabase database) {
    // A null DAO from the module throws NullPointerException here, rather than reaching the class
    // it is injected into.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideChannelDao(database));
  }
}
