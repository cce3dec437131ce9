/*
 * Builds PlayerViewModel objects for Dagger from six dependencies: the stream-URL use case, two
 * repositories, DeviceIdManager, TalroRix and a Context. Each dependency is kept as a Provider and
 * resolved only when get is called. The get method passes the six resolved values to newInstance,
 * which calls the constructor. The create method is a static alternative to the constructor and
 * takes the same providers in the same order.
 */
package com.talrorix.app.presentation.player;

import android.content.Context;

import com.talrorix.app.domain.repository.ActivationRepository;
import com.talrorix.app.domain.repository.IptvRepository;
import com.talrorix.app.domain.use_cases.GetStreamUrlUseCase;
import com.talrorix.app.player.talrorix.TalroRix;
import com.talrorix.app.utils.DeviceIdManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  /**
   * None of the six fields is read until get, so building the factory triggers no dependency
   * creation.
   */
  private final Provider<GetStreamUrlUseCase> getStreamUrlUseCaseProvider;

  private final Provider<IptvRepository> repositoryProvider;

  private final Provider<ActivationRepository> activationRepositoryProvider;

  private final Provider<DeviceIdManager> deviceIdManagerProvider;

  private final Provider<TalroRix> talroRixProvider;

  private final Provider<Context> contextProvider;

  public PlayerViewModel_Factory(Provider<GetStreamUrlUseCase> getStreamUrlUseCaseProvider,
      Provider<IptvRepository> repositoryProvider,
      Provider<ActivationRepository> activationRepositoryProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider, Provider<TalroRix> talroRixProvider,
      Provider<Context> contextProvider) {
    this.getStreamUrlUseCaseProvider = getStreamUrlUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.activationRepositoryProvider = activationRepositoryProvider;
    this.deviceIdManagerProvider = deviceIdManagerProvider;
    this.talroRixProvider = talroRixProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerViewModel get() {
    // All six providers are called on every get, in constructor-argument order. The Context
    // provider is resolved last, so a failure in any earlier provider stops the call before a
    // Context is requested.
    return newInstance(getStreamUrlUseCaseProvider.get(), repositoryProvider.get(), activationRepositoryProvider.get(), deviceIdManagerProvider.get(), talroRixProvider.get(), contextProvider.get());
  }

  public static PlayerViewModel_Factory create(
      Provider<GetStreamUrlUseCase> getStreamUrlUseCaseProvider,
      Provider<IptvRepository> repositoryProvider,
      Provider<ActivationRepository> activationRepositoryProvider,
      Provider<DeviceIdManager> deviceIdManagerProvider, Provider<TalroRix> talroRixProvider,
      Provider<Context> contextProvider) {
    // The providers are passed through unchanged, so the result matches calling the constructor
    // directly.
    return new PlayerViewModel_Factory(getStreamUrlUseCaseProvider, repositoryProvider, activationRepositoryProvider, deviceIdManagerProvider, talroRixProvider, contextProvider);
  }

  public static PlayerViewModel newInstance(GetStreamUrlUseCase getStreamUrlUseCase,
      IptvRepository repository, ActivationRepository activationRepository,
      DeviceIdManager deviceIdManager, TalroRix talroRix, Context context) {
    // The argument order must match the PlayerViewModel constructor exactly. Several parameters
    // are distinct interface types, so a swap of those would fail to compile, but a swap of
    // same-typed values would not.
    return new PlayerViewModel(getStreamUrlUseCase, repository, activationRepository, deviceIdManager, talroRix, context);
  }
}
