/*
 * Supplies CustomChannelDao by asking DatabaseModule to take it from the AppDatabase that the
 * provider returns. get resolves the database on each call and delegates to the static method.
 * That method throws if the module returns null, so an injected DAO is never null.
 */
package com.talrorix.app.di;

import com.talrorix.app.data.local.AppDatabase;
import com.talrorix.app.data.local.CustomChannelDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideCustomChannelDaoFactory implements Factory<CustomChannelDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideCustomChannelDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CustomChannelDao get() {
    return provideCustomChannelDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideCustomChannelDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideCustomChannelDaoFactory(databaseProvider);
  }

  public static CustomChannelDao provideCustomChannelDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCustomChannelDao(database));
  }
}
