/*
 * Registers MoviesViewModel in two Dagger map multibindings that share the same lazy class key.
 * BindsModule maps the key to the view model itself, and KeyModule maps the same key to a constant
 * true flag.
 */
package com.talrorix.app.presentation.movies;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MoviesViewModel_HiltModules {
  private MoviesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MoviesViewModel.class)
    public abstract ViewModel binds(MoviesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so the entry only records that the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MoviesViewModel.class)
    public static boolean provide() {return true;}
  }
}
