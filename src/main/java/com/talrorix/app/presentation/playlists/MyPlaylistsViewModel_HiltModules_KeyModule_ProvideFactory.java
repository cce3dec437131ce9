/*
 * Serves KeyModule's constant true as a Dagger Factory through one shared instance. The get and
 * provide methods delegate straight to KeyModule.provide.
 */
package com.talrorix.app.presentation.playlists;

import dagger.internal.Factory;

public final class MyPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyPlaylistsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers creating INSTANCE until create is first called. The JVM then runs the
   * initializer a single time.
   */
  private static final class InstanceHolder {
    private static final MyPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
