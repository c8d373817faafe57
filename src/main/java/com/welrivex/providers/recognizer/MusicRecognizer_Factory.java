/*
 * Builds MusicRecognizer instances for dependency injection from a Context provider and a
 * VisionResponse provider.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.providers.VisionResponse;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicRecognizer_Factory implements Factory<MusicRecognizer> {
  private final Provider<Context> contextProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  public MusicRecognizer_Factory(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    this.contextProvider = contextProvider;
    this.visionResponseProvider = visionResponseProvider;
  }

  @Override
  public MusicRecognizer get() {
    // Each call reads both providers and constructs a new recognizer; the factory keeps no
    // instance of its own.
    return newInstance(contextProvider.get(), visionResponseProvider.get());
  }

  public static MusicRecognizer_Factory create(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    return new MusicRecognizer_Factory(contextProvider, visionResponseProvider);
  }

  /**
   * Constructs a recognizer directly from supplied values, without going through any provider.
   */
  public static MusicRecognizer newInstance(Context context, VisionResponse parent) {
    return new MusicRecognizer(context, parent);
  }
}
