/*
 * Builds SmartRecognizer instances for Dagger: the factory holds providers for the application
 * Context and the VisionResponse, and get() pulls a fresh value from each on every call before
 * invoking the constructor. create wraps given providers in a new factory, while newInstance skips
 * providers and takes the two values directly.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.providers.VisionResponse;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartRecognizer_Factory implements Factory<SmartRecognizer> {
  private final Provider<Context> contextProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  public SmartRecognizer_Factory(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    this.contextProvider = contextProvider;
    this.visionResponseProvider = visionResponseProvider;
  }

  @Override
  public SmartRecognizer get() {
    return newInstance(contextProvider.get(), visionResponseProvider.get());
  }

  public static SmartRecognizer_Factory create(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    return new SmartRecognizer_Factory(contextProvider, visionResponseProvider);
  }

  public static SmartRecognizer newInstance(Context context, VisionResponse visionResponse) {
    return new SmartRecognizer(context, visionResponse);
  }
}
