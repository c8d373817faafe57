/*
 * Dagger factory for CalendarRecognizer. get() takes the current context and VisionResponse from
 * its providers and constructs a fresh recognizer through newInstance. The static create method
 * builds the factory from providers, while newInstance skips providers and takes ready values.
 * Nothing is cached here.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.providers.VisionResponse;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarRecognizer_Factory implements Factory<CalendarRecognizer> {
  private final Provider<Context> contextProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  public CalendarRecognizer_Factory(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    this.contextProvider = contextProvider;
    this.visionResponseProvider = visionResponseProvider;
  }

  @Override
  public CalendarRecognizer get() {
    // Each call yields a new object; this method does not reuse an earlier one.
    return newInstance(contextProvider.get(), visionResponseProvider.get());
  }

  public static CalendarRecognizer_Factory create(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider) {
    return new CalendarRecognizer_Factory(contextProvider, visionResponseProvider);
  }

  public static CalendarRecognizer newInstance(Context _context, VisionResponse visionResponse) {
    return new CalendarRecognizer(_context, visionResponse);
  }
}
