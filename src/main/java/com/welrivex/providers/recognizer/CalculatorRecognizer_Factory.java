/*
 * Dagger factory for CalculatorRecognizer. Each get() call reads the context and VisionResponse
 * from their providers at that moment and builds a new recognizer through newInstance. create
 * wraps the providers, and newInstance builds directly from values already at hand. The factory
 * keeps no instance between calls.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.providers.VisionResponse;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalculatorRecognizer_Factory implements Factory<CalculatorRecognizer> {
  private final Provider<Context> contextProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  public CalculatorRecognizer_Factory(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    this.contextProvider = contextProvider;
    this.visionResponseProvider = visionResponseProvider;
  }

  @Override
  public CalculatorRecognizer get() {
    // Providers are queried on every call, in constructor argument order.
    return newInstance(contextProvider.get(), visionResponseProvider.get());
  }

  public static CalculatorRecognizer_Factory create(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    return new CalculatorRecognizer_Factory(contextProvider, visionResponseProvider);
  }

  public static CalculatorRecognizer newInstance(Context _context, VisionResponse visionResponse) {
    return new CalculatorRecognizer(_context, visionResponse);
  }
}
