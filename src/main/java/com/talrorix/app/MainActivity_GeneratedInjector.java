/*
 * Declares the injection call that the activity-level ActivityC component implements for
 * MainActivity.
 */
package com.talrorix.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
