/*
 * Builds SpotifyRecognizer instances for Dagger: the factory holds providers for the application
 * Context and the VisionResponse, and get() pulls a fresh value from each on every call before
 * invoking the constructor. create wraps given providers in a new factory, while newInstance skips
 * providers and takes the two values directly.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.providers.VisionResponse;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpotifyRecognizer_Factory implements Factory<SpotifyRecognizer> {
  private final Provider<Context> contextProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  public SpotifyRecognizer_Factory(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    this.contextProvider = contextProvider;
    this.visionResponseProvider = visionResponseProvider;
  }

  @Override
  public SpotifyRecognizer get() {
    return newInstance(contextProvider.get(), visionResponseProvider.get());
  }

  public static SpotifyRecognizer_Factory create(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    return new SpotifyRecognizer_Factory(contextProvider, visionResponseProvider);
  }

  public static SpotifyRecognizer newInstance(Context context, VisionResponse visionResponse) {
    return new SpotifyRecognizer(context, visionResponse);
  }
}
