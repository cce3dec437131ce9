/*
 * Registers ArchiveViewModel in Hilt's ViewModel maps. BindsModule adds the instance binding, and
 * KeyModule adds a matching key entry so Hilt knows the class can be injected.
 */
package com.talrorix.app.presentation.archive;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArchiveViewModel_HiltModules {
  private ArchiveViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArchiveViewModel.class)
    public abstract ViewModel binds(ArchiveViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true is only a marker; the map key, not the value, carries the information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ArchiveViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
