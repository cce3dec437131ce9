/*
 * Supplies a Boolean through Dagger's Factory interface. Both get and the static provide pass
 * straight through to DetailsViewModel_HiltModules.KeyModule.provide(). create returns one shared
 * instance, built on first use through the holder class.
 */
package com.talrorix.app.presentation.details;

import dagger.internal.Factory;

public final class DetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
