/*
 * Dagger factory for the preferences file. create() keeps the context provider, and each get()
 * resolves the context and has DatabaseModule open the private file.
 */
package com.talrorix.app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the app's SharedPreferences file from DatabaseModule, using the application Context
 * taken from its provider on each get().
 */
public final class DatabaseModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public static DatabaseModule_ProvideSharedPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideSharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    // Whether repeated calls share one instance is decided by the @Singleton scope on the module
    // method. A null result throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSharedPreferences(context));
  }
}
