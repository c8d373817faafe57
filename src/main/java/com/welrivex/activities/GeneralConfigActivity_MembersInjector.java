package com.welrivex.activities;

import com.welrivex.providers.VolumeLevel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralConfigActivity_MembersInjector implements MembersInjector<GeneralConfigActivity> {
  private final Provider<VolumeLevel> volumeLevelProvider;

  public GeneralConfigActivity_MembersInjector(Provider<VolumeLevel> volumeLevelProvider) {
    this.volumeLevelProvider = volumeLevelProvider;
  }

  public static MembersInjector<GeneralConfigActivity> create(
      Provider<VolumeLevel> volumeLevelProvider) {
    return new GeneralConfigActivity_MembersInjector(volumeLevelProvider);
  }

  @Override
  public void injectMembers(GeneralConfigActivity instance) {
    // A new value is taken from the provider on each injection; whether it is shared depends on
    // the binding's scope.
    injectVolumeLevel(instance, volumeLevelProvider.get());
  }

  public static void injectVolumeLevel(GeneralConfigActivity instance, VolumeLevel volumeLevel) {
    // Writes the field directly, so it has to stay non-private.
    instance.volumeLevel = volumeLevel;
  }
}
