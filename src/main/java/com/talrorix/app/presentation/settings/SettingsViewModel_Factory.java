/*
 * Builds a SettingsViewModel for Dagger from three providers: an Application, a SharedPreferences
 * and a DeviceIdManager. Each get call asks every provider again and returns a fresh view model.
 * create only wraps the providers without resolving them, and newInstance is the direct
 * constructor call that get relies on.
 */
package com.talrorix.app.presentation.settings;

import android.app.Application;
import android.content.SharedPreferences;

import com.talrorix.app.utils.DeviceIdManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<DeviceIdManager> deviceIdManagerProvider;

  public SettingsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.prefsProvider = prefsProvider;
    this.deviceIdManagerProvider = deviceIdManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The providers are read in constructor order: application, prefs, then the device id manager.
    // A change to the constructor's parameters means changing this line, create and newInstance
    // together.
    return newInstance(applicationProvider.get(), prefsProvider.get(), deviceIdManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider) {
    return new SettingsViewModel_Factory(applicationProvider, prefsProvider, deviceIdManagerProvider);
  }

  public static SettingsViewModel newInstance(Application application, SharedPreferences prefs,
      DeviceIdManager deviceIdManager) {
    return new SettingsViewModel(application, prefs, deviceIdManager);
  }
}
