/*
 * Hilt components implement this hook to inject members into a PlaybackService instance.
 */
package com.talrorix.app.player;

public interface PlaybackService_GeneratedInjector {
  void injectPlaybackService(PlaybackService playbackService);
}
