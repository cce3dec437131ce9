/*
 * Declares the injection call that the root SingletonC component implements for StreamPulseApp.
 */
package com.talrorix.app;

public interface StreamPulseApp_GeneratedInjector {
  void injectStreamPulseApp(StreamPulseApp streamPulseApp);
}
