/*
 * Wraps KeyModule's constant true flag as a Dagger Factory. The create method hands back one
 * shared instance, and get and provide both forward to KeyModule.provide.
 */
package com.talrorix.app.presentation.movies;

import dagger.internal.Factory;

public final class MoviesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MoviesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MoviesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is loaded only on the first create call. The JVM then runs the INSTANCE
   * initializer once, so every caller gets the same object.
   */
  private static final class InstanceHolder {
    private static final MoviesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoviesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
