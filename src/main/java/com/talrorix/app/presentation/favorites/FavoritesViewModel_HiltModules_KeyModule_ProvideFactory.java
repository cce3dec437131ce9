/*
 * Supplies a Boolean through Dagger's Factory interface. Both get and the static provide pass
 * straight through to FavoritesViewModel_HiltModules.KeyModule.provide(). create returns one
 * shared instance, built on first use through the holder class.
 */
package com.talrorix.app.presentation.favorites;

import dagger.internal.Factory;

public final class FavoritesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FavoritesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FavoritesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FavoritesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoritesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
