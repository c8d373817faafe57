/*
 * Builds AfterWiki objects from two stored providers: each get pulls a Context and a
 * VisionResponse and passes them to newInstance, which calls the AfterWiki constructor.
 */
package com.welrivex.providers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AfterWiki_Factory implements Factory<AfterWiki> {
  private final Provider<Context> contextProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  public AfterWiki_Factory(
      Provider<Context> contextProvider, Provider<VisionResponse> visionResponseProvider) {
    this.contextProvider = contextProvider;
    this.visionResponseProvider = visionResponseProvider;
  }

  @Override
  public AfterWiki get() {
    // Both providers are asked again on each call, so whether instances repeat depends on how
    // those providers are bound.
    return newInstance(contextProvider.get(), visionResponseProvider.get());
  }

  public static AfterWiki_Factory create(
      Provider<Context> contextProvider, Provider<VisionResponse> visionResponseProvider) {
    return new AfterWiki_Factory(contextProvider, visionResponseProvider);
  }

  public static AfterWiki newInstance(Context context, VisionResponse visionResponse) {
    return new AfterWiki(context, visionResponse);
  }
}
