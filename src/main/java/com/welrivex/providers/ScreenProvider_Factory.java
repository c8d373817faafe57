/*
 * Dagger factory that builds a ScreenProvider from a PowerManager; get reads the provider each
 * time it runs and hands the value to newInstance, which calls the constructor.
 */
package com.welrivex.providers;

import android.os.PowerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenProvider_Factory implements Factory<ScreenProvider> {
  private final Provider<PowerManager> powerManagerProvider;

  public ScreenProvider_Factory(Provider<PowerManager> powerManagerProvider) {
    this.powerManagerProvider = powerManagerProvider;
  }

  @Override
  public ScreenProvider get() {
    return newInstance(powerManagerProvider.get());
  }

  /**
   * create only stores the provider; no PowerManager is requested until get runs.
   */
  public static ScreenProvider_Factory create(Provider<PowerManager> powerManagerProvider) {
    return new ScreenProvider_Factory(powerManagerProvider);
  }

  public static ScreenProvider newInstance(PowerManager powerManager) {
    return new ScreenProvider(powerManager);
  }
}
