/*
 * Dagger factory that builds a Recognizer from four injected providers, reading each provider on
 * every get call. The static newInstance lets callers build one directly from ready values.
 */
package com.welrivex.speech;

import android.content.Context;

import com.welrivex.providers.ContextProvider;
import com.welrivex.providers.VisionResponse;
import com.welrivex.repository.ConversationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Recognizer_Factory implements Factory<Recognizer> {
  /**
   * Supplies the application Context. contextProvider2 is a different provider, supplying the
   * ContextProvider dependency.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<VisionResponse> visionResponseProvider;

  private final Provider<ContextProvider> contextProvider2;

  public Recognizer_Factory(Provider<Context> contextProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<VisionResponse> visionResponseProvider,
      Provider<ContextProvider> contextProvider2) {
    this.contextProvider = contextProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.visionResponseProvider = visionResponseProvider;
    this.contextProvider2 = contextProvider2;
  }

  @Override
  public Recognizer get() {
    // Each call builds a new Recognizer, which also creates its speech recognizer through init.
    return newInstance(contextProvider.get(), conversationRepositoryProvider.get(), visionResponseProvider.get(), contextProvider2.get());
  }

  public static Recognizer_Factory create(Provider<Context> contextProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<VisionResponse> visionResponseProvider,
      Provider<ContextProvider> contextProvider2) {
    return new Recognizer_Factory(contextProvider, conversationRepositoryProvider, visionResponseProvider, contextProvider2);
  }

  public static Recognizer newInstance(Context context,
      ConversationRepository conversationRepository, VisionResponse visionResponse,
      ContextProvider contextProvider) {
    return new Recognizer(context, conversationRepository, visionResponse, contextProvider);
  }
}
