/*
 * Injects a TalroRix into an existing PlaybackService. injectMembers resolves one from the
 * provider and passes it to injectTalroRix, which writes the field.
 */
package com.talrorix.app.player;

import com.talrorix.app.player.talrorix.TalroRix;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaybackService_MembersInjector implements MembersInjector<PlaybackService> {
  private final Provider<TalroRix> talroRixProvider;

  public PlaybackService_MembersInjector(Provider<TalroRix> talroRixProvider) {
    this.talroRixProvider = talroRixProvider;
  }

  public static MembersInjector<PlaybackService> create(Provider<TalroRix> talroRixProvider) {
    return new PlaybackService_MembersInjector(talroRixProvider);
  }

  @Override
  public void injectMembers(PlaybackService instance) {
    // The provider is resolved again on each call. The service's field gets nothing from this
    // injector until injectMembers runs.
    injectTalroRix(instance, talroRixProvider.get());
  }

  public static void injectTalroRix(PlaybackService instance, TalroRix talroRix) {
    // Assigned directly, so talroRix must stay non-private and visible in this package.
    instance.talroRix = talroRix;
  }
}
