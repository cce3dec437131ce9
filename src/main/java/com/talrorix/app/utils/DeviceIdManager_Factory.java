/*
 * Builds a DeviceIdManager for Dagger from a single Context provider. get asks that provider for a
 * Context on each call and hands it to newInstance, so the factory itself keeps no DeviceIdManager
 * between calls.
 */
package com.talrorix.app.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceIdManager_Factory implements Factory<DeviceIdManager> {
  private final Provider<Context> contextProvider;

  public DeviceIdManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceIdManager get() {
    return newInstance(contextProvider.get());
  }

  public static DeviceIdManager_Factory create(Provider<Context> contextProvider) {
    return new DeviceIdManager_Factory(contextProvider);
  }

  public static DeviceIdManager newInstance(Context context) {
    return new DeviceIdManager(context);
  }
}
