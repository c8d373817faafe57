package com.welrivex.services;

import com.welrivex.providers.ContextProvider;
import com.welrivex.providers.VisionResponse;
import com.welrivex.providers.VolumeLevel;
import com.welrivex.speech.Recognizer;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreService_MembersInjector implements MembersInjector<CoreService> {
  private final Provider<ContextProvider> contextProvider;

  private final Provider<Recognizer> recognizerProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  private final Provider<VolumeLevel> volumeLevelProvider;

  public CoreService_MembersInjector(Provider<ContextProvider> contextProvider,
      Provider<Recognizer> recognizerProvider, Provider<VisionResponse> visionResponseProvider,
      Provider<VolumeLevel> volumeLevelProvider) {
    this.contextProvider = contextProvider;
    this.recognizerProvider = recognizerProvider;
    this.visionResponseProvider = visionResponseProvider;
    this.volumeLevelProvider = volumeLevelProvider;
  }

  public static MembersInjector<CoreService> create(
      Provider<ContextProvider> contextProvider, Provider<Recognizer> recognizerProvider,
      Provider<VisionResponse> visionResponseProvider,
      Provider<VolumeLevel> volumeLevelProvider) {
    return new CoreService_MembersInjector(contextProvider, recognizerProvider, visionResponseProvider, volumeLevelProvider);
  }

  // Each get() is called on every injection, so the scope of each binding decides whether the
  // instance is shared.
  @Override
  public void injectMembers(CoreService instance) {
    injectContextProvider(instance, contextProvider.get());
    injectRecognizer(instance, recognizerProvider.get());
    injectVisionResponse(instance, visionResponseProvider.get());
    injectVolumeLevel(instance, volumeLevelProvider.get());
  }

  // Static setters allow a single field to be injected on its own.
  public static void injectContextProvider(CoreService instance, ContextProvider contextProvider) {
    instance.contextProvider = contextProvider;
  }

  public static void injectRecognizer(CoreService instance, Recognizer recognizer) {
    instance.recognizer = recognizer;
  }

  public static void injectVisionResponse(CoreService instance, VisionResponse visionResponse) {
    instance.visionResponse = visionResponse;
  }

  public static void injectVolumeLevel(CoreService instance, VolumeLevel volumeLevel) {
    instance.volumeLevel = volumeLevel;
  }
}
