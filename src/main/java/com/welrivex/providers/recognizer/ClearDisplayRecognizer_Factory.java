/*
 * Dagger factory for ClearDisplayRecognizer. On every get() it pulls the context and
 * VisionResponse from the providers and hands them to newInstance, which calls the constructor.
 * create is a static shortcut for building the factory itself. No recognizer is stored between
 * calls.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.providers.VisionResponse;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClearDisplayRecognizer_Factory implements Factory<ClearDisplayRecognizer> {
  private final Provider<Context> contextProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  public ClearDisplayRecognizer_Factory(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    this.contextProvider = contextProvider;
    this.visionResponseProvider = visionResponseProvider;
  }

  @Override
  public ClearDisplayRecognizer get() {
    // Each provider is read at call time, so what it returns then is passed on.
    return newInstance(contextProvider.get(), visionResponseProvider.get());
  }

  public static ClearDisplayRecognizer_Factory create(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    return new ClearDisplayRecognizer_Factory(contextProvider, visionResponseProvider);
  }

  public static ClearDisplayRecognizer newInstance(Context _context, VisionResponse visionResponse) {
    return new ClearDisplayRecognizer(_context, visionResponse);
  }
}
