/*
 * Builds HelpRecognizer instances for dependency injection from a Context provider and a
 * VisionResponse provider.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.providers.VisionResponse;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelpRecognizer_Factory implements Factory<HelpRecognizer> {
  private final Provider<Context> contextProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  public HelpRecognizer_Factory(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    this.contextProvider = contextProvider;
    this.visionResponseProvider = visionResponseProvider;
  }

  @Override
  public HelpRecognizer get() {
    // Each call reads both providers and constructs a new recognizer; the factory keeps no
    // instance of its own.
    return newInstance(contextProvider.get(), visionResponseProvider.get());
  }

  public static HelpRecognizer_Factory create(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    return new HelpRecognizer_Factory(contextProvider, visionResponseProvider);
  }

  /**
   * Constructs a recognizer directly from supplied values, without going through any provider.
   */
  public static HelpRecognizer newInstance(Context context, VisionResponse parent) {
    return new HelpRecognizer(context, parent);
  }
}
