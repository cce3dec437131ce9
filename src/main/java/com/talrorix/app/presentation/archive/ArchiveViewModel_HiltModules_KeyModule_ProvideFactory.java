/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. It has no dependencies, so one shared
 * instance serves every caller.
 */
package com.talrorix.app.presentation.archive;

import dagger.internal.Factory;

public final class ArchiveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArchiveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArchiveViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays creating the instance until create() first runs, and the JVM's
     * class-initialization lock makes that thread-safe.
     */
    private static final ArchiveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchiveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
