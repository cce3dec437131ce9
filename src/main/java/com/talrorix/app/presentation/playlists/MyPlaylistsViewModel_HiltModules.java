/*
 * Registers MyPlaylistsViewModel in Dagger's ViewModel map and in a Boolean map, both under one
 * lazy class key. The Boolean entry is a constant true.
 */
package com.talrorix.app.presentation.playlists;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyPlaylistsViewModel_HiltModules {
  private MyPlaylistsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MyPlaylistsViewModel.class)
    public abstract ViewModel binds(MyPlaylistsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is fixed at true, so only the key's presence carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MyPlaylistsViewModel.class)
    public static boolean provide() {return true;}
  }
}
