/*
 * Dagger factory that builds a VolumeLevel around an AudioManager; get reads the provider on each
 * call and passes the result to newInstance, which runs the constructor.
 */
package com.welrivex.providers;

import android.media.AudioManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VolumeLevel_Factory implements Factory<VolumeLevel> {
  private final Provider<AudioManager> audioManagerProvider;

  public VolumeLevel_Factory(Provider<AudioManager> audioManagerProvider) {
    this.audioManagerProvider = audioManagerProvider;
  }

  @Override
  public VolumeLevel get() {
    return newInstance(audioManagerProvider.get());
  }

  /**
   * create only wraps the provider; nothing is read from it until get runs.
   */
  public static VolumeLevel_Factory create(Provider<AudioManager> audioManagerProvider) {
    return new VolumeLevel_Factory(audioManagerProvider);
  }

  public static VolumeLevel newInstance(AudioManager audioManager) {
    return new VolumeLevel(audioManager);
  }
}
