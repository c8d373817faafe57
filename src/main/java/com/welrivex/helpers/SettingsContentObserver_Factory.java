/*
 * Dagger factory that creates SettingsContentObserver from providers of the application context
 * and VolumeLevel.
 */
package com.welrivex.helpers;

import android.content.Context;

import com.welrivex.providers.VolumeLevel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsContentObserver_Factory implements Factory<SettingsContentObserver> {
  /**
   * Providers are queried on each get(), so each call builds a new observer. Any single-instance
   * behaviour comes from the component that uses this factory.
   */
  private final Provider<Context> contextProvider;

  private final Provider<VolumeLevel> volumeLevelProvider;

  public SettingsContentObserver_Factory(Provider<Context> contextProvider,
      Provider<VolumeLevel> volumeLevelProvider) {
    this.contextProvider = contextProvider;
    this.volumeLevelProvider = volumeLevelProvider;
  }

  @Override
  public SettingsContentObserver get() {
    // Resolves both dependencies at call time and delegates to newInstance.
    return newInstance(contextProvider.get(), volumeLevelProvider.get());
  }

  public static SettingsContentObserver_Factory create(Provider<Context> contextProvider,
      Provider<VolumeLevel> volumeLevelProvider) {
    return new SettingsContentObserver_Factory(contextProvider, volumeLevelProvider);
  }

  /**
   * Calls the injectable constructor directly, in the same argument order.
   */
  public static SettingsContentObserver newInstance(Context context, VolumeLevel volumeLevel) {
    return new SettingsContentObserver(context, volumeLevel);
  }
}
