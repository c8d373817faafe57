/*
 * Dagger factory for ClockRecognizer. get() reads both providers at the time of the call and
 * passes the values to newInstance, which runs the constructor. create builds the factory from
 * providers. The factory holds only the providers and no recognizer.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.providers.VisionResponse;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClockRecognizer_Factory implements Factory<ClockRecognizer> {
  private final Provider<Context> contextProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  public ClockRecognizer_Factory(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    this.contextProvider = contextProvider;
    this.visionResponseProvider = visionResponseProvider;
  }

  @Override
  public ClockRecognizer get() {
    // Produces a new recognizer on every call.
    return newInstance(contextProvider.get(), visionResponseProvider.get());
  }

  public static ClockRecognizer_Factory create(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    return new ClockRecognizer_Factory(contextProvider, visionResponseProvider);
  }

  public static ClockRecognizer newInstance(Context _context, VisionResponse visionResponse) {
    return new ClockRecognizer(_context, visionResponse);
  }
}
