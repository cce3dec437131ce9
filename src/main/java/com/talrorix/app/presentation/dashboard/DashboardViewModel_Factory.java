/*
 * Builds DashboardViewModel instances for Dagger from five providers: an IPTV repository, shared
 * preferences, an activation repository, a device ID manager and a Context. create only stores the
 * providers and calls none of them. Each later get() pulls one value from every provider and
 * passes them through newInstance to the constructor. Nothing is cached here, so every get()
 * returns a new view model.
 */
package com.talrorix.app.presentation.dashboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrorix.app.domain.repository.ActivationRepository;
import com.talrorix.app.domain.repository.IptvRepository;
import com.talrorix.app.utils.DeviceIdManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<IptvRepository> repositoryProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<ActivationRepository> activationRepositoryProvider;

  private final Provider<DeviceIdManager> deviceIdManagerProvider;

  private final Provider<Context> contextProvider;

  public DashboardViewModel_Factory(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<ActivationRepository> activationRepositoryProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.prefsProvider = prefsProvider;
    this.activationRepositoryProvider = activationRepositoryProvider;
    this.deviceIdManagerProvider = deviceIdManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Providers are read in the constructor's parameter order on every call; whether repeated
    // calls share the same repository or preferences objects depends on each provider's own
    // binding.
    return newInstance(repositoryProvider.get(), prefsProvider.get(), activationRepositoryProvider.get(), deviceIdManagerProvider.get(), contextProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider<IptvRepository> repositoryProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<ActivationRepository> activationRepositoryProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider, Provider<Context> contextProvider) {
    return new DashboardViewModel_Factory(repositoryProvider, prefsProvider, activationRepositoryProvider, deviceIdManagerProvider, contextProvider);
  }

  /**
   * Static path for callers that already hold the dependencies; the arguments are positional, so
   * their order must match the DashboardViewModel constructor.
   */
  public static DashboardViewModel newInstance(IptvRepository repository, SharedPreferences prefs,
      ActivationRepository activationRepository, DeviceIdManager deviceIdManager, Context context) {
    return new DashboardViewModel(repository, prefs, activationRepository, deviceIdManager, context);
  }
}
