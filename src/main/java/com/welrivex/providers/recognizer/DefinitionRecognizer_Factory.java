/*
 * Dagger factory for DefinitionRecognizer. Besides the context and VisionResponse, it also draws
 * the AfterWiki dependency from a third provider. get() reads all three providers at call time and
 * passes the values to newInstance, which runs the constructor. create builds the factory from the
 * providers. The factory stores only the providers, never a recognizer.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.providers.AfterWiki;
import com.welrivex.providers.VisionResponse;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefinitionRecognizer_Factory implements Factory<DefinitionRecognizer> {
  private final Provider<Context> contextProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  private final Provider<AfterWiki> afterWikiProvider;

  public DefinitionRecognizer_Factory(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider, Provider<AfterWiki> afterWikiProvider) {
    this.contextProvider = contextProvider;
    this.visionResponseProvider = visionResponseProvider;
    this.afterWikiProvider = afterWikiProvider;
  }

  @Override
  public DefinitionRecognizer get() {
    // Arguments are taken in constructor order: context, VisionResponse, then AfterWiki; each call
    // builds a new recognizer.
    return newInstance(contextProvider.get(), visionResponseProvider.get(), afterWikiProvider.get());
  }

  public static DefinitionRecognizer_Factory create(Provider<Context> contextProvider,
      Provider<VisionResponse> visionResponseProvider, Provider<AfterWiki> afterWikiProvider) {
    return new DefinitionRecognizer_Factory(contextProvider, visionResponseProvider, afterWikiProvider);
  }

  public static DefinitionRecognizer newInstance(Context _context, VisionResponse visionResponse,
      AfterWiki afterWiki) {
    return new DefinitionRecognizer(_context, visionResponse, afterWiki);
  }
}
