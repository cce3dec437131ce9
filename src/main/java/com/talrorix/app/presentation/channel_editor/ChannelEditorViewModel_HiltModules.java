/*
 * Adds ChannelEditorViewModel to Hilt's ViewModel multibinding maps, keyed by its class through
 * LazyClassKey.
 */
package com.talrorix.app.presentation.channel_editor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChannelEditorViewModel_HiltModules {
  private ChannelEditorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds exposes the constructor-injected ViewModel as a plain ViewModel map value without
     * needing a provider method body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChannelEditorViewModel.class)
    public abstract ViewModel binds(ChannelEditorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChannelEditorViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
